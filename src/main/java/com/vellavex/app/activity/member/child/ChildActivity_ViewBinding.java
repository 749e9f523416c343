/*
 * Wires the ChildActivity form's views into the activity's fields and attaches click handlers,
 * then undoes both on unbind. The constructor looks up each view by resource id inside source,
 * casts it to the field's type and stores it on the target. Five of those views (birth, avater,
 * male, female, region) also get a debouncing click listener that forwards to a handler on the
 * target, and sub_btn gets only a listener. The six listener views are kept in this object's own
 * fields so that unbind can detach them, and unbind may be called only once.
 */
package com.vellavex.app.activity.member.child;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.vellavex.app.R;

public class ChildActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value is what marks the bindings as
   * cleared.
   */
  private ChildActivity target;

  /**
   * These hold the views that received a click listener, so unbind can still remove each listener
   * after the target's fields are nulled.
   */
  private View birthClickView;
  private View avaterClickView;
  private View maleClickView;
  private View femaleClickView;
  private View regionClickView;
  private View subBtnClickView;

  public ChildActivity_ViewBinding(ChildActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set before
    // this runs or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ChildActivity_ViewBinding(final ChildActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view is not of the
    // requested class. The quoted description is used only in that error message.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.child_name, "field 'name'", EditText.class);
    // The lookup is split into findRequiredView and castView because the same view object is
    // needed both for the field and for the listener.
    view = Utils.findRequiredView(source, R.id.child_birth, "field 'birth' and method 'OnAvaterClick'");
    target.birth = Utils.castView(view, R.id.child_birth, "field 'birth'", TextView.class);
    birthClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, and passes the rest on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnAvaterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.child_avater, "field 'avater' and method 'OnAvaterClick'");
    target.avater = Utils.castView(view, R.id.child_avater, "field 'avater'", ImageView.class);
    avaterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnAvaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.male, "field 'male' and method 'OnMaleClick'");
    target.male = Utils.castView(view, R.id.male, "field 'male'", ImageView.class);
    maleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMaleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.female, "field 'female' and method 'OnFemaleClick'");
    target.female = Utils.castView(view, R.id.female, "field 'female'", ImageView.class);
    femaleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnFemaleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.child_region, "field 'region' and method 'OnRegionClick'");
    target.region = Utils.castView(view, R.id.child_region, "field 'region'", TextView.class);
    regionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnRegionClick(p0);
      }
    });
    target.idcard = Utils.findRequiredViewAsType(source, R.id.child_idcard, "field 'idcard'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.child_phone, "field 'phone'", EditText.class);
    // sub_btn is never stored on the target; only its listener is bound here.
    view = Utils.findRequiredView(source, R.id.sub_btn, "method 'OnSublick'");
    subBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSublick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChildActivity target = this.target;
    // A second unbind call ends here, because the first call nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the activity from keeping the view tree reachable.
    target.parent = null;
    target.mTopBar = null;
    target.name = null;
    target.birth = null;
    target.avater = null;
    target.male = null;
    target.female = null;
    target.region = null;
    target.idcard = null;
    target.phone = null;

    // Every listener captures the final target, so each one must be detached or its view keeps the
    // activity reachable.
    birthClickView.setOnClickListener(null);
    birthClickView = null;
    avaterClickView.setOnClickListener(null);
    avaterClickView = null;
    maleClickView.setOnClickListener(null);
    maleClickView = null;
    femaleClickView.setOnClickListener(null);
    femaleClickView = null;
    regionClickView.setOnClickListener(null);
    regionClickView = null;
    subBtnClickView.setOnClickListener(null);
    subBtnClickView = null;
  }
}
