/*
 * Connects an AddressActivity to its layout. The constructor finds each required view by id, casts
 * it into the matching activity field, and attaches debounced click listeners that forward taps to
 * OnRegionClick and OnSublick. The region and submit views are also kept here so that unbind can
 * remove their listeners. unbind clears every bound field and can run only once; a second call
 * throws IllegalStateException.
 */
package com.vellavex.app.activity.store.address;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.vellavex.app.R;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  private View region;

  private View subBtn;

  public AddressActivity_ViewBinding(AddressActivity target) {
    // Searches the activity's whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    View view;
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'name'", EditText.class);
    // The region view is both a field and a click target, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.address_region, "field 'region' and method 'OnRegionClick'");
    target.region = Utils.castView(view, R.id.address_region, "field 'region'", TextView.class);
    region = view;
    // The debounced listener ignores a tap that follows another too quickly, so a double tap does
    // not run OnRegionClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnRegionClick(p0);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.address_phone, "field 'phone'", EditText.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.address_address, "field 'addressView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sub_btn, "method 'OnSublick'");
    subBtn = view;
    // Debouncing here keeps a double tap from running OnSublick twice, which for a new address
    // would append it to the cached list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSublick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.name = null;
    target.region = null;
    target.phone = null;
    target.addressView = null;

    region.setOnClickListener(null);
    region = null;
    subBtn.setOnClickListener(null);
    subBtn = null;
  }
}
