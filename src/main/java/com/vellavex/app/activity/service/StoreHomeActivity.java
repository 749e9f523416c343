/*
 * Shows one store's detail page. The store record arrives as JSON in the "store" intent extra, and
 * initView parses it into the shared store field and fills the header. onCreate then starts
 * separate requests for service items, experience items, team members, qualifications, reviews,
 * recommended stores and follow state; each callback refills one LinkedList and notifies its
 * adapter. The selected experience item is kept in serving and sets the reserve button's price
 * label, and pressing the button either shows a membership or authorization popup, whose handler
 * later opens the reservation screen, or opens it directly. The activity runs its own
 * LifecycleRegistry so the image banner can observe it.
 */
package com.vellavex.app.activity.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.DensityUtil;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.member.VipRechargeActivity;
import com.vellavex.app.adapter.AssessAdapter;
import com.vellavex.app.adapter.GrideCoverItemAdaper;
import com.vellavex.app.adapter.ServiceItemAdapter;
import com.vellavex.app.adapter.ServingItemAdapter;
import com.vellavex.app.adapter.StoreAdapter;
import com.vellavex.app.adapter.TopicAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.entity.ShareMessage;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.GrideViewItemDecoration;
import com.vellavex.app.widgets.ImageViewPopupWindow;
import com.vellavex.app.widgets.NoticePopupWindow;
import com.vellavex.app.widgets.SharePopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 店铺详情界面
 */
