/*
 * Builds a home screen that shows cached content at once and then replaces it with server data.
 * The sections are a photo carousel, a paged tool menu, recommended topics and stores, a
 * horizontal row of goods, and a card for the current child or pregnancy. Each init method reads
 * its section from the ACache and binds an adapter to a list field. It then starts a request whose
 * callback clears and refills that same list, notifies the adapter and writes the new data back to
 * the cache. The mode chosen in the mode popup is kept in the cache; on each resume it is combined
 * with the child list and pregnancy record taken from MyApplication to decide whether the card
 * shows, which record it shows and whether a state screen opens.
 */
package com.vellavex.app.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.SearchActivity;
import com.vellavex.app.activity.member.GrowthRecordActivity;
import com.vellavex.app.activity.member.MyPregnancyActivity;
import com.vellavex.app.activity.member.StateActivity;
import com.vellavex.app.activity.member.child.ChildActivity;
import com.vellavex.app.activity.service.StoreHomeActivity;
import com.vellavex.app.activity.store.GoodShowActivity;
import com.vellavex.app.activity.store.GoodsActivity;
import com.vellavex.app.activity.tool.MessageActivity;
import com.vellavex.app.activity.topic.TopicShowActivity;
import com.vellavex.app.adapter.BannerGrideImageAdaper;
import com.vellavex.app.adapter.BannerStoreRecommendAdaper;
import com.vellavex.app.adapter.BannerTopicRecommendAdaper;
import com.vellavex.app.adapter.ChildSelectAdapter;
import com.vellavex.app.adapter.ToolsAdapter;
import com.vellavex.app.adapter.good.GoodAdapter;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;
import static com.vellavex.app.DataTransferUtil.getNextDay;
import static com.vellavex.app.DataTransferUtil.string2Date;
import static com.vellavex.app.ToolsUtil.displayToast;
import static com.vellavex.app.ToolsUtil.getMyAge;
import static com.vellavex.app.ToolsUtil.getMyDayAge;
import static com.vellavex.app.ToolsUtil.getMyWeekAge;
import static com.vellavex.app.ToolsUtil.showActivity;

/**
 * Serves as the click, carousel-click and pull-to-refresh listener for its own views, and is
 * passed to each carousel as the lifecycle owner it observes.
 */
public class HomeFragment extends QMUIFragment implements View.OnClickListener, OnBannerListener, LifecycleOwner, OnRefreshListener {

    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Inflated on the first onCreateView and kept, so later calls return the same view tree with
     * its state.
     */
    private View rootView;
    /**
     * Turned true on the first pass through onCreateView; without it each re-creation would add
     * another header to the top bar and send every content request again.
     */
    private boolean rootViewInit = false;
    /**
     * Shared by most click handlers; each one assigns a new Intent before using it, so no value
     * carries over between clicks.
     */
    private Intent mIntent;
    private BannerStoreRecommendAdaper storeRecommendAdaper;
    private BannerTopicRecommendAdaper topicRecommendAdaper;
    /**
     * Kept so getBannerData can notify it after refilling bannerImages.
     */
    private BannerImageAdapter bannerImageAdapter;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    // 顶标栏
    private View headerView;
    /**
     * Unread-message dot in the header, shown or hidden by changeHasMsg.
     */
    private LinearLayout hasMsg;

    // 轮播图片
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    // 推荐机构
    @BindView(R.id.banner_store)
    Banner storeListView;
    // 推荐专题
    @BindView(R.id.banner_topic)
    Banner topicListView;

    // 儿童信息
    @BindView(R.id.child_info)
    RelativeLayout childInfo;
    @BindView(R.id.child_avater)
    ImageView childAvater;
    @BindView(R.id.child_name)
    TextView childName;
    @BindView(R.id.child_age)
    TextView childAge;
    @BindView(R.id.child_weight)
    TextView childWeight;
    @BindView(R.id.child_height)
    TextView childHeight;
    @BindView(R.id.child_switch)
    TextView childSwitch;
    /**
     * Assigned after show in onChildSwitchClick and used by the handlers built in intChildView to
     * close the popup.
     */
    private QMUIPopup childSwitchPopup;
    /**
     * Assigned in onClick after intPullStateView has built its content, and dismissed from that
     * content's row handler.
     */
    private QMUIPopup statePopup;

    @BindView(R.id.child_growth)
    ImageView childGrowth;

    // 纸尿裤
    @BindView(R.id.img_znk)
    ImageView znk;
    // 待产包
    @BindView(R.id.img_dcb)
    ImageView dcb;
    // 精品商品
    @BindView(R.id.good_list_view)
    RecyclerView goodsView;
    /**
     * Fed from goodsDatas; getGoods refills that list in place and then notifies this adapter.
     */
    private GoodAdapter goodAdapter;
    // 工具管理
    @BindView(R.id.banner_menu)
    Banner menuListView;
    /**
     * Holds the two fixed pages of tool entries built in initMenuBanner.
     */
    private BannerGrideImageAdaper menuListAdaper;
    /**
     * Wraps the store section; getStoreRecommend hides it when storeDatas is empty.
     */
    @BindView(R.id.store_box)
    LinearLayout storeBox;
    /**
     * Store pages for the store carousel, each inner list holding at most 6 stores; cleared and
     * refilled in place before the adapter is notified.
     */
    private List<LinkedList<Map>> storeDatas = new ArrayList<LinkedList<Map>>();
    /**
     * Topic pages for the topic carousel, built 6 per page the same way as storeDatas.
     */
    private List<LinkedList<Map>> topicDatas = new ArrayList<LinkedList<Map>>();
    /**
     * Children listed in the switch popup; changeChildDatas points it at MyApplication.homeChilds,
     * so the "checked" flags written here land on those shared maps.
     */
    private LinkedList<Map> childDatas = new LinkedList<>();
    /**
     * Goods shown in the horizontal list, first from cache and then from getGoods.
     */
    private LinkedList<Map> goodsDatas = new LinkedList<>();

