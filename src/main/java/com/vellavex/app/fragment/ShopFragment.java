/*
 * Merchant tab whose layout hosts a StoreFragment in shop_content; this fragment only inflates the
 * frame and adds that child.
 */
package com.vellavex.app.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.vellavex.app.R;
import com.vellavex.app.fragment.home.StoreFragment;

/**
 * 商家页面：推荐商家
 */
public class ShopFragment extends QMUIFragment {

    @Override
    protected View onCreateView() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shop, null);
        // The add is skipped when the child manager already has a fragment in that container, such
        // as a restored one, so two StoreFragments never stack.
        if (getChildFragmentManager().findFragmentById(R.id.shop_content) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.shop_content, new StoreFragment()).commit();
        }
        return rootView;
    }
}
