/*
 * Runs the launch screen. It asks for a set of permissions if any is missing, restores a cached
 * login, and pages through launch images in a banner, with a skip button to the main screen. The
 * banner pictures come from launch data cached on an earlier run. Each resume fetches fresh launch
 * data and only writes it to the cache, so new pictures appear on the next launch. Banner clicks
 * map back to the same cached entries by position to open a web page. The activity is also its own
 * lifecycle owner and forwards its callbacks into a registry that the banner observes.
 */
package com.vellavex.app.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.config.LoginAccount;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * APP启动
 */
public class SplashActivity extends BaseActivity implements OnBannerListener, LifecycleOwner {
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Cached launch entries, read once in onCreate. The banner image list is built from it in the
     * same order, so a banner position indexes straight into it.
     */
    private List<Map> launchs = new ArrayList<>();

    /**
     * Lifecycle events are pushed in by hand from each callback, and the banner's lifecycle
     * observer watches this registry.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    private String[] permissions = new String[]{
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_PHONE_NUMBERS,
        Manifest.permission.VIBRATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ON_CREATE follows super.onCreate, while the pause, stop and destroy events are sent
        // before their super calls, so observers see the registry move in step with the activity.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_splash, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        String noPermission = "";
        // Each check's result is appended to one string, and the prompt appears when any of them
        // adds the text false.
        for (String permission: permissions) {
            noPermission += ToolsUtil.checkNoPermission(activity, permission);
        }
        if(noPermission.contains("false")){
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("使用示例应用服务需要您同意包括位置访问，网络访问，文件存储，相册访问在内的权限！");
            builder.setTitle("授权提示");

            builder.setPositiveButton("立即授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Accepting dismisses the prompt and moves on to the system request in
                    // initPermission.
                    initPermission();
                }
            });
            builder.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Declining closes the splash screen without going further.
                    finish();
                }
            });
            builder.create().show();
        }
        //用户登录信息
        if(mCache.getAsObject("LOGINED") != null){
            // A login stored under "LOGINED" in an earlier session is put back on the application
            // object.
            mBaseApplication.setLoginAccount((LoginAccount)mCache.getAsObject("LOGINED"));
        }
        mBaseApplication.getLoginAccount();
        List<String> imgs = new ArrayList<>();
        // This default picture is used unless the cache holds a non-empty launch list.
        imgs.add("http://app.example/static/splash/default.jpg");
        String launchResult = mCache.getAsString(Constants.CACHE_APP_LAUNCH);
        if(!StringUtils.isBlank(launchResult)){
            // Holds the JSON cached by getAppLaunch. For example, three entries give three banner
            // pages, each taken from its "cover" value, which every entry must have because
            // toString is called on it.
            launchs = MyGson.fromJsonList(launchResult);
            if(launchs.size() > 0) {
                imgs.clear();
                for (Map m : launchs) {
                    imgs.add(m.get("cover").toString());
                }
            }
        }
        //配置页码
        IndicatorConfig.Margins indicatorConfig = new IndicatorConfig.Margins();
        // Lifts the circle indicator 200 off the banner's bottom edge.
        indicatorConfig.bottomMargin = 200;
        // The adapter pages over imgs, the default picture when nothing is cached.
        banner.setAdapter(new BannerImageAdapter(imgs){
            @Override
            public void onBindView(Object holder, Object data, int position, int size) {
                BannerImageHolder imageViewHolder = (BannerImageHolder) holder;
                // Each page loads the picture address held in data, cropped with a corner radius
                // of 30; paging does not loop on its own.
                Glide.with(imageViewHolder.itemView)
                        .load(data.toString())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(imageViewHolder.imageView);
            }
        }).addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(this))
                .setIndicatorMargins(indicatorConfig)
                .setIndicatorSelectedColor(getResources().getColor(R.color.colorPrimary))
                .setIndicatorNormalColor(getResources().getColor(R.color.colorBg))
                .setIndicatorWidth(16,16)
                .setOnBannerListener(this).isAutoLoop(false).start();

        ((TextView)findViewById(R.id.skip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Skipping opens the main screen and finishes the splash, so pressing back
                    // does not return here.
                    mIntent = new Intent(SplashActivity.this, MainActivity.class);
                    ToolsUtil.showActivity(activity, mIntent);
                    finish();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        Animation animation = new TranslateAnimation(1.0f, 1.0f, 1.0f, 1.0f);
        animation.setDuration(1000 * 5);
        banner.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Falls back to the application instance when the inherited field is unset.
        if(mBaseApplication == null){
            mBaseApplication = MyApplication.mApp;
        }
        // Runs on every resume, so returning to this screen fetches the launch data again.
        getAppLaunch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The banner starts here and stops in onStop, so it only runs while the screen is visible.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // 开始轮播
        banner.start();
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
        //结束轮播
        banner.stop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        // With no cached entries the banner shows only the default picture, and clicking it does
        // nothing.
        if(launchs.size() > 0){
            Map link = launchs.get(position);
            Log.e("轮播图", "OnBannerClick: " + MyGson.toJson(link));
            // Entries without a url are not clickable. An entry with a url must also have a name,
            // since both are turned into strings for the web screen.
            if(link.get("url") == null) return;
            mIntent = new Intent(this , QMUIWebActivity.class);
            mIntent.putExtra("title", link.get("name").toString());
            mIntent.putExtra("url", link.get("url").toString());
            ToolsUtil.showActivity(SplashActivity.this , mIntent);
        }
    }

    public void initPermission(){
        try {
            // Runtime permission requests exist only from API level 23, so below that nothing is
            // asked here.
            if(Build.VERSION.SDK_INT >= 23){
                ToolsUtil.openPermission(this, permissions);
            }
        } catch (Exception e) {
            Log.e("开启权限：","开始求权限");
            e.printStackTrace();
        }
    }

    // 获取APP启动数据
    public void getAppLaunch() {
        try {
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.APP_LAUNCH);
            AsyncTaskHandler task = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        // Only a response with code 0 and non-null data updates the cache. Any
                        // other code, a parse error or a failed task leaves the earlier launch
                        // data in place.
                        Result data = MyGson.fromJson(String.valueOf(result), Result.class);
                        Log.e("APP启动数据", data.getMessage() + "=" + data.getCode());
                        if (data.getCode() == 0) {
                            if (null != data.getData()) {
                                // Stored as JSON under the key that onCreate reads, so the next
                                // launch builds its banner from it.
                                mCache.put(Constants.CACHE_APP_LAUNCH, MyGson.toJson(data.getData()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskFailed() {
                }

            }, httpTaskHelper);
            task.execute("2.1.10");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        // Returns the single registry that follows this activity's lifecycle.
        return lifecycleRegistry;
    }
}
