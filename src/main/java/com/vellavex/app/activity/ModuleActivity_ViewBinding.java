package com.vellavex.app.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.vellavex.app.R;

public class ModuleActivity_ViewBinding implements Unbinder {
  private ModuleActivity target;

  /**
   * Kept so unbind can remove the listeners it added.
   */
  private View toCheckupResultView;
  private View toDoctorView;

  public ModuleActivity_ViewBinding(ModuleActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public ModuleActivity_ViewBinding(final ModuleActivity target, View source) {
    this.target = target;

    // A missing view or one of another type throws, with the quoted field name in the message.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.menuListView = Utils.findRequiredViewAsType(source, R.id.menu_list_view, "field 'menuListView'", RecyclerView.class);
    target.articleView = Utils.findRequiredViewAsType(source, R.id.article_list_view, "field 'articleView'", RecyclerView.class);
    target.moreTools = Utils.findRequiredViewAsType(source, R.id.more_tools, "field 'moreTools'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.to_tjjg, "method 'toCheckupResult'");
    toCheckupResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCheckupResult(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_zxxy, "method 'toDoctor'");
    toDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDoctor(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModuleActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTopBar = null;
    target.menuListView = null;
    target.articleView = null;
    target.moreTools = null;

    toCheckupResultView.setOnClickListener(null);
    toCheckupResultView = null;
    toDoctorView.setOnClickListener(null);
    toDoctorView = null;
  }
}
