/*
 * Binds QMUIWebActivity's views. The constructor finds the top bar, web view container, root
 * layout and option button by id under source, stores them in the activity's fields and wires the
 * button to setBtnOptionClick. unbind reverses this and may run only once; a second call throws
 * because target is already null.
 */
package com.vellavex.app.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;
import com.vellavex.app.R;

public class QMUIWebActivity_ViewBinding implements Unbinder {
  private QMUIWebActivity target;

  private View btnOptionView;

  public QMUIWebActivity_ViewBinding(QMUIWebActivity target) {
    // This form searches the window's decor view, so setContentView must already have run;
    // QMUIWebActivity binds against its inflated view instead.
    this(target, target.getWindow().getDecorView());
  }

  public QMUIWebActivity_ViewBinding(final QMUIWebActivity target, View source) {
    this.target = target;

    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBarLayout'", QMUITopBarLayout.class);
    target.mWebViewContainer = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'mWebViewContainer'", QMUIWebViewContainer.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_option, "field 'btnOption' and method 'setBtnOptionClick'");
    target.btnOption = Utils.castView(view, R.id.btn_option, "field 'btnOption'", Button.class);
    btnOptionView = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding to
    // setBtnOptionClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnOptionClick();
      }
    });
  }

  @Override
  public void unbind() {
    QMUIWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarLayout = null;
    target.mWebViewContainer = null;
    target.parent = null;
    target.btnOption = null;

    btnOptionView.setOnClickListener(null);
    btnOptionView = null;
  }
}
