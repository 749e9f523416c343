/*
 * Copies the top bar and grid views from a source view into ToolsActivity's fields, and clears
 * them again later. The one-argument constructor uses the window's decor view as the source.
 * findRequiredViewAsType throws if either id is missing or has another type. unbind nulls both
 * fields, and throws if it is called a second time.
 */
package com.vellavex.app.activity.tool;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class ToolsActivity_ViewBinding implements Unbinder {
    private ToolsActivity target;

    public ToolsActivity_ViewBinding(ToolsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ToolsActivity_ViewBinding(ToolsActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.menuListView = Utils.findRequiredViewAsType(source, R.id.menu_list_view, "field 'menuListView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ToolsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.menuListView = null;
    }
}
