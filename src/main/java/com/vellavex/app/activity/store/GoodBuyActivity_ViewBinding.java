/*
 * Wires GoodBuyActivity's annotated fields and click handlers to views found in a source view, the
 * window's decor view by default. Every lookup is required, so a missing id or wrong view type
 * fails during construction with the quoted field name in the message. The three clickable views
 * are kept so unbind can remove their listeners. unbind clears everything once and throws if
 * called again.
 */
package com.vellavex.app.activity.store;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class GoodBuyActivity_ViewBinding implements Unbinder {
    private GoodBuyActivity target;

    /**
     * Held only so unbind can detach the listeners set in the constructor.
     */
    private View blankAddressView;
    private View itemAddressView;
    private View payBtnView;

    public GoodBuyActivity_ViewBinding(GoodBuyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GoodBuyActivity_ViewBinding(final GoodBuyActivity target, View source) {
        this.target = target;

        View view;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.buyGoodListView = Utils.findRequiredViewAsType(source, R.id.good_list_view, "field 'buyGoodListView'", RecyclerView.class);
        target.sumCost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'sumCost'", TextView.class);
        // A single lookup serves both the blankAddr field and its click handler. The view is cast
        // for the field and given a DebouncingOnClickListener that forwards to
        // onBlankAddressClick.
        view = Utils.findRequiredView(source, R.id.blank_address, "field 'blankAddr' and method 'onBlankAddressClick'");
        target.blankAddr = Utils.castView(view, R.id.blank_address, "field 'blankAddr'", RelativeLayout.class);
        blankAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBlankAddressClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_address, "field 'hasAddress' and method 'onAddressClick'");
        target.hasAddress = Utils.castView(view, R.id.item_address, "field 'hasAddress'", LinearLayout.class);
        itemAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddressClick(p0);
            }
        });
        target.addrName = Utils.findRequiredViewAsType(source, R.id.addr_name, "field 'addrName'", TextView.class);
        target.addrPhone = Utils.findRequiredViewAsType(source, R.id.addr_phone, "field 'addrPhone'", TextView.class);
        target.addrAddress = Utils.findRequiredViewAsType(source, R.id.addr_address, "field 'addrAddress'", TextView.class);
        target.goodCost = Utils.findRequiredViewAsType(source, R.id.good_cost, "field 'goodCost'", TextView.class);
        target.goodFreight = Utils.findRequiredViewAsType(source, R.id.good_freight, "field 'goodFreight'", TextView.class);
        target.goodCoupon = Utils.findRequiredViewAsType(source, R.id.good_coupon, "field 'goodCoupon'", TextView.class);
        // pay_btn has no field; it is looked up only to attach toPay.
        view = Utils.findRequiredView(source, R.id.pay_btn, "method 'toPay'");
        payBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toPay();
            }
        });
    }

    @Override
    public void unbind() {
        GoodBuyActivity target = this.target;
        // target is nulled right after this check, so a second call finds null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mTopBar = null;
        target.buyGoodListView = null;
        target.sumCost = null;
        target.blankAddr = null;
        target.hasAddress = null;
        target.addrName = null;
        target.addrPhone = null;
        target.addrAddress = null;
        target.goodCost = null;
        target.goodFreight = null;
        target.goodCoupon = null;

        // Listeners are removed so these views no longer hold the anonymous listeners that refer
        // to the activity.
        blankAddressView.setOnClickListener(null);
        blankAddressView = null;
        itemAddressView.setOnClickListener(null);
        itemAddressView = null;
        payBtnView.setOnClickListener(null);
        payBtnView = null;
    }
}
