/*
 * Shows one store's detail page. initView parses the store JSON from the "store" intent extra into
 * the shared store map and fills the name, score, hours, address and distance. initBanner turns
 * that map's "covers" list into a looping image banner, and httpData then fetches the store's
 * activity and fills the text and picture list when the reply arrives. The order in onCreate
 * matters because initBanner and httpData both read store, which only initView fills. shareUrl
 * starts as the store's url and is replaced by the activity's url once the request succeeds, and
 * the activity drives its own LifecycleRegistry so the banner can observe it.
 */
package com.vellavex.app.activity.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.vellavex.app.DensityUtil;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.GrideImageFullAdaper;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.entity.ShareMessage;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.SharePopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 店铺详情
 */
public class StoreActiveActivity extends BaseActivity implements LifecycleOwner {
    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.store_name)
    TextView storeName;
    @BindView(R.id.store_score)
    TextView storeScore;
    @BindView(R.id.store_score_show)
    SimpleRatingBar storeScoreShow;
    @BindView(R.id.store_worktime)
    TextView storeWorTime;
    @BindView(R.id.store_address)
    TextView storeAddress;
    @BindView(R.id.store_distance)
    TextView storeDistance;
    @BindView(R.id.active_content)
    TextView activeContent;
    @BindView(R.id.pic_list_view)
    RecyclerView picListView;
    @BindView(R.id.banner)
    Banner banner;


    private String TAG = getClass().getSimpleName();
    /**
     * Parsed store record from the intent; it stays an empty map when the extra is blank, and
     * initView adds a "distance" entry that is later sent on to StoreHomeActivity.
     */
    private Map store = new HashMap();
    /**
     * Backing list handed to picAdapter; httpData refills it in place so the adapter keeps reading
     * the same list object.
     */
    private LinkedList<Map> picDatas = new LinkedList<Map>();
    private List<String> bannerImages = new ArrayList<>();
    private List<Map> banners = new ArrayList<>();
    /**
     * Two fixed decimals for the distance label, so 850.5 formats as "850.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    /**
     * Starts empty, gets the store url in initView and may be overwritten by the activity url in
     * httpData; it is read each time the share button is tapped.
     */
    private String shareUrl="";
    private SharePopupWindow sharePopupWindow;
    private GrideImageFullAdaper picAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry is a field initializer, so it already exists here even though it is
        // declared near the end of the class.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        View rootView = LayoutInflater.from(this)
                .inflate(R.layout.activity_store_active, null);
        // Binding to the inflated root before setContentView sets every @BindView field before
        // initTopBar and the later steps use them.
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();
        initBanner();
        // With a blank extra, store is an empty map, so the serial is absent and an empty string
        // is sent as the request argument.
        httpData(store==null || store.get("serial")==null ? "" : store.get("serial").toString());
    }

    /**
     * 初始化标题栏
     */
    private void initTopBar() {
        // back
        QMUIAlphaImageButton backBar = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backBar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // share
        QMUIAlphaImageButton shareBar = mTopBar.addRightImageButton(R.mipmap.fenxiang, 1);
        // The 40 by 40 size is in raw pixels, while the right margin is converted from 10 dp.
        RelativeLayout.LayoutParams rightImgLp = new RelativeLayout.LayoutParams(40, 40);
        rightImgLp.rightMargin = DensityUtil.dip2px(this, 10);
        rightImgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImgLp.addRule(RelativeLayout.CENTER_VERTICAL);
        shareBar.setLayoutParams(rightImgLp);
        shareBar.setScaleType(ImageView.ScaleType.FIT_XY);
        shareBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built at tap time so it picks up the current shareUrl, which may already hold
                // the activity url from httpData.
                ShareMessage shareMessage = new ShareMessage(3, store.get("serial").toString(),
                        store.get("name").toString(), shareUrl,
                        store.get("remark")==null ? "" : store.get("remark").toString(), store.get("cover").toString());
                sharePopupWindow.modifyMessage(shareMessage);
                sharePopupWindow.showAtLocation(parent, Gravity.BOTTOM,0,0);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("店铺详情");
    }

    /**
     * 页面初始化
     */
    
    public void initView(){
        try{
            // Created before the intent is read so the share button has a window to open.
            sharePopupWindow = new SharePopupWindow(this,mBaseApplication,mHandler);
            String storeStr = getIntent().getStringExtra("store");
            // A blank or missing extra skips every field fill below, and any exception in this
            // block jumps to the outer catch and skips the RecyclerView setup as well.
            if(!StringUtils.isBlank(storeStr)){
                Log.e(TAG, "initView: "+storeStr);
                store = MyGson.fromJson(storeStr);
                mTopBar.setTitle(store.get("name").toString());
                storeName.setText(store.get("name").toString());
                // A missing score shows five stars in the rating bar, and the same value as text.
                storeScoreShow.setRating(store.get("score")==null?5:Float.valueOf(store.get("score").toString()));
                storeScore.setText(""+ (store.get("score")==null?5:Float.valueOf(store.get("score").toString())));
                storeAddress.setText("地点："+(store.get("address")==null?"":store.get("address").toString()));
                storeWorTime.setText("营业："+(store.get("workTime")==null?"":store.get("workTime").toString()));
                //距离
                float distance = 0;
                // calculateLineDistance gives meters between the app's stored location and the
                // store; a missing or non-numeric lat or lng throws here and leaves distance at 0.
                try {
                    distance = AMapUtils.calculateLineDistance(mBaseApplication.getLocation(),
                            new LatLng(Float.valueOf(store.get("lat").toString()), Float.valueOf(store.get("lng").toString())));
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Written even when the calculation failed, so the map carries a distance, 0
                    // in that case, when it is passed to StoreHomeActivity.
                    store.put("distance",distance);
                }
                String str = "";
                // Under 1000 meters the label shows meters, otherwise kilometers: 850.5 gives
                // "850.50m", and 1234 becomes 1234*0.001 = 1.234, shown as "1.23Km".
                if(distance<1000){
                    str = decimalFormat.format(distance) + "m";
                }else{
                    str = decimalFormat.format(distance*0.001)+"Km";
                }
                storeDistance.setText("(距您"+str+")");

                // Root URL plus the store's relative url; with no url the share link is the root
                // alone.
                shareUrl = Constants.APP_ROOT_URL+(store.get("url")==null?"":store.get("url").toString());
            }
            // Also runs for a blank extra, since picDatas starts empty and only httpData fills it.
            picListView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            picAdapter = new GrideImageFullAdaper(this, picDatas);
            picListView.setAdapter(picAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initBanner(){
        List banners = new ArrayList();
        // covers is a JSON string of objects, and each one must have a "url" entry for the loop
        // below.
        if(store!=null && store.get("covers")!=null){
            banners = MyGson.fromJsonList(store.get("covers").toString());
        }

        // Cleared first so a repeat call does not add the same images twice to the adapter's list.
        bannerImages.clear();
        for(Object i:banners){
            Map m = (Map) i;
            bannerImages.add(m.get("url").toString());
        }
        banner.setAdapter(new BannerImageAdapter(bannerImages) {
            @Override
            public void onBindView(Object holder, Object data, int position, int size) {
                BannerImageHolder bh = (BannerImageHolder) holder;
                // Each image URL is loaded by Glide with 30-pixel rounded corners.
                Glide.with(bh.itemView)
                        .load(data.toString())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(bh.imageView);
            }
        })
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(this))
                .setIndicatorSelectedColor(getResources().getColor(R.color.colorPrimary))
                .setIndicatorNormalColor(getResources().getColor(R.color.colorBg))
                .setIndicatorWidth(10,10)
                .isAutoLoop(true)
                .start();

    }

    @OnClick(R.id.go_store)
    public void onGoStoreClick(){
        mIntent = new Intent(this,StoreHomeActivity.class);
        // The whole store map, including the computed distance, is passed as JSON.
        mIntent.putExtra("store", MyGson.toJson(store));
        ToolsUtil.showActivity(activity, mIntent);
    }

    @OnClick(R.id.store_phone)
    public void onPhoneClick(){
        // Without a contact number the tap does nothing; otherwise the dialer opens with the
        // number filled in, and no call is placed.
        if(store.get("contactNumber") != null){
            mIntent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + store.get("contactNumber").toString());
            mIntent.setData(data);
            startActivity(mIntent);
        }
    }

    /**
     * 请求商家活动
     * @param serial
     */
    public void httpData(String serial){
        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_ORGANIZATION_ACTIVE);
        AsyncTaskHandler task = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String body) {
                try{
                    Log.e(TAG, "商家活动请求结果:"+body);
                    Result result = MyGson.fromJson(body,Result.class);
                    // Only code 0 counts as success; any other code, or any parse or cast error
                    // caught below, leaves the page as it was.
                    if(result.getCode() == 0){
                        List<Map> list = (List<Map>) result.getData();
                        // Only the first activity in the list is shown, and an empty list changes
                        // nothing.
                        if(list.size()>0){
                            Map m = list.get(0);
                            activeContent.setText(m.get("content").toString());
                            // Replaces the store url set in initView, so a share after this point
                            // links to the activity.
                            shareUrl = Constants.APP_ROOT_URL+(m.get("url")==null?"":m.get("url").toString());

                            picDatas.clear();
                            // The "cover" field is itself a JSON string of objects; each gets an
                            // "img" entry holding the same value as its "url" before it joins the
                            // adapter's list.
                            List<Map> pics = MyGson.fromJsonList(m.get("cover").toString());
                            for(Map i:pics){
                                i.put("img",i.get("url"));
                            }
                            picDatas.addAll(pics);
                            // The list was changed in place, so this call is what makes the
                            // RecyclerView redraw.
                            picAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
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
        },helper);
        // The serial is the task's only argument, and the results arrive through the callback
        // above after onCreate has returned.
        task.execute(serial);
    }
    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onPause() {
        // Down events go to the registry before the super call, mirroring the up events, which are
        // sent after it.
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
     * Backs getLifecycle, so observers such as the banner receive exactly the events the callbacks
     * above pass in.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
