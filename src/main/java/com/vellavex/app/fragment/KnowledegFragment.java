/*
 * Shows a three-page ViewPager of TopicFragment, ArticleFragment and QAFragment under a custom
 * top-bar header that holds a search button and a row of tabs. onCreateView inflates and binds the
 * layout, then runs one-time setup in the order top bar, pager, tabs, because the tab wiring reads
 * the tab row found while building the header. Page swipes and tab taps both end in switchTab,
 * which restyles every tab and shows the new-record button only on the last page.
 */
package com.vellavex.app.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.SearchActivity;
import com.vellavex.app.activity.member.PostPubActivity;
import com.vellavex.app.adapter.MyFragmentPagerAdapter;
import com.vellavex.app.fragment.fx.ArticleFragment;
import com.vellavex.app.fragment.fx.TopicFragment;
import com.vellavex.app.fragment.sq.QAFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KnowledegFragment extends QMUIFragment {
    private String TAG = this.getClass().getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private View rootView;
    private Intent mIntent;
    private View headerView;

    private LinearLayout tabView;

    /**
     * Set on the first pass so the header, pager adapter and tab listeners are added once, even
     * when onCreateView runs again with the cached rootView; without it a second header would be
     * appended to the top bar.
     */
    private boolean rootViewInit = false;
    private List<Fragment> fragmentList = new ArrayList<>();

    @BindView(R.id.new_record)
    ImageView newRecord;

    @Override
    protected View onCreateView() {
        // The view is inflated with no parent and then cached, so later calls return the same view
        // tree.
        rootView = null == rootView ? LayoutInflater.from(getActivity()).inflate(R.layout.fragment_knowledeg, null) : rootView;
        // Binding runs on every call, including reuse, so the bound fields always point into the
        // cached tree.
        ButterKnife.bind(this, rootView);

        if (null != rootView && !rootViewInit) {
            rootViewInit = !rootViewInit;
            QMUIStatusBarHelper.translucent(getActivity());
            QMUIStatusBarHelper.setStatusBarLightMode(getActivity());

            initTopBar();
            initViews();
            initTabViews();
        }
        return rootView;
    }

    private void initTopBar() {

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_knowledeg, null);
        headerView.findViewById(R.id.art_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(getActivity(), SearchActivity.class);
                ToolsUtil.showActivity(getActivity(), mIntent);
            }
        });

        // The tab row lives inside the header, so this field exists only after this inflate;
        // initTabViews and switchTab both depend on it.
        tabView = headerView.findViewById(R.id.art_tab);

        mTopBar.addView(headerView);
    }

    public void initViews() {
        Fragment[] fragments = {new TopicFragment(), new ArticleFragment(), new QAFragment()};
        // fragmentList and the adapter hold the same three instances, because both are built from
        // the one array.
        fragmentList.addAll(Arrays.asList(fragments));

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), Arrays.asList(fragments));
        viewPager.setAdapter(adapter);

        // Page 0 is selected before the listener is attached, so this call produces no
        // onPageSelected callback.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "onPageSelected: " + position);
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void initTabViews() {
        // Tab i maps to page i by position, so the order of children in the tab row must match the
        // fragment order in initViews.
        final Integer[] mTab = new Integer[tabView.getChildCount()];
        for (int i = 0; i < tabView.getChildCount(); i++) {
            mTab[i] = i;
            // Copied into a final local so each listener captures its own index.
            final int tabIndex = mTab[i];
            tabView.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(tabIndex);
                    // Called directly as well, so the styling updates even when the tapped tab is
                    // already the current page and onPageSelected does not fire.
                    switchTab(tabIndex);
                }
            });
        }
    }

    public void switchTab(int index) {
        // Each tab child must be a RelativeLayout whose first child is the label TextView and
        // whose second is a LinearLayout indicator, or the casts throw ClassCastException.
        // Example: index 1 colours tab 1 with colorPrimary, shows only its indicator, and turns
        // the other labels colorText.
        for (int j = 0; j < tabView.getChildCount(); j++) {
            ((TextView) ((RelativeLayout) tabView.getChildAt(j)).getChildAt(0))
                    .setTextColor(getResources().getColor(index == j ? R.color.colorPrimary : R.color.colorText));
            ((LinearLayout) ((RelativeLayout) tabView.getChildAt(j)).getChildAt(1))
                    .setVisibility(index == j ? View.VISIBLE : View.GONE);
        }
        // Of the three pages, only index 2, the QAFragment page, shows the button; pages 0 and 1
        // hide it.
        newRecord.setVisibility(index > 1 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.new_record)
    public void onRecord() {
        Intent intent = new Intent(getActivity(), PostPubActivity.class);
        ToolsUtil.showActivity(getActivity(), intent);
    }
}
