/*
 * Binds AvaterActivity's top bar and picture view from a root view. It sends taps on the picture
 * to onChooiceClick and taps on the submit button to onSubClick, both through debouncing
 * listeners. The activity has no field for the submit button, so its view is held only here to let
 * unbind remove its listener. Required lookups throw if a view is absent or of another type, and a
 * second unbind throws IllegalStateException.
 */
package com.vellavex.app.activity.member;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class AvaterActivity_ViewBinding implements Unbinder {
    private AvaterActivity target;

    private View childAvaterView;
    private View subBtnView;

    public AvaterActivity_ViewBinding(AvaterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AvaterActivity_ViewBinding(final AvaterActivity target, View source) {
        this.target = target;

        View view;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        view = Utils.findRequiredView(source, R.id.child_avater, "field 'avater' and method 'onChooiceClick'");
        target.avater = Utils.castView(view, R.id.child_avater, "field 'avater'", ImageView.class);
        childAvaterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooiceClick(p0);
            }
        });
        // The description names only the method, because sub_btn is bound for its click and not
        // stored on the activity.
        view = Utils.findRequiredView(source, R.id.sub_btn, "method 'onSubClick'");
        subBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AvaterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.avater = null;

        childAvaterView.setOnClickListener(null);
        childAvaterView = null;
        subBtnView.setOnClickListener(null);
        subBtnView = null;
    }
}