public class StoreHomeActivity extends BaseActivity implements LifecycleOwner {
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;   //顶部工具条
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.store_name)
    TextView storeName;
    @BindView(R.id.store_worktime)
    TextView storeWorTime;
    @BindView(R.id.store_address)
    TextView storeAddress;
    @BindView(R.id.store_distance)
    TextView storeDistance;
    @BindView(R.id.store_score)
    TextView storeScore;
    @BindView(R.id.store_brief)
    TextView storeBrief;
    @BindView(R.id.service_list_view)
    RecyclerView serviceListView;
    @BindView(R.id.serving_list_view)
    RecyclerView servingListView;
    @BindView(R.id.team_list_view)
    RecyclerView teamListView;
    @BindView(R.id.store_list_view)
    RecyclerView storeView;

    @BindView(R.id.evaluation_list_view)
    RecyclerView assessListView;    //评论列表
    @BindView(R.id.honor_list_view)
    RecyclerView honorListView;     //荣誉列表
    @BindView(R.id.reserve_btn)
    Button reserveBtn;              //预约体验按钮
    @BindView(R.id.more_evaluation)
    Button moreEvaluation;          //显示更多评论按钮
    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;   //父窗口

    @BindView(R.id.none_assess)
    TextView noneAssss;             //无评论时显示

    private StoreAdapter storeAdapter;
    private ServiceItemAdapter serviceAdapter;     //服务项目
    private ServingItemAdapter servingAdapter;     //体验项目
    private GrideCoverItemAdaper teamAdapter;     //团队指导
    private AssessAdapter assessAdapter;      //顾客评价
    private TopicAdapter honorAdapter;      //荣誉资质

    private QMUITipDialog tipDialog;    //对话框
    private QMUIAlphaImageButton rightBtn;
    /**
     * Follow state shown by rightBtn. showAttention or a successful subscribe sets it true, only a
     * successful unsubscribe sets it false, and the follow button's click reads it to choose which
     * request to send.
     */
    private boolean beAttend = false;
    /**
     * Store record parsed from the "store" extra. Every request and most click handlers read its
     * "serial" and "name" entries, so the extra must carry them.
     */
    private Map store = new HashMap();
    /**
     * Currently selected experience item. It references an element of servingDatas, so a put on it
     * also changes that list entry.
     */
    private Map serving = new HashMap();
    /**
     * Each list is handed to its adapter once in initView, so callbacks clear and refill the same
     * instance; assigning a new list would leave the adapter showing the old one.
     */
    private LinkedList<Map> serviceDatas = new LinkedList<>();   //服务数据
    private LinkedList<Map> servingDatas = new LinkedList<>();   //服务数据
    private LinkedList<Map> teamDatas = new LinkedList<>();    //查询得到的数据
    private LinkedList<Map> qualificationDatas = new LinkedList<>();    //查询得到的数据
    private LinkedList<Map> storeDatas = new LinkedList<>();    //查询得到的数据
    private LinkedList<Map> assessDatas = new LinkedList<>();    //查询得到的数据

    /**
     * Holds only the URL strings the banner adapter was built on; banners keeps the full cover
     * maps so a banner click can open the viewer with them.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<Map> banners = new ArrayList<>();
    private SharePopupWindow sharePopupWindow;
    /**
     * Principal of the logged-in account; onNewUserClick reads its "vipEnd" to decide whether to
     * show the membership prompt.
     */
    private Map<String, Object> member = new HashMap<>();
    private PopupWindow noticePopupWindow;          //通知界面
    private PopupWindow vipPopupWindow;             //提示开通会员对话框
    private ImageViewPopupWindow imageViewPopupWindow;
    /**
     * When true, pressing reserve shows a popup first. Only showMyReserve changes it, based on
     * whether the server reports zero reservations.
     */
    private boolean showNotice = true;      //是否显示提示信息
    /**
     * Two decimals with at least one integer digit, so 0.5 formats as "0.50". The distance label
     * and the reserve price both use it.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    /**
     * Gets results from noticePopupWindow. Message 1109 opens ServiceReserveActivity with the
     * store and the selected item as JSON, and 1119 closes this screen. Because it uses the
     * no-argument constructor, it posts to the looper of the thread that builds the activity,
     * which is the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1109: {
                    mIntent = new Intent(StoreHomeActivity.this, ServiceReserveActivity.class);
                    mIntent.putExtra("store", MyGson.toJson(store));
                    mIntent.putExtra("serving", MyGson.toJson(serving));
                    ToolsUtil.showActivity(activity, mIntent);
                }
                break;
                case 1119: {
                    //取消回调
                    finish();
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dispatched after super so the registry is already CREATED when initBanner registers the
        // banner as an observer.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // The layout is inflated by hand and bound before setContentView; binding works on the
        // detached tree because every target view already exists in it.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_store_home, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this);//顶部状态栏的字体统一用黑色显示（默认为透明）
        member = mBaseApplication.getLoginAccount().getPrincipal();
        initTopBar();
        // initView must run before initBanner, showAttention and the requests below, because it
        // parses the "store" extra into store and all of them read it.
        initView();
        initBanner();   //这个有使用到lifecycle，
        showAttention();

        //根据定制信息查询数据
        httpServiceData(0);     //服务项目数据
        httpServiceData(1);     //体验项目数据
        httpQualificationData(store.get("serial").toString(), 0);    //团队指导
        httpQualificationData(store.get("serial").toString(), 1);    //资质荣誉
        getEvaluationData(store.get("serial").toString());     //顾客评价
    }

    /**
     * 初始化Bar
     */
    private void initTopBar() {
        //返回按钮
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes first, then overrides the transition so this page slides out to the
                // right while the page underneath stays still.
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });

        //关注按钮
        rightBtn = mTopBar.addRightImageButton(R.mipmap.store_collect, 1);
        // Pins the follow icon to the right edge, centred vertically, at 50 by 50 pixels with a
        // 10dp right margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50, 50);
        params.rightMargin = DensityUtil.dip2px(this, 10);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        rightBtn.setLayoutParams(params);
        rightBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // beAttend picks the request. The flag and the icon change only when the server
                // answers with code 0, so a failed request leaves both as they were. Subscribing
                // sends the name, serial, cover, the whole store as JSON content and "store" as
                // the content type.
                if (!beAttend)
                    attendStore(store.get("name").toString(),
                            store.get("serial").toString(),
                            store.get("cover").toString(),
                            "",
                            MyGson.toJson(store),
                            "",
                            "",
                            "store");
                else
                    removeAttention(store.get("serial").toString());
            }
        });
        mTopBar.setTitle("店铺详情");
    }

    public void initView() {
        // noticePopupWindow reports to handler and vipPopupWindow reports to mhandler, so the same
        // message codes trigger different actions depending on which popup sent them.
        noticePopupWindow = new NoticePopupWindow(this, "授权提示", "尊敬的客户，是否同意将姓名、电话信息推送至该店铺。", handler);
        vipPopupWindow = new NoticePopupWindow(this, "温馨提示", "尊敬的客户，该功能成为会员才可以使用，是否马上开通会员。", "残忍拒接", "购买会员", mhandler);
        imageViewPopupWindow = new ImageViewPopupWindow(this);

        String storeStr = getIntent().getStringExtra("store");
        Log.e(TAG, "initView: 店铺信息" + storeStr);
        if (!StringUtils.isBlank(storeStr)) {
            //此处不应该为空
            store = MyGson.fromJson(storeStr);
            // Distance is read in metres. Below 1000 it is shown in metres, otherwise it is scaled
            // to km: 850 gives "850.00m", 1500 gives "1.50Km", and a missing distance shows
            // "0.00m".
            float distance = store.get("distance") == null ? 0 : Float.valueOf(store.get("distance").toString());
            String unit = distance < 1000 ? decimalFormat.format(distance) + "m" : decimalFormat.format(distance * 0.001) + "Km";
            // The name must be present; workTime, address and remark fall back to empty text when
            // missing.
            storeName.setText(store.get("name").toString());
            storeWorTime.setText("营业:" + ((store.get("workTime") == null) ? "" : store.get("workTime").toString()));
            storeAddress.setText("地点:" + ((store.get("address") == null) ? "" : store.get("address").toString()));
            storeDistance.setText("(距您" + unit + ")");
            storeBrief.setText((store.get("remark") != null) ? store.get("remark").toString() : "");
        }
        //服务项目
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        serviceListView.setLayoutManager(layoutManager);
        serviceListView.setHasFixedSize(true);
        // Nested scrolling is turned off so these lists move with the outer page instead of
        // scrolling on their own.
        serviceListView.setNestedScrollingEnabled(false);
        serviceAdapter = new ServiceItemAdapter(this, serviceDatas);
        serviceListView.setAdapter(serviceAdapter);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setSmoothScrollbarEnabled(true);
        servingListView.setLayoutManager(layoutManager1);
        servingListView.setHasFixedSize(true);
        servingListView.setNestedScrollingEnabled(false);
        servingAdapter = new ServingItemAdapter(this, servingDatas);
        servingListView.setAdapter(servingAdapter);
        servingAdapter.setOnItemClickListener(new ServingItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                //刷新选择
                int size = servingDatas.size();
                for (int i = 0; i < size; i++) {
                    servingDatas.get(i).put("state", position == i);
                }
                servingAdapter.notifyDataSetChanged();
                serving = servingDatas.get(position);
                //变更预约体验金额
                reserveBtn.setText(decimalFormat.format(0.01 * Float.valueOf(serving.get("price").toString())) + "元预约体验");
            }
        });

        //团队指导
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this.getBaseContext(), 5);
        gridLayoutManager1.setSmoothScrollbarEnabled(true);
        //为recyclerview添加空格分割线
        teamListView.addItemDecoration(new GrideViewItemDecoration(10));
        teamListView.setLayoutManager(gridLayoutManager1);
        teamAdapter = new GrideCoverItemAdaper(this, teamDatas, false,true);
        teamListView.setAdapter(teamAdapter);

        //资质荣誉
        honorListView.addItemDecoration(new GrideViewItemDecoration(10));
        honorListView.setLayoutManager(new GridLayoutManager(this.getBaseContext(), 2));
        honorAdapter = new TopicAdapter(this, qualificationDatas,100);
        // Tapping any qualification opens the viewer over the whole qualification list, anchored
        // at the top of the page.
        honorAdapter.setOnItemClickListener(new TopicAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                imageViewPopupWindow.initViewPager(qualificationDatas);
                imageViewPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
            }
        });
        honorListView.setAdapter(honorAdapter);


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setSmoothScrollbarEnabled(true);
        assessListView.setLayoutManager(layoutManager2);
        assessListView.setHasFixedSize(true);
        assessListView.setNestedScrollingEnabled(false);
        // The review adapter receives the page root and the shared image viewer so it can show
        // review pictures in the same popup.
        assessAdapter = new AssessAdapter(this, assessDatas, parent, imageViewPopupWindow);
        assessListView.setAdapter(assessAdapter);
        //推荐店铺
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this.getBaseContext());
        layoutManager3.setSmoothScrollbarEnabled(true);
        storeView.setHasFixedSize(true);
        storeView.setNestedScrollingEnabled(false);
        storeView.setLayoutManager(layoutManager3);
        storeAdapter = new StoreAdapter(this, storeDatas);
        storeView.setAdapter(storeAdapter);
        storeAdapter.setOnItemClickListener(new StoreAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Opens another instance of this activity with the tapped record serialised as its
                // "store" extra, so that record needs the same fields this page reads, such as
                // serial and name.
                Map data = storeDatas.get(position);
                mIntent = new Intent(StoreHomeActivity.this, StoreHomeActivity.class);
                mIntent.putExtra("store", MyGson.toJson(data));
                ToolsUtil.showActivity(StoreHomeActivity.this, mIntent);
            }
        });
        storeAdapter.notifyDataSetChanged();
        // The recommendation request starts here, before any of the requests issued from onCreate.
        getStoreRecommend();    //查询推荐店铺

        sharePopupWindow = new SharePopupWindow(this, mBaseApplication, mHandler);
        // The loading dialog is built once here and is shown only by showMyReserve.
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord("加载中...");
        tipDialog = builder.create();
    }

    /**
     * 初始化广告
     */
    public void initBanner() {
        List<Map> banners = new ArrayList<>();
        Log.e(TAG, "initBanner: " + MyGson.toJson(store));
        if (store != null) {
            // "covers" is parsed first; a "cover" value containing "[" is treated as a JSON array
            // and overrides it. With neither, the banner gets no images.
            if (store.get("covers") != null)
                banners = MyGson.fromJsonList(store.get("covers").toString());
            if ((store.get("cover") != null) && (store.get("cover").toString().indexOf("[") > -1)) {
                banners = MyGson.fromJsonList(store.get("cover").toString());
            }
        }

        // Cleared and refilled in place because the adapter below is built on this list. Every
        // parsed entry must carry a "url".
        bannerImages.clear();
        for (Map cover : banners) {
            bannerImages.add(cover.get("url").toString());
        }
        // Stored in the field because the local list shadows it, and the click listener reads the
        // field.
        this.banners = banners;
        Log.e(TAG, "initBanner: " + banners.size());

        // Each bound page loads its URL through Glide with 30-pixel rounded corners.
        BannerImageAdapter bannerImageAdapter = new BannerImageAdapter(bannerImages) {
            @Override
            public void onBindView(Object holder, Object data, int position, int size) {
                BannerImageHolder bannerHolder = (BannerImageHolder) holder;
                //图片加载自己实现
                Glide.with(bannerHolder.itemView)
                        .load(data.toString())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(bannerHolder.imageView);
            }
        };

        // addBannerLifecycleObserver ties auto-looping to this activity's registry, so looping
        // follows the events the lifecycle overrides push into it.
        this.banner.setAdapter(bannerImageAdapter)
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(this))
                .setIndicatorSelectedColor(getResources().getColor(R.color.colorPrimary))
                .setIndicatorNormalColor(getResources().getColor(R.color.colorBg))
                .setIndicatorWidth(15, 15)
                .isAutoLoop(true)
                .start();
        this.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The viewer gets the full cover maps rather than the URL strings.
                imageViewPopupWindow.initViewPager(StoreHomeActivity.this.banners);
                imageViewPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
            }
        });
    }


    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1109: {
                    mIntent = new Intent(StoreHomeActivity.this, VipRechargeActivity.class);
                    ToolsUtil.showActivity(activity, mIntent);
                }
                break;
                case 1119: {
                    //取消回调
                    noticePopupWindow.dismiss();
                }
                break;
            }
        }
    };

    /**
     * 立即预约
     */
    @OnClick(R.id.reserve_btn)
    public void onNewUserClick() {
        // Does nothing until the experience request has returned at least one item, because
        // serving would otherwise have nothing to reserve.
        if(servingDatas.size() == 0) return;
        //需要提示时：非会员提示开通会员，会员显示授权提示；否则直接进入
        if (showNotice) {
            // Accounts with the "service" role skip the membership check. For everyone else,
            // vipEnd and today's date are compared as yyyy-MM-dd strings, whose fixed width makes
            // text order match calendar order; a missing or earlier vipEnd counts as no
            // membership.
            if (!MyApplication.appConfig.getRoles().contains("service") &&
                    ((member.get("vipEnd") == null) ||
                            (member.get("vipEnd").toString().compareTo(DataTransferUtil.getDate("yyyy-MM-dd")) < 0))) {
                vipPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
            } else {
                noticePopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
            }
        } else {
            // This path writes the store's name and serial into serving as orgName and org, which
            // also changes the entry in servingDatas, and sends only serving. The popup path
            // through handler sends store and serving separately.
            serving.put("orgName", store.get("name"));
            serving.put("org", store.get("serial"));
            mIntent = new Intent(this, ServiceReserveActivity.class);
            mIntent.putExtra("serving", MyGson.toJson(serving));
            ToolsUtil.showActivity(activity, mIntent);
        }
    }

    @OnClick(R.id.mobile_title)
    public void onPhoneClick() {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; without a
        // contactNumber the tap does nothing.
        if (store.get("contactNumber") != null) {
            mIntent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + store.get("contactNumber").toString());
            mIntent.setData(data);
            startActivity(mIntent);
        }
    }

    @OnClick(R.id.location_title)
    public void onLocationClick() {
        Log.e(TAG, "onLocationClick: 店铺信息=" + MyGson.toJson(store));
        try {
            //高德地图导航到指定位置
            if (store != null && ((store.get("lat") != null) && (store.get("lng") != null))) {
                double[] mPosition = new double[]{Double.valueOf(store.get("lat").toString()), Double.valueOf(store.get("lng").toString())};
                StringBuilder location = new StringBuilder();
                location.append("androidamap://viewMap?sourceApplication=").append("com.vellavex.app");
                location.append("&poiname=").append(Uri.encode(store.get("name").toString()));
                location.append("&lat=").append(mPosition[0]);
                location.append("&lon=").append(mPosition[1]);
                location.append("&dev=0");
                Log.e(TAG, "location: " + location.toString());
                mIntent = new Intent();
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri = Uri.parse(location.toString());
                mIntent.setData(uri);
                startActivity(mIntent);
            }
        } catch (Exception e) {
            // Any failure ends here, whether no app can handle the URI or the coordinates fail to
            // parse, and each one shows the same missing-map-app toast.
            String msg = e.getMessage();
            DisplayToast("您尚未安装高德地图");
        }
    }

    @OnClick(R.id.prompt_title)
    public void onShareClick() {
        // The share picture is the URL of the first entry in "covers", or empty when there is
        // none; unlike initBanner, an array stored in "cover" is not read here.
        String cover = "";
        List<Map> covers = new ArrayList<>();
        if (store.get("covers") != null)
            covers = MyGson.fromJsonList(store.get("covers").toString());
        if (covers.size() == 0)
            cover = "";
        else
            cover = covers.get(0).get("url").toString();

        // The store must carry "serial" and "name". "remark" and "url" are optional; "url" is
        // appended to the app root.
        ShareMessage message = new ShareMessage(3,
                store.get("serial").toString(),
                store.get("name").toString(),
                Constants.APP_ROOT_URL + ((store.get("url") != null) ? store.get("url").toString() : ""),
                (store.get("remark") != null) ? store.get("remark").toString() : "",
                cover);
        sharePopupWindow.modifyMessage(message);
        sharePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.evaluation_title)
    public void onEvaluationClick() {
        mIntent = new Intent(this, EvaluationActivity.class);
        mIntent.putExtra("store", MyGson.toJson(store));
        ToolsUtil.showActivity(this, mIntent);
    }

    @OnClick(R.id.more_evaluation)
    public void moreEvaluation() {
        mIntent = new Intent(this, EvaluationListActivity.class);
        // The full review list needs only the store serial, passed as "org", while
        // onEvaluationClick passes the whole store.
        mIntent.putExtra("org", store.get("serial").toString());
        ToolsUtil.showActivity(this, mIntent);
    }

    /**
     * 获取服务项目（beSale为1时为体验项目）
     */
    public void httpServiceData(final int beSale) {
        //根据定制信息查询数据
        HttpTaskHelperImpl httpHelp = new HttpTaskHelperImpl(HttpConfig.GET_ORGANIZATION_SERVICE);
        AsyncTaskCallback callback = new AsyncTaskCallback() {
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "我到服务项目请求结果:" + result);
                    Result res = MyGson.fromJson(result, Result.class);
                    //获取成功
                    if (res.getCode() == 0) {
                        // beSale picks the target list: 0 fills serviceDatas and 1 fills
                        // servingDatas. With code 0 the list is replaced, "content" is copied into
                        // "brief", and every item starts with state false.
                        LinkedList<Map> caches = beSale == 0 ? serviceDatas : servingDatas;
                        caches.clear();
                        List<Map> datas = (List<Map>) res.getData();
                        for (Map data : datas) {
                            data.put("brief", (data.get("content") == null) ? "" : data.get("content").toString());
                            data.put("state", false);
                        }
                        //设置第一项
                        if (beSale == 1 && datas.size() > 0)
                            datas.get(0).put("state", true);
                        caches.addAll(datas);
                        if (beSale == 0) {
                            serviceAdapter.notifyDataSetChanged();
                        } else
                            servingAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether the response succeeded, failed to parse or had a non-zero code,
                    // so the reserve button is always settled after the experience request. With
                    // no items it is greyed out as "尚未开放"; otherwise serving is reset to the first
                    // item, matching the preselected state, e.g. a price of 1990 shows
                    // "19.90元预约体验".
                    if (beSale == 1) {
                        if (servingDatas.size() == 0) {
                            reserveBtn.setText("尚未开放");
                            reserveBtn.setTextColor(getResources().getColor(R.color.colorTextBrief));
                            reserveBtn.setBackground(getResources().getDrawable(R.drawable.background_corners_normal_cicle));
                        } else {
                            serving = servingDatas.get(0);
                            reserveBtn.setText(decimalFormat.format(0.01 * Float.valueOf(serving.get("price").toString())) + "元预约体验");
                        }
                    }
                }

            }

            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        };

        AsyncTaskHandler httpHandler = new AsyncTaskHandler(callback, httpHelp);
        // Sends the store serial and beSale as the request arguments.
        httpHandler.executeThread(store.get("serial").toString(), beSale);
    }

    /**
     * 获取团队指导（type为0）或资质荣誉（type为1）
     */
    public void httpQualificationData(final String serial, final int type) {
        //根据定制信息查询数据
        HttpTaskHelperImpl httpHelp = new HttpTaskHelperImpl(HttpConfig.GET_ORGANIZATION_QUALIFICATION);
        AsyncTaskCallback callback = new AsyncTaskCallback() {
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "我到请求结果:" + result);
                    Result res = MyGson.fromJson(result, Result.class);
                    //获取成功
                    if (res.getCode() == 0) {
                        // Type 0 shapes team entries for the grid adapter by copying "cover" into
                        // "image", so every entry must carry a cover.
                        if (type == 0) {
                            teamDatas.clear();
                            List<Map> datas = (List<Map>) res.getData();
                            for (Map data : datas) {
                                data.put("image", data.get("cover").toString());
                            }
                            teamDatas.addAll(datas);
                            teamAdapter.notifyDataSetChanged();
                        } else {
                            qualificationDatas.clear();
                            List<Map> datas = (List<Map>) res.getData();
                            for (Map data : datas) {
                                // Type 1 reshapes qualification entries into the fields the topic
                                // adapter and image viewer read: price 0, image and url from
                                // cover, and title from name.
                                data.put("price", 0);
                                data.put("image", data.get("cover").toString());
                                data.put("url", data.get("cover").toString());
                                data.put("title", data.get("name").toString());
                            }
                            qualificationDatas.addAll(datas);
                            honorAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        };

        AsyncTaskHandler handler = new AsyncTaskHandler(callback, httpHelp);
        handler.executeThread(serial, type);
    }


    /**
     * 查询推荐的店铺
     */
    public void getStoreRecommend() {
        // The location may be unknown; then 0 is sent for both coordinates.
        LatLng mLocation = mBaseApplication.getLocation();
        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_ORGANIZATIONS);
        AsyncTaskCallback taskCallback = new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: 推荐的店铺");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete:推荐的店铺： " + result);
                try {
                    Result res = MyGson.fromJson(result, Result.class);
                    if (res.getCode() == 0) {
                        List<Map> datas = (List<Map>) res.getData();
                        for (Map data : datas) {
                            // Copies "cover" into "covers" because a store page opened from this
                            // list reads its banner and share images from "covers".
                            data.put("covers", data.get("cover").toString());
                        }
                        storeDatas.clear();
                        storeDatas.addAll(datas);
                        storeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: 推荐的店铺");
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: 推荐的店铺");
            }
        };
        AsyncTaskHandler taskHandler = new AsyncTaskHandler(taskCallback, taskHelper);
        // Longitude is passed before latitude; the other fixed arguments are sent as they stand.
        taskHandler.executeThread("", "", "", "", "",
                mLocation == null ? 0.00 : mLocation.longitude,
                mLocation == null ? 0.00 : mLocation.latitude,
                1, "", "", 0, 6);
    }

    /**
     * 获取评论数据
     */
    public void getEvaluationData(final String org) {
        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_ORGANIZATION_EVALUATION);
        AsyncTaskCallback taskCallback = new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "我的评价请求结果:" + result);
                    Result res = MyGson.fromJson(result, Result.class);
                    if (res.getCode() == 0) {
                        assessDatas.clear();
                        List<Map> datas = (List<Map>) res.getData();
                        Log.e(TAG, "评价数据OnTaskComplete: " + datas.size());
                        assessDatas.addAll(datas);
                        assessAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on any outcome, so an empty, failed or unparsable response shows the
                    // no-review label and hides the more button, while any review reverses both.
                    noneAssss.setVisibility(assessDatas.size() > 0 ? View.GONE : View.VISIBLE);
                    moreEvaluation.setVisibility(assessDatas.size() > 0 ? View.VISIBLE : View.GONE);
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
        };
        AsyncTaskHandler taskHandler = new AsyncTaskHandler(taskCallback, taskHelper);
        // The second argument is the list size at call time, which is 0 when called from onCreate,
        // and 5 is passed as the third.
        taskHandler.executeThread(org, assessDatas.size(), 5);
    }


    /**
     * 收藏店铺
     */
    public void attendStore(String title, String serrial, String cover, String url, String content,
                            String appKey, String appKeySecret, String contentType) {
        try {
            HttpTaskHelperImpl httpHelper = new HttpTaskHelperImpl(HttpConfig.SUB_SUBSCRIBE);
            AsyncTaskCallback callback = new AsyncTaskCallback() {
                public void OnTaskBegin() {
                }

                public void OnTaskCancle() {
                }

                public void OnTaskComplete(String result) {
                    try {
                        // String.valueOf turns a null result into the text "null", so the log line
                        // cannot throw; a parse failure is still caught below.
                        result = String.valueOf(result);
                        Log.e(TAG, "关注图请求结果:" + result);
                        Result res = MyGson.fromJson(result, Result.class);
                        // The server's message is shown whatever the code; only code 0 marks the
                        // store as followed and swaps in the filled icon.
                        DisplayToast(res.getMessage());
                        if (res.getCode() == 0) {
                            beAttend = true;
                            rightBtn.setImageDrawable(getResources().getDrawable(R.mipmap.art_collect_on));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
            };

            AsyncTaskHandler handler = new AsyncTaskHandler(callback, httpHelper);
            handler.execute(title, serrial, cover, url, content, appKey, appKeySecret, contentType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消关注
     */
    public void removeAttention(String serial) {
        //根据定制信息查询数据
        HttpTaskHelperImpl httpHelp = new HttpTaskHelperImpl(HttpConfig.SUB_UNSUBSCRIBE);
        AsyncTaskCallback callback = new AsyncTaskCallback() {
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "删除收藏请求结果:" + result);
                    Result res = MyGson.fromJson(result, Result.class);
                    DisplayToast(res.getMessage());
                    //获取成功
                    if (res.getCode() == 0) {
                        beAttend = false;
                        rightBtn.setImageDrawable(getResources().getDrawable(R.mipmap.art_collect));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        };

        AsyncTaskHandler httpHandler = new AsyncTaskHandler(callback, httpHelp);
        httpHandler.execute(serial);
    }

    /**
     * 查看是否已经关注店铺
     */
    public void showAttention() {
        //根据定制信息查询数据
        HttpTaskHelperImpl httpHelp = new HttpTaskHelperImpl(HttpConfig.SHOW_ATTENTION);
        AsyncTaskCallback callback = new AsyncTaskCallback() {
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");

            }

            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "获取店铺关注请求结果:" + result);
                    Result res = MyGson.fromJson(result, Result.class);

                    //获取成功
                    if (res.getCode() == 0) {
                        // Any data whose text differs from "0.0", e.g. "1.0", marks the store as
                        // followed. This callback only ever sets beAttend to true, never back to
                        // false.
                        if (!"0.0".equals(res.getData().toString())) {
                            beAttend = true;
                            rightBtn.setImageDrawable(getResources().getDrawable(R.mipmap.art_collect_on));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        };

        AsyncTaskHandler httpHandler = new AsyncTaskHandler(callback, httpHelp);
        httpHandler.execute(store.get("serial").toString());
    }

    /**
     * 查询是否已预约该店铺，有预约的，则不会显示授权提示。
     */
    public void showMyReserve(String serial) {
        // The loading dialog is shown before the request; the completion callback dismisses it in
        // finally whatever the response contains.
        tipDialog.show();
        HttpTaskHelperImpl httpHelp = new HttpTaskHelperImpl(HttpConfig.CHECK_MY_RESERVE);
        AsyncTaskCallback callback = new AsyncTaskCallback() {
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "获取我的预约请求结果:" + result);
                    Result res = MyGson.fromJson(result, Result.class);
                    //获取成功
                    if (res.getCode() == 0) {
                        // A reported value of exactly 0 keeps the popup before reserving; any
                        // other number, e.g. 2, lets onNewUserClick go straight to the reservation
                        // screen.
                        showNotice = (Float.valueOf(res.getData().toString()) == 0.00f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    tipDialog.dismiss();
                }
            }

            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        };

        AsyncTaskHandler httpHandler = new AsyncTaskHandler(callback, httpHelp);
        httpHandler.execute(serial);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Start-up events reach the registry after super, and pause, stop and destroy reach it
        // before super, so observers such as the banner stop before the activity does.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    /**
     * getLifecycle returns this registry instead of the activity's own, so observers see only the
     * events the overrides above push into it.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
