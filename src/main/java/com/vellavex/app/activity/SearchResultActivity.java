/*
 * Shows search results for one keyword across five pages in a ViewPager, with a row of five tabs
 * whose text color marks the selected page. onCreate inflates and binds the views, builds a search
 * header into the top bar, and creates the pages with the keyword from the launching intent. Tab
 * taps and pager swipes both go through switchPage, so the highlight and the page stay in step. A
 * new search from the header hands the typed keyword to every page. The list order article, topic,
 * post, QA, store is shared by the tabs, the pager and the header search.
 */
package com.vellavex.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;
import com.vellavex.app.adapter.MyFragmentPagerAdapter;
import com.vellavex.app.fragment.search.ArticleFragment;
import com.vellavex.app.fragment.search.PostFragment;
import com.vellavex.app.fragment.search.QAFragment;
import com.vellavex.app.fragment.search.StoreFragment;
import com.vellavex.app.fragment.search.TopicFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends FragmentActivity implements View.OnClickListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.tab_news)
    LinearLayout newsTab;
    @BindView(R.id.tab_topic)
    LinearLayout topicTab;
    @BindView(R.id.tab_post)
    LinearLayout postTab;
    @BindView(R.id.tab_qa)
    LinearLayout qaTab;
    @BindView(R.id.tab_store)
    LinearLayout storeTab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private String TAG = this.getClass().getSimpleName();

    private View headerView;
    /**
     * Holds the five pages in tab order; indices 0 to 4 must match both the tab indices passed to
     * switchPage and the casts in onClick.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private EditText itemKey;
    /**
     * Starts empty, but initView replaces it with the intent extra, which is null when the
     * launching intent carries no "key".
     */
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds against the inflated root before it becomes the content view, so the bound fields
        // are already set when the init methods run.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_search_result, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // headerView must exist before initTopBar adds it and before initView writes into itemKey,
        // so these three calls must keep this order.
        initHeaderView();
        initTopBar();
        initView();
    }

    /** 顶部工具条 */
    private void initHeaderView() {
        //搜索区域
        headerView = LayoutInflater.from(this).inflate(R.layout.popup_search_tools, null);
        headerView.findViewById(R.id.tool_left).setOnClickListener(this);
        // This is the search box whose text the header's search button later reads.
        itemKey = headerView.findViewById(R.id.item_key);
        headerView.findViewById(R.id.tool_left).setOnClickListener(this);
        headerView.findViewById(R.id.do_search).setOnClickListener(this);
    }

    private void initTopBar() {
        mTopBar.addView(headerView);
    }

    public void initView(){
        // A missing "key" extra yields null here, and that null is then passed to every page
        // constructor.
        name = getIntent().getStringExtra("key");
        itemKey.setText(name);
        fragments.add(new ArticleFragment(name));
        fragments.add(new TopicFragment(name));
        fragments.add(new PostFragment(name));
        fragments.add(new QAFragment(name));
        fragments.add(new StoreFragment(name));
        // After a recreate the pager shows the fragments restored by the fragment manager, so
        // those instances take the place of the new ones in the list.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            // Matching is by exact class, so each restored fragment fills the slot of its own
            // type. A restored fragment of any other class matches nothing and is ignored.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getClass() == restored.getClass()) fragments.set(i, restored);
            }
        }
        //适配器
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        //设置适配器
        viewPager.setAdapter(adapter);
        //滑动事件监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // A swipe has already moved the pager, so only the tab colors change here.
                switchPage(position, false);
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        //设置当前位置
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.tab_news)
    public void newsTabClick(View v){
        // Tab handlers pass true so the pager moves. When the page actually changes, the pager's
        // listener then calls switchPage again with false, recoloring the same tab.
        switchPage(0, true);
    }
    @OnClick(R.id.tab_topic)
    public void topicTabClick(View v){
        switchPage(1, true);
    }
    @OnClick(R.id.tab_post)
    public void postTabClick(View v){
        switchPage(2, true);
    }
    @OnClick(R.id.tab_qa)
    public void qaTabClick(View v){
        switchPage(3, true);
    }
    @OnClick(R.id.tab_store)
    public void storeTabClick(View v){
        switchPage(4, true);
    }

    /**
     * Highlights the tab at position in the primary color and sets the other four to the normal
     * text color; each tab's label is the first child of its layout. A position outside 0 to 4
     * changes no color, though with setPage it is still passed to the pager.
     */
    public void switchPage(int position, boolean setPage){
        switch (position){
            case 0:
                ((TextView)newsTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                ((TextView)topicTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)postTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)qaTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)storeTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                break;
            case 1:
                ((TextView)newsTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)topicTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                ((TextView)postTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)qaTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)storeTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                break;
            case 2:
                ((TextView)newsTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)topicTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)postTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                ((TextView)qaTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)storeTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                break;
            case 3:
                ((TextView)newsTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)topicTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)postTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)qaTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                ((TextView)storeTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                break;
            case 4:
                ((TextView)newsTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)topicTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)postTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)qaTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorText));
                ((TextView)storeTab.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
        if(setPage) viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tool_left:
                // The header's left tool closes this screen.
                finish();
                break;
            case R.id.do_search:
                // The typed keyword goes to all five pages at once, not only to the visible one;
                // the casts rely on the list order set up in initView.
                String keyword = itemKey.getText().toString();
                ((ArticleFragment)fragments.get(0)).changeName(keyword);
                ((TopicFragment)fragments.get(1)).changeName(keyword);
                ((PostFragment)fragments.get(2)).changeName(keyword);
                ((QAFragment)fragments.get(3)).changeName(keyword);
                ((StoreFragment)fragments.get(4)).changeName(keyword);
                break;
        }
    }
}
