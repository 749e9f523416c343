/*
 * Connects AttentionActivity's annotated view fields to views found under a root view and routes
 * taps on the two tab containers to onFensiClick and onGuanzhuClick. The one-argument constructor
 * uses the window's decor view as that root. Each lookup throws if a required view is missing or
 * has the wrong type. The two tab views are kept in fields so unbind can remove their listeners
 * after nulling the activity's fields. A second unbind finds target null and throws
 * IllegalStateException.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class AttentionActivity_ViewBinding implements Unbinder {
    private AttentionActivity target;

    private View fensiView;
    private View guanzhuView;

    public AttentionActivity_ViewBinding(AttentionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AttentionActivity_ViewBinding(final AttentionActivity target, View source) {
        this.target = target;

        View view;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.attentionListView = Utils.findRequiredViewAsType(source, R.id.attend_list_view, "field 'attentionListView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fensi, "field 'fensi' and method 'onFensiClick'");
        target.fensi = Utils.castView(view, R.id.fensi, "field 'fensi'", RelativeLayout.class);
        fensiView = view;
        // DebouncingOnClickListener ignores repeated taps in quick succession, so one fast double
        // tap does not switch tabs twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFensiClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.guanzhu, "field 'guanzhu' and method 'onGuanzhuClick'");
        target.guanzhu = Utils.castView(view, R.id.guanzhu, "field 'guanzhu'", RelativeLayout.class);
        guanzhuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGuanzhuClick(p0);
            }
        });
        target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AttentionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call fails at the null check above.
        this.target = null;

        target.mTopBar = null;
        target.refreshLayout = null;
        target.attentionListView = null;
        target.fensi = null;
        target.guanzhu = null;
        target.noneData = null;

        fensiView.setOnClickListener(null);
        fensiView = null;
        guanzhuView.setOnClickListener(null);
        guanzhuView = null;
    }
}