    /**
     * Cover URLs shown by the carousel, kept in the same order and count as banners so one click
     * position can index both lists.
     */
    private List<String> bannerImages = new ArrayList<>();
    /**
     * Full banner records from cache or server, read by OnBannerClick for type, name and content.
     */
    private List<Map> banners = new ArrayList<>();
    /**
     * Record shown on the card: a child from childDatas or, in mode 2, the pregnancy record. While
     * it is null, the card click handlers and changeChildInfo do nothing.
     */
    private Map<String, Object> child = null;
    /**
     * Pregnancy record copied from MyApplication.fetus in changeChildDatas.
     */
    private Map<String, Object> fetus  = null;

    /**
     * Set once a state screen has been opened for missing data, so later calls of changeModelType
     * with pushFlag false do not open it again; a choice in the mode popup clears it.
     */
    private boolean showState = false;

    /**
     * Tells finishRefreh whether to close the refresh or the load-more gesture; onRefresh sets it
     * to true.
     */
    private boolean pullFlag = true;

    /**
     * App-wide cache holding the content sections, the chosen mode and the unread-message flag.
     */
    private ACache mCache = MyApplication.mApp.mCache;

    /**
     * Avatar load options: the launcher icon is shown while loading and on failure, and Glide
     * picks the disk cache strategy automatically.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.ic_launcher) // 在图片正在加载的时候显示的图片
            .error(R.mipmap.ic_launcher) //加载失败时显示的图片
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);


    /**
     * Binds views on every call, but sets up the status bar and runs the init methods on the first
     * call only. The init order also fixes the request order: topics, banners, goods, then stores.
     */
    @Override
    protected View onCreateView() {
        rootView = rootView == null ? LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null) : rootView;

