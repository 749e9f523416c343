/*
 * Connects BindPhoneActivity to its layout. The constructor finds each required view by id,
 * assigns it to the activity's fields and attaches click listeners that call onSendClick and
 * onCancelClick; unbind reverses all of it. The description strings appear in the error raised
 * when an id is missing or has the wrong type.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Held so that unbind can detach this view's listener.
   */
  private View sendSmsView;

  /**
   * cancel_btn has no field on the activity, so this reference is the only handle for removing its
   * listener.
   */
  private View cancelBtnView;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Searches from the window's decor view, so this form works only once the content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.smsCode = Utils.findRequiredViewAsType(source, R.id.sms_code, "field 'smsCode'", EditText.class);
    target.phoneInp = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneInp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_sms, "field 'sendSmsBtn' and method 'onSendClick'");
    target.sendSmsBtn = Utils.castView(view, R.id.send_sms, "field 'sendSmsBtn'", TextView.class);
    sendSmsView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws instead of clearing twice. Nulling target first releases the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.smsCode = null;
    target.phoneInp = null;
    target.sendSmsBtn = null;

    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
