/*
 * Wires an inspection-record screen's view fields and one click handler from a root view, and
 * clears them again on unbind. The constructor looks up each view by id and stores it in the
 * activity's fields, then makes the sub_btn view call the activity's onRecord. unbind undoes this
 * in the same order and may run only once.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;

public class MyInspectionRecordActivity_ViewBinding implements Unbinder {
    private MyInspectionRecordActivity target;

    private View subBtnView;

    @UiThread
    public MyInspectionRecordActivity_ViewBinding(MyInspectionRecordActivity target) {
        // With no source given, the window's decor view is used, so every bound id must be
        // somewhere in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyInspectionRecordActivity_ViewBinding(final MyInspectionRecordActivity target, View source) {
        this.target = target;

        // The required lookups throw if the id is absent or the view is not of the stated class,
        // and the quoted text names the field in that error.
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", QMUIWindowInsetLayout.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.recordListView = Utils.findRequiredViewAsType(source, R.id.record_list_view, "field 'recordListView'", RecyclerView.class);
        target.noneData = Utils.findRequiredViewAsType(source, R.id.none_data, "field 'noneData'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.sub_btn, "method 'onRecord'");
        // The button is kept in a field so that unbind can detach its listener later.
        subBtnView = view;
        // The debouncing listener filters out rapid repeat taps before they reach onRecord.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecord();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyInspectionRecordActivity target = this.target;
        // Clearing target first makes a second call fail here instead of touching a detached
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parent = null;
        target.mTopBar = null;
        target.refreshLayout = null;
        target.recordListView = null;
        target.noneData = null;

        // Removing the listener drops the anonymous class, which holds the activity through the
        // captured target.
        subBtnView.setOnClickListener(null);
        subBtnView = null;
    }
}