        // Binding again on a reused tree re-attaches the @BindView fields and @OnClick handlers to
        // it.
        ButterKnife.bind(this, rootView);
        Log.e(TAG, "onCreateView: 看看视图1" + rootViewInit);
        if (rootView != null && !rootViewInit) {

            rootViewInit = !rootViewInit;
            // Draws the top bar under a translucent status bar in light mode.
            QMUIStatusBarHelper.translucent(getActivity());
            QMUIStatusBarHelper.setStatusBarLightMode(getActivity());

            this.initTopBar();
            this.initViews();
            this.initMenuBanner();
            this.initBanner();
            this.initGoods();
            this.initRecommendStore();
        }
        return rootView;
    }

    /**
     * Adds the custom header to the top bar and routes its search, mode and message buttons to
     * onClick. headerView is kept because the mode popup is anchored to its home_tools button.
     */
    private void initTopBar() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home, null);
        mTopBar.addView(headerView);
        // 搜索
        headerView.findViewById(R.id.key_search).setOnClickListener(this);
        headerView.findViewById(R.id.home_tools).setOnClickListener(this);
        headerView.findViewById(R.id.home_message).setOnClickListener(this);

        hasMsg = headerView.findViewById(R.id.has_msg);
    }


    /**
     * 初始化 初始化菜单
     */
    public void initMenuBanner() {

        // Builds 10 fixed tool entries and splits them into carousel pages of 5, so entries 0 to 4
        // form page one and 5 to 9 form page two. names and images are read by the same index, so
        // both must stay aligned and hold at least 10 entries.
        List<LinkedList<Map>> datas = new ArrayList<>();
        String[] names =  new String[]{ "预约服务","接种计划", "结果查询",  "疫苗库存", "疫苗快查",
                "产检提醒", "孕期记录", "待产准备",  "经期记录", "图文问诊"};
        Integer[] images = new Integer[]{ R.mipmap.tools_ymyy, R.mipmap.tools_jzjh, R.mipmap.tools_ymkcs,
                R.mipmap.tools_ymkcs, R.mipmap.tools_ymkc,
                R.mipmap.tools_cjtx, R.mipmap.tools_yqjl, R.mipmap.tools_dczb,
                R.mipmap.tools_jingqi, R.mipmap.tools_zxxy};
        LinkedList<Map> datasPice = null;
        for (int i = 0; i < 10; i++) {
            // A page starts whenever i is a multiple of 5; since i begins at 0, datasPice is set
            // before the first add.
            if (i % 5 == 0) {
                datasPice = new LinkedList<>();
                datas.add(datasPice);
            }
            Map temp = new HashMap();
            temp.put("img", images[i]);
            temp.put("name", names[i]);
            temp.put("url", "");
            datasPice.add(temp);
        }

        menuListAdaper = new BannerGrideImageAdaper(getActivity(), datas);
        // The tool pages do not auto-loop; the dot indicator marks the current page in the primary
        // color.
        menuListView.setAdapter(menuListAdaper)//指定Adapter
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getContext()))
                .setIndicatorSelectedColor(getResources().getColor(R.color.colorPrimary))
                .setIndicatorNormalColor(getResources().getColor(R.color.colorBg))
                .setIndicatorWidth(15, 15)
                .isAutoLoop(false);

    }

    /**
     * 初始化轮播图
     */
    public void initBanner() {

        // bannerImages is handed to the adapter here and later refilled in place by this method
        // and getBannerData, each time followed by start or notify. Each cover is loaded by Glide
        // with corners rounded by 30 pixels.
        bannerImageAdapter = new BannerImageAdapter<String>(bannerImages) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                //图片加载自己实现
                Glide.with(holder.itemView)
                        .load(data.toString())
                        .apply(bitmapTransform(new RoundedCorners(30)))
                        .into(holder.imageView);
            }
        };
        banner.setAdapter(bannerImageAdapter)
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getContext()))
                .setIndicatorSelectedColor(getResources().getColor(R.color.colorPrimary))
                .setIndicatorNormalColor(getResources().getColor(R.color.colorBg))
                .setIndicatorWidth(15, 15)
                .isAutoLoop(true)
                .start();
        // Carousel clicks reach OnBannerClick with the page position.
        banner.setOnBannerListener(this);
        // 查询是否有缓存
        bannerImages.clear();
        // Cached banners, if any, fill bannerImages with their cover URLs and banners with the
        // full records, so the size check in OnBannerClick holds before the network answers.
        String result = mCache.getAsString(Constants.CACHE_GROWTH_BANNER);
        if (result != null) {
            List<Map> datas = MyGson.fromJsonList(result);
            for (Map temp : datas) {
                bannerImages.add(temp.get("cover").toString());
            }
            banners.addAll(datas);
        }
        // Started again once the cached covers are in; getBannerData then asks for fresh banners.
        banner.start();
        getBannerData();
    }


    /**
     * 初始化精品商品
     */
    public void initGoods() {
        // Two fixed entry images load from remote URLs; taps on them go to znkClick and dcbClick.
        Glide.with(getContext()).load("https://app.example/static/mipmap/h_znk.png")
                .into(znk);
        Glide.with(getContext()).load("https://app.example/static/mipmap/h_dcb.png")
                .into(dcb);

        // Cached goods show first; getGoods replaces them when its response has code 0.
        goodsDatas.clear();
        String result = mCache.getAsString(Constants.CACHE_SHOP_GOODS_RECOMMEND);
        if (result != null) {
            LinkedList<Map> datas = MyGson.fromJsonLinkedList(result);
            goodsDatas.addAll(datas);
        }
        // Goods scroll in a single horizontal row.
        goodsView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        goodAdapter = new GoodAdapter(getActivity(), goodsDatas, 1);
        goodAdapter.setOnItemClickListener(new GoodAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The detail screen receives the serial read from goodsDatas at the clicked
                // position, so that list must match what the adapter shows.
                mIntent = new Intent(getActivity(), GoodShowActivity.class);
                mIntent.putExtra("good", goodsDatas.get(position).get("serial").toString());
                showActivity(getActivity(), mIntent);
            }
        });
        goodsView.setAdapter(goodAdapter);
        goodAdapter.notifyDataSetChanged();

        Log.e(TAG, "initGoods: " + goodsDatas.size());
        getGoods();
    }

    /**
     * 初始化推荐机构
     */
    public void initRecommendStore() {

        // Regroups the flat list saved by getStoreRecommend into pages of 6. For example, 12
        // cached stores give two full pages, and 13 give a third page holding one.
        storeDatas.clear();
        String result = mCache.getAsString(Constants.CACHE_STORE_RECOMMEND);
        if (result != null) {
            LinkedList<Map> datas = MyGson.fromJsonLinkedList(result);
            LinkedList<Map> datasPice = null;
            for (int i = 0; i < datas.size(); i++) {
                if (i % 6 == 0) {
                    datasPice = new LinkedList<>();
                    storeDatas.add(datasPice);
                }
                datasPice.add(datas.get(i));
            }
        }

        Log.e(TAG, "initRecommendStore: " + storeDatas.size());
        storeRecommendAdaper = new BannerStoreRecommendAdaper(getActivity(), storeDatas);
        storeListView.setAdapter(storeRecommendAdaper)//指定Adapter
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getContext()))
                .setIndicatorSelectedColor(getResources().getColor(R.color.colorPrimary))
                .setIndicatorNormalColor(getResources().getColor(R.color.colorBg))
                .setIndicatorWidth(15, 15)
                .isAutoLoop(false);
        // The carousel is set up before the request, so the callback only has to refill storeDatas
        // and notify.
        getStoreRecommend();
    }

    /**
     * 初始化主题
     */
    public void initViews() {
        // Shows the cached topic pages, then asks for fresh ones. It also registers this fragment
        // for pull-to-refresh with load-more turned off.
        topicDatas.clear();
        String result = mCache.getAsString(Constants.CACHE_TOPIC_RECOMMEND);
        if (result != null) {
            LinkedList<Map> datas = MyGson.fromJsonLinkedList(result);
            LinkedList<Map> datasPice = null;
            for (int i = 0; i < datas.size(); i++) {
                // The cached topics are paged 6 at a time, as the network response is. For example,
                // 8 topics give pages of 6 and 2.
                if (i % 6 == 0) {
                    datasPice = new LinkedList<>();
                    topicDatas.add(datasPice);
                }
                datasPice.add(datas.get(i));
            }
        }
        Log.e(TAG, "initRecommendTopic: " + topicDatas.size());
        topicRecommendAdaper = new BannerTopicRecommendAdaper(getActivity(), topicDatas);
        topicListView.setAdapter(topicRecommendAdaper)//指定Adapter
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(getContext()))
                .setIndicatorSelectedColor(getResources().getColor(R.color.colorPrimary))
                .setIndicatorNormalColor(getResources().getColor(R.color.colorBg))
                .setIndicatorWidth(15, 15)
                .isAutoLoop(false);
        getTopicRecommend();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
    }

    public View intPullStateView() {
        // Builds the mode popup content: three rows for types 0, 1 and 2, with the row matching
        // the cached choice checked.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_state, null, false);
        // 查询是否有缓存
        Integer state = (Integer) mCache.getAsObject(Constants.CACHE_STATE_CHOOICE);
        // A missing cache entry counts as 0, so with nothing cached only the first row is checked.
        state = (state == null ? 0 : state.intValue());
        final LinkedList<Map> datas = new LinkedList<>();
        Map states = new HashMap();
        states.put("name", "综合模式");
        states.put("type", 0);
        states.put("checked", state.intValue() == 0);
        datas.add(states);
        states = new HashMap();
        states.put("name", "育儿模式");
        states.put("type", 1);
        states.put("checked", state.intValue() == 1);
        datas.add(states);
        states = new HashMap();
        states.put("name", "怀孕模式");
        states.put("type", 2);
        states.put("checked", state.intValue() == 2);
        datas.add(states);

        RecyclerView menuListView = view.findViewById(R.id.menu_list_view);
        menuListView.setHasFixedSize(true);
        menuListView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ToolsAdapter stateListAdaper = new ToolsAdapter(getContext(), datas);
        menuListView.setAdapter(stateListAdaper);
        stateListAdaper.notifyDataSetChanged();
        stateListAdaper.setOnItemClickListener(new ToolsAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Rows were added in type order, so the clicked position equals its type and goes
                // straight to changeModelType. pushFlag true clears showState, so the chosen mode
                // may open its state screen again.
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).put("checked", i == position);
                }
                stateListAdaper.notifyDataSetChanged();
                // statePopup was assigned in onClick right after this view was built, so it is set
                // by the time a row can be tapped.
                statePopup.dismiss();
                // The choice is saved before the mode changes, so that changeChildDatas applies
                // the same mode on the next resume.
                mCache.put(Constants.CACHE_STATE_CHOOICE, (Integer) datas.get(position).get("type"));
                changeModelType(position, true);
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        // Search and message open their screens through showActivity, while the mode button builds
        // and shows the mode popup under itself. Any exception is printed and swallowed.
        Intent mIntent = null;
        try {

            switch (v.getId()) {
                case R.id.key_search:
                    mIntent = new Intent(getActivity(), SearchActivity.class);
                    break;
                case R.id.home_tools:
                    // 展示模式
                    View statePop = intPullStateView();
                    // The popup is 200 dp wide, dims the screen by 0.6, and shows an arrow and a
                    // shadow. It is offset 20 dp on x and, when placed below, 5 dp on y.
                    statePopup =  QMUIPopups.popup(getActivity(), QMUIDisplayHelper.dp2px(getActivity(), 200))
                            .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                            .view(statePop)
                            .skinManager(QMUISkinManager.defaultInstance(getActivity()))
                            .edgeProtection(QMUIDisplayHelper.dp2px(getActivity(), 0))
                            .dimAmount(0.6f)
                            .offsetX(QMUIDisplayHelper.dp2px(getActivity(), 20))
                            .offsetYIfBottom(QMUIDisplayHelper.dp2px(getActivity(), 5))
                            .shadow(true)
                            .arrow(true)
                            .animStyle(3)
                            .onDismiss(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            })
                            .show(headerView.findViewById(R.id.home_tools));
                    break;
                case R.id.home_message:
                    mIntent = new Intent(getActivity(), MessageActivity.class);
                    break;
            }
            showActivity(getActivity(), mIntent);
        } catch (Exception except) {
            except.printStackTrace();
        }
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // 下拉刷新
        pullFlag = true;
        // Boolean.valueOf yields true only for the text "true" in any case, and false for null, so
        // a removed flag hides the dot. The four requests are then started, and finishRefreh
        // closes the spinner without waiting for their callbacks.
        changeHasMsg(Boolean.valueOf(mCache.getAsString("HAS_MESSAGE")));
        getBannerData();
        getGoods();
        getTopicRecommend();
        getStoreRecommend();
        finishRefreh();
    }

    public void finishRefreh() {
        // With load-more disabled in initViews and pullFlag set by onRefresh, the refresh branch
        // is the one taken.
        if (pullFlag) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Builds the child switch popup from childDatas. Picking a row marks only that row checked,
     * makes it the shown record, refreshes the card and closes the popup.
     */
    public View intChildView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_state, null, false);
        RecyclerView menuListView = view.findViewById(R.id.menu_list_view);
        menuListView.setHasFixedSize(true);
        menuListView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ChildSelectAdapter childListAdaper = new ChildSelectAdapter(getActivity(), childDatas);
        menuListView.setAdapter(childListAdaper);
        childListAdaper.setOnItemClickListener(new ChildSelectAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                for (int i = 0; i < childDatas.size(); i++) {
                    childDatas.get(i).put("checked", i == position);
                }
                childListAdaper.notifyDataSetChanged();
                // child is the same map as the list entry, so its "checked" flag is already true
                // when changeModelType later looks for the checked child.
                child = childDatas.get(position);
                changeChildInfo();
                childSwitchPopup.dismiss();
            }
        });

        // 添加新用户
        LinearLayout plusUser = view.findViewById(R.id.plus_user);
        // Shows the add-child row in this popup; it opens ChildActivity without extras and closes
        // the popup.
        plusUser.setVisibility(View.VISIBLE);
        plusUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(getActivity(), ChildActivity.class);
                showActivity(getActivity(), mIntent);
                childSwitchPopup.dismiss();
            }
        });

        return view;
    }


    /**
     * Opens ChildActivity for a record of type "育儿期" and StateActivity for any other type, passing
     * the record as JSON with step 1; nothing happens while child is null.
     */
    @OnClick(R.id.child_info)
    public void onChildInfoClick(View view) {
        if (child != null) {
            mIntent = new Intent(getActivity(), "育儿期".equals(child.get("type").toString()) ? ChildActivity.class:StateActivity.class);
            mIntent.putExtra("child", MyGson.toJson(child));
            mIntent.putExtra("step", 1);
            showActivity(getActivity(), mIntent);
        }
    }

    /**
     * Opens the growth record screen for the shown record. The type extra is 0 for "育儿期" and 1
     * otherwise, and gender falls back to "男" when absent.
     */
    @OnClick(2131296433)
    public void onChildChangeClick(View view) {
        if (child != null) {
            mIntent = new Intent(getActivity(), GrowthRecordActivity.class);
            mIntent.putExtra("child", MyGson.toJson(child));
            mIntent.putExtra("type", ("育儿期".equals(child.get("type").toString())) ? 0 : 1);
            mIntent.putExtra("gender", child.get("gender") == null ? "男" : child.get("gender").toString());
            showActivity(getActivity(), mIntent);
        }
    }

    /**
     * Shows the child list in a 250 dp popup under the tapped switch text. The popup is stored
     * after show so the list handlers can dismiss it.
     */
    @OnClick(R.id.child_switch)
    public void onChildSwitchClick(View view) {

        View menuPop = intChildView();
        QMUIPopup menuPopup = QMUIPopups.popup(getContext(), QMUIDisplayHelper.dp2px(getContext(), 250))
                .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                .view(menuPop)
                .skinManager(QMUISkinManager.defaultInstance(getContext()))
                .edgeProtection(QMUIDisplayHelper.dp2px(getContext(), 0))
                .dimAmount(0.6f)
                .offsetX(QMUIDisplayHelper.dp2px(getContext(), 20))
                .offsetYIfBottom(QMUIDisplayHelper.dp2px(getContext(), 5))
                .shadow(true)
                .arrow(true)
                .animStyle(3)
                .onDismiss(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
        menuPopup.show(view);
        childSwitchPopup = menuPopup;
    }

    /**
     * Passes the record's serial and birth, each as text, to MyPregnancyActivity; does nothing
     * while child is null.
     */
    @OnClick(2131296436)
    public void onChildGrowthClick(View view) {
        if (child != null) {
            mIntent = new Intent(getActivity(), MyPregnancyActivity.class);
            mIntent.putExtra("child", child.get("serial").toString());
            mIntent.putExtra("childBirth", child.get("birth").toString());
            showActivity(getActivity(), mIntent);
        }
    }

    /**
     * 改变当前模式
     * @param modelType 当前模式
     * @param pushFlag 是否启动界面
     */
    public void changeModelType(int modelType, boolean pushFlag) {
        // pushFlag true comes from a choice in the mode popup. Clearing showState lets that choice
        // open a state screen even if one was opened earlier.
        if (pushFlag) {
            // 用以控制复用
            showState = false;
        }
        Log.e(TAG, "changeModelType: " + showState + modelType + "  " + fetus);
        // 综合模式
        if (modelType == 0) {
            childInfo.setVisibility(View.GONE);
        // 育儿模式
        } else if (modelType == 1 && childDatas.size() > 0) {
            childInfo.setVisibility(View.VISIBLE);
            childSwitch.setVisibility(View.VISIBLE);
            childGrowth.setVisibility(View.VISIBLE);
        } else if (modelType == 1 && childDatas.size() == 0) {
            childInfo.setVisibility(View.GONE);
        // 怀孕模式
        } else if (modelType == 2 && MyApplication.fetus == null) {
            childInfo.setVisibility(View.GONE);
            childSwitch.setVisibility(View.GONE);
            childGrowth.setVisibility(View.GONE);
        } else if (modelType == 2 && MyApplication.fetus != null) {
            childInfo.setVisibility(View.VISIBLE);
            childSwitch.setVisibility(View.GONE);
            childGrowth.setVisibility(View.GONE);
        }
        // 育儿模式无儿童数据，开启状态界面
        if (modelType == 1 && childDatas.size() == 0 && showState == false) {

            showState = true;
            mIntent = new Intent(getActivity(), StateActivity.class);
            mIntent.putExtra("step", 0);
            showActivity(getActivity(), mIntent);
        // 育儿模式下默认展示第一个
        } else if (modelType == 1 && childDatas.size() > 0) {
            // Shows the child checked in the switch popup (MainActivity checks the first one).
            child = childDatas.get(0);
            // The last checked child wins; with none checked, the first child stays chosen.
            for (Map c : childDatas) {
                if (Boolean.TRUE.equals(c.get("checked"))) {
                    child = c;
                }
            }
        // 怀孕模式
        } else if (modelType == 2 && fetus == null && showState == false) {
            // Mode 2 tests the fetus field here, while the visibility chain tests
            // MyApplication.fetus; changeChildDatas copies one into the other before calling this.
            // Step 1 is sent for a missing pregnancy record, against step 0 for missing children.
            showState = true;
            mIntent = new Intent(getActivity(), StateActivity.class);
            mIntent.putExtra("step", 1);
            showActivity(getActivity(), mIntent);
        } else if (modelType == 2 && fetus != null) {
            child = fetus;
        }
        // Runs in every mode, so in mode 0 the hidden card still refreshes with the last chosen
        // record and sends its growth request.
        changeChildInfo();
    }

    /**
     * Opens the goods list filtered by the group "纸尿裤".
     */
    @OnClick(R.id.img_znk)
    public void znkClick() {
        mIntent = new Intent(getActivity(), GoodsActivity.class);
        mIntent.putExtra("group", "纸尿裤");
        showActivity(getActivity(), mIntent);
    }

    /**
     * Opens the goods list filtered by the group "待产包".
     */
    @OnClick(R.id.img_dcb)
    public void dcbClick() {
        mIntent = new Intent(getActivity(), GoodsActivity.class);
        mIntent.putExtra("group", "待产包");
        showActivity(getActivity(), mIntent);
    }

    /**
     * Reloads the pregnancy record and child list from MyApplication and reapplies the cached
     * mode, defaulting to 0, with pushFlag false so an already opened state screen is not opened
     * again. The first child is preselected when any exist, and changeModelType may swap it for a
     * checked one.
     */
    public void changeChildDatas() {
        fetus = MyApplication.fetus;
        // childDatas now refers to the MyApplication list itself; it is not copied.
        childDatas = MyApplication.homeChilds;
        Log.e(TAG, "OnTaskComplete: 用户信息2" + MyApplication.homeChilds);
        if (childDatas.size() > 0) {
            child = childDatas.get(0);
        }

        Integer type = (Integer) mCache.getAsObject(Constants.CACHE_STATE_CHOOICE);
        changeModelType(type == null ? 0 : type.intValue(), false);
        Log.e(TAG, "changeChildDatas: " + childDatas.size() + " " + fetus + " " + type );
    }


    /**
     *
     * 轮播图事件
     * @param data
     * @param position
     */
    @Override
    public void OnBannerClick(Object data, int position) {
        // position indexes banners directly, which works only while bannerImages and banners hold
        // the same records in the same order; when their sizes differ the click is dropped.
        if (bannerImages.size() == banners.size()) {
            Map temp = banners.get(position);
            // A record without content shows a toast and stops, since every branch below passes
            // content on.
            if (temp.get("content") == null) {
                displayToast("当前资源已失效", getActivity());
                return;
            }
            // "news" opens a web page at ARTICLE_ROOT_URL plus content, titled with name. "topic",
            // "store" and "goods" pass content as the id extra to their screens, and any other
            // type does nothing.
            String type = temp.get("type").toString();
            if ("news".equals(type)) {
                mIntent = new Intent(getActivity(), QMUIWebActivity.class);
                mIntent.putExtra("title", temp.get("name").toString());
                mIntent.putExtra("url", Constants.ARTICLE_ROOT_URL + temp.get("content").toString());
                showActivity(getActivity(), mIntent);
            } else if ("topic".equals(type)) {
                mIntent = new Intent(getActivity(), TopicShowActivity.class);
                mIntent.putExtra("topic", temp.get("content").toString());
                showActivity(getActivity(), mIntent);
            } else if ("store".equals(type)) {
                mIntent = new Intent(getActivity(), StoreHomeActivity.class);
                mIntent.putExtra("store", temp.get("content").toString());
                showActivity(getActivity(), mIntent);
            } else if ("goods".equals(type)) {
                mIntent = new Intent(getActivity(), GoodShowActivity.class);
                mIntent.putExtra("good", temp.get("content").toString());
                showActivity(getActivity(), mIntent);
            }
        }

    }


    /**
     * Requests the "growth" banners, page 0 with 5 per page; on code 0 it swaps in the new
     * records.
     */
    public void getBannerData(){
        try {
            HttpTaskHelperImpl client = new HttpTaskHelperImpl(HttpConfig.GET_BANNER);
            AsyncTaskHandler task = new AsyncTaskHandler(new AsyncTaskCallback() {

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String asyncResult = String.valueOf(result);
                        Log.e(TAG, "轮播图店铺活动请求结果:" + asyncResult);
                        Result myResult = MyGson.fromJson(asyncResult, Result.class);
                        if (myResult.getCode() == 0) {
                            List<Map> datas = (List<Map>) myResult.getData();
                            // banners takes the response list while bannerImages is cleared and
                            // refilled in the same order, so both end with equal sizes and the
                            // click check passes.
                            banners = datas;
                            // The records are cached so initBanner can show them on the next
                            // start.
                            mCache.put(Constants.CACHE_GROWTH_BANNER, MyGson.toJson(datas));
                            bannerImages.clear();
                            for (Map temp : datas) {
                                bannerImages.add(temp.get("cover").toString());
                            }
                            bannerImageAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Parse errors are printed and the carousel keeps its current covers,
                        // unless the refill loop had already begun.
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskFailed() {

                }
            }, client);

            Integer pageNo = 0;
            Integer pageSize = 5;
            task.execute("",  "", "", "growth", pageNo, pageSize);
        } catch (Exception except) {
            except.printStackTrace();
        }

    }

    /**
     * Requests 8 topics of type 1 from page 0 and, on code 0, regroups them into pages of 6 for
     * the topic carousel.
     */
    public void getTopicRecommend() {

        HttpTaskHelperImpl client = new HttpTaskHelperImpl(HttpConfig.GET_TOPICS);
        AsyncTaskHandler task = new AsyncTaskHandler(new AsyncTaskCallback() {

            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete:专题推荐 " +  result);
                try {
                   Result myResult = MyGson.fromJson(result, Result.class);
                   if (myResult.getCode() == 0) {
                       List<Map> datas = (List<Map>) myResult.getData();

                       topicDatas.clear();
                       LinkedList<Map> datasPice = null;
                       LinkedList<Map> cacheData = new LinkedList<>();
                       for (int i = 0; i < datas.size(); i++) {
                           if (i % 6 == 0) {
                               datasPice = new LinkedList<>();
                               topicDatas.add(datasPice);
                           }
                           Map temp = datas.get(i);
                           // Each record gets cover as text and price and collect set to 0 before
                           // it is both shown and cached.
                           temp.put("cover", temp.get("cover").toString());
                           temp.put("price", 0);
                           temp.put("collect", 0);
                           cacheData.add(temp);
                           datasPice.add(temp);
                       }
                       topicRecommendAdaper.notifyDataSetChanged();
                       // The cache holds the flat list, not pages, so initViews regroups it on the
                       // next start with the same page size.
                       mCache.put(Constants.CACHE_TOPIC_RECOMMEND, MyGson.toJson(cacheData));

                  }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        }, client);
        Integer pageNo = 0;
        Integer pageSize = 8;
        Integer type = 1;
        task.execute(type, "", pageNo, pageSize);
    }

    /**
     * Requests 12 stores with status 1 around the current location, sending 0 for both coordinates
     * when no location is known, and regroups them into pages of 6.
     */
    public void getStoreRecommend() {

        LatLng locations = MyApplication.mApp.getLocation();

        HttpTaskHelperImpl client = new HttpTaskHelperImpl(HttpConfig.GET_ORGANIZATIONS);
        AsyncTaskHandler task = new AsyncTaskHandler(new AsyncTaskCallback() {

            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete:商家推荐 " +  result);
                try {
                    Result myResult = MyGson.fromJson(result, Result.class);
                    if (myResult.getCode() == 0) {
                        List<Map> datas = (List<Map>) myResult.getData();

                        storeDatas.clear();
                        LinkedList<Map> datasPice = null;
                        LinkedList<Map> cacheData = new LinkedList<>();
                        for (int i = 0; i < datas.size(); i++) {
                            if (i % 6 == 0) {
                                datasPice = new LinkedList<>();
                                storeDatas.add(datasPice);
                            }
                            Map temp = datas.get(i);
                            List<Map> covers = new ArrayList<>();
                            // cover arrives as JSON text of a list; when it is missing, an empty
                            // list is stored instead.
                            if (temp.get("cover") != null) {
                                covers = MyGson.fromJsonList(temp.get("cover").toString());
                            }
                            // The cover list is kept as JSON text under "covers", and "activeCover"
                            // replaces "cover".
                            temp.put("covers", MyGson.toJson(covers));
                            temp.put("cover", temp.get("activeCover"));
                            temp.put("price", 0);
                            cacheData.add(temp);
                            datasPice.add(temp);
                        }
                        storeRecommendAdaper.notifyDataSetChanged();
                        mCache.put(Constants.CACHE_STORE_RECOMMEND, MyGson.toJson(cacheData));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Runs after success, after a non-zero code and after an exception. The store
                    // section is hidden whenever storeDatas is empty, and otherwise shows cached
                    // or fresh pages.
                    storeBox.setVisibility(storeDatas.size() == 0 ? View.GONE:View.VISIBLE);
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        }, client);
        String keyName = "";
        String type = "";
        String age = "";
        String avgFraction = "";
        Integer status = 1;
        String provinceId = "";
        String cityId = "";
        Integer pageNo = 0;
        Integer pageSize = 12;
        // status is sent twice, as the first and the eighth argument.
        task.execute(status, keyName, type, age, avgFraction,
                locations == null ? 0 : locations.longitude,
                locations == null ? 0 : locations.latitude,
                status, provinceId, cityId, pageNo, pageSize);
    }

    /**
     * 更新宝宝基本信息
     */
    public void changeChildInfo() {
        // Fills the card with the avatar, a title and an age line, then asks for growth data by
        // day age. For a "怀孕期" record without birth, birth becomes 280 days before predictTime;
        // failing that, lastEndure becomes birth and predictTime is set 280 days after it.
        if (child != null) {
            // 头像设置
            Glide.with(getContext()).load(child.get("avater")).apply(options).into(childAvater);
            // For "育儿期" the title is the name and the age line is the age from birth. Otherwise
            // the title is the week count from birth and the age line is "预产期" followed by
            // predictTime. Both stay empty when no birth is known.
            Object childBirth = child.get("birth");

            if ("怀孕期".equals(child.get("type").toString())) {
                // Birth counts as missing when it is null, the text "null" or empty.
                if ((childBirth == null || "null".equals(childBirth) || "".equals(childBirth)) && child.get("predictTime") != null) {
                    childBirth = getNextDay(-280, "yyyy-MM-dd", string2Date("yyyy-MM-dd",child.get("predictTime").toString()));
                }

                if ((childBirth == null || "null".equals(childBirth) || "".equals(childBirth)) && child.get("lastEndure") != null) {
                    childBirth = child.get("lastEndure");
                    // predictTime is written onto the record itself, so the age line below and
                    // later readers of the shared map see it.
                    child.put("predictTime", getNextDay(280, "yyyy-MM-dd", string2Date("yyyy-MM-dd",childBirth.toString())));
                }
            }

            // 昵称设置
            childName.setText("育儿期".equals(child.get("type").toString()) ?  child.get("name").toString() : childBirth == null ? "" : getMyWeekAge(childBirth.toString()));
            // 年龄
            childAge.setText(childBirth == null ? "" :"育儿期".equals(child.get("type").toString()) ? getMyAge(childBirth.toString()) : "预产期" + child.get("predictTime").toString());
            Log.e(TAG, "changeChildInfo: " + childBirth);

            // 成长数据查询接口
            getGrowthChange(getMyDayAge((childBirth != null ? childBirth.toString() : "")));
        }
    }

    /**
     * Stores the flag as the text "true" or removes it, which Boolean.valueOf in onRefresh and
     * onResume reads back as false. The dot update is posted with runOnUiThread, so it may be
     * called off the main thread.
     */
    public void changeHasMsg(final boolean show) {
        Log.e(TAG, "changeHasMsg: " + show + mCache);
        if (show) {
            mCache.put("HAS_MESSAGE", "true");
        } else {
            mCache.remove("HAS_MESSAGE");
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hasMsg.setVisibility(show ? View.VISIBLE:View.GONE);
            }
        });
    }
    /**
     * 查询当前成长数据
     * @param days 天数
     */
    public void getGrowthChange(long days){

        // Sends the day age plus 0 for "育儿期" or 1 otherwise. On code 0 with data, it shows weight
        // and height from the boy or girl keys.
        HttpConfig config = null;
        try {
            config = HttpConfig.GET_GROWTH_CHANGE;

            HttpTaskHelperImpl client = new HttpTaskHelperImpl(config);
            AsyncTaskHandler task = new AsyncTaskHandler(new AsyncTaskCallback() {

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String asyncResult = String.valueOf(result);
                        Log.e(TAG, "请求成长数据:" + asyncResult);
                        Result myResult = MyGson.fromJson(asyncResult, Result.class);

                        if (myResult.getCode() == 0 && myResult.getData() != null) {
                            // child is read when the answer arrives, so the gender used is that of
                            // the record shown then, which may differ from the one the request was
                            // made for.
                            String gender = child.get("gender") == null ? "男":child.get("gender").toString();

                            Map datas = (Map) myResult.getData();
                            childWeight.setText("体重" + datas.get("男".equals(gender) ? "boyWeight":"girlWeight").toString());
                            childHeight.setText("身高" + datas.get("男".equals(gender) ? "boyHeight":"girlHeight").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskFailed() {

                }
            }, client);
            task.execute(days, "育儿期".equals(child.get("type").toString()) ? 0 : 1);

        } catch (Exception except) {
            except.printStackTrace();
        }
    }


    /**
     * Requests 10 products from page 0 with only the seventh filter set to "1". On code 0 it
     * refills goodsDatas in place, notifies the adapter and caches the list for initGoods.
     */
    public void getGoods() {
        try {
            HttpTaskHelperImpl client = new HttpTaskHelperImpl(HttpConfig.GET_SHOP_PRODUCT_LIST);
            AsyncTaskHandler task = new AsyncTaskHandler(new AsyncTaskCallback() {

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String asyncResult = String.valueOf(result);
                        Log.e(TAG, "精选商品请求结果:" + asyncResult);
                        Result myResult = MyGson.fromJson(asyncResult, Result.class);
                        if (myResult.getCode() == 0) {
                            List<Map> datas = (List<Map>) myResult.getData();

                            goodsDatas.clear();
                            goodsDatas.addAll(datas);
                            goodAdapter.notifyDataSetChanged();

                            mCache.put(Constants.CACHE_SHOP_GOODS_RECOMMEND, MyGson.toJson(datas));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskFailed() {

                }
            }, client);

            Integer pageNo = 0;
            Integer pageSize = 10;
            task.execute("", "",  "", "", "", "", "1", pageNo, pageSize);
        } catch (Exception except) {
            except.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Each return to this screen reapplies the unread dot from cache and reloads children,
        // pregnancy record and mode, so values saved in MyApplication or the cache while away show
        // up.
        super.onResume();
        Log.e(TAG, "onResume:我被唤醒了 " );
        changeHasMsg(Boolean.valueOf(mCache.getAsString("HAS_MESSAGE")));
        this.changeChildDatas();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-looping of the main carousel follows the fragment's started state, together with
        // stop in onStop.
        banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the main carousel when the fragment is destroyed.
        banner.destroy();
    }


}
