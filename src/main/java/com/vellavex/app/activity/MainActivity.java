/*
 * Hosts the app's main screen: a five-page pager with a bottom tab bar, plus the session, push and
 * cached-data upkeep that runs around it. onCreate restores the saved login from the shared ACache
 * and refreshes the tokens once they are older than 1.5 hours. It then builds the pager and tabs
 * and sends asynchronous requests for a version check, app config and VIP plans. onResume
 * refetches config and VIP plans and, while a member principal exists, sets JPush tags, registers
 * the member with JMessage and reloads the child list. Each request callback writes its JSON into
 * the cache and then into static MyApplication fields, which form the state shared with other
 * screens; mHandler turns message codes into activity launches or an APK download.
 */
package com.vellavex.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jmessage.support.qiniu.android.utils.StringUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.UpgradeUtil;
import com.vellavex.app.activity.login.LoginActivity;
import com.vellavex.app.activity.member.BindPhoneActivity;
import com.vellavex.app.activity.member.StateActivity;
import com.vellavex.app.activity.member.child.MyChildActivity;
import com.vellavex.app.activity.tool.MessageActivity;
import com.vellavex.app.config.AppConfig;
import com.vellavex.app.config.LoginAccount;
import com.vellavex.app.config.Vip;
import com.vellavex.app.fragment.GoodsFragment;
import com.vellavex.app.fragment.HomeFragment;
import com.vellavex.app.fragment.KnowledegFragment;
import com.vellavex.app.fragment.MineFragment;
import com.vellavex.app.fragment.ShopFragment;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.jpush.ExampleUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.vellavex.app.jpush.TagAliasOperatorHelper;
import com.vellavex.app.widgets.CustomDialog;
import com.vellavex.app.widgets.UpgradePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;

/**
 * Implements the geocode listener so geocoderSearch can report results straight to this activity
 * through onGeocodeSearched.
 */
public class MainActivity extends FragmentActivity implements GeocodeSearch.OnGeocodeSearchListener {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Kept so the anonymous Handler below can hand this activity to ToolsUtil without writing
     * MainActivity.this.
     */
    private Activity activity = this;
    /**
     * Taken from the application in onCreate; it holds login, config, VIP and child JSON between
     * runs, and every method here that reads it depends on onCreate having run first.
     */
    private ACache mCache;//缓存
    private MyApplication mBaseApplication;
    /**
     * Anchor for the upgrade popup in checkVersion; bound by ButterKnife and looked up again in
     * onCreate.
     */
    @BindView(R.id.parent)
    RelativeLayout parent;
    /**
     * Tab bar whose child order has to match the page order, because setBottomChecked styles
     * children by position.
     */
    private LinearLayout bottomMenu;
    /**
     * True only between onResume and onPause; static so other classes can read it without holding
     * this activity.
     */
    public static boolean isForeground = false;
    /**
     * Created in initMapView and stopped and destroyed in onDestroy; stays null if its constructor
     * threw.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private GeocodeSearch geocoderSearch = null;
    /**
     * Principal map of the logged-in account, filled in onCreate from the cache and again in
     * onResume; the getMyTags callback reads its serial and vip entries.
     */
    private Map<String, Object> member = null;

    @BindView(R.id.viewPager)
    QMUIViewPager viewPager;
    /* 存储碎片 */
    private List<QMUIFragment> fragmentList = new ArrayList<>();

    /**
     * Page order is load-bearing: index 0 is cast to HomeFragment by changeHasMsg and getMyChilds,
     * and the tab-click switch and setBottomChecked map ids and icons to these same five
     * positions.
     */
    private QMUIFragment[] fragments = {
            new HomeFragment(),
            new GoodsFragment(),
            new ShopFragment(),
            new KnowledegFragment(),
            new MineFragment()
    };
    /**
     * Stops onCreate and a failed token refresh from both opening LoginActivity; nothing in this
     * class sets it back to false, so it holds for the life of this activity instance.
     */
    private boolean isShowLogin = false;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            getAppConfig();
            getAppVips();
            isForeground = true;
            mBaseApplication = MyApplication.mApp;
            if (mBaseApplication.getLoginAccount() != null && mBaseApplication.getLoginAccount().getPrincipal() != null) {
                member = mBaseApplication.getLoginAccount().getPrincipal();
                // Push is initialised and resumed on each resume while logged in, before the
                // registration ID is read.
                JPushInterface.init(getApplicationContext());
                JPushInterface.resumePush(getApplicationContext());
                String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
                // An empty registration ID only shows a toast; tagging and registration below
                // still go ahead.
                if (registrationID.isEmpty()) {
                    Toast.makeText(this, "Get registration fail, JPush init failed!", Toast.LENGTH_SHORT)
                            .show();
                }

                String memberTag = member.get("serial").toString();
                // The first tag set is the member serial plus both "vip" and "unvip"; getMyTags
                // later adds server tags, the serial and just one of the two VIP tags.
                String[] tags = new String[]{memberTag, "vip", "unvip"};
                Log.e(TAG, "onResume: memberTag:" + memberTag);
                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();

                tagAliasBean.action = TagAliasOperatorHelper.ACTION_ADD;
                // The shared sequence is incremented before use so each tag request hands
                // handleAction a fresh number.
                TagAliasOperatorHelper.sequence++;
                tagAliasBean.tags = new HashSet<String>(Arrays.asList(tags));
                tagAliasBean.isAliasAction = false;
                TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                // 注册极光用户
                RegisterOptionalUserInfo optionalUserInfo = new RegisterOptionalUserInfo();
                optionalUserInfo.setAvatar(member.get("accountPic").toString());
                optionalUserInfo.setNickname(member.get("nickname").toString());
                optionalUserInfo.setAvatar(member.get("accountPic").toString());
                // The member serial is used both as the signature and, below, as the JMessage user
                // name; the callback only logs the result, so the registration outcome does not
                // change anything else here.
                optionalUserInfo.setSignature(memberTag);
                if (memberTag != null) {
                    JMessageClient.register(memberTag, "YOUR_JMESSAGE_PASSWORD", optionalUserInfo, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            Log.e("谁知道注册", "gotResult: " + s);
                        }
                    });
                }
                Log.e(TAG, "onResume: 我的手机号" + member.get("phone"));
                // A blank phone opens BindPhoneActivity and stores 0 under CACHE_STATE_CHOOICE; an
                // absent phone entry throws at toString and ends in the catch, which skips
                // getMyChilds and getMyTags.
                if(StringUtils.isBlank(member.get("phone").toString())){
                    startActivity(new Intent(this, BindPhoneActivity.class));
                    mCache.put(Constants.CACHE_STATE_CHOOICE,0);
                }
                // Child data is reloaded only for a logged-in member, after the phone check.
                getMyChilds();
            }
            // Runs even without a login; its callback reads member, and any exception raised there
            // is caught and printed inside that callback.
            getMyTags();
        } catch (Exception e) {
            e.printStackTrace();
            checkMemberInfo();
        }

    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so the flag is already false while the pause proceeds.
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Parses the JSON that getAppConfig has just cached into the static MyApplication.appConfig; a
     * blank cache entry leaves the previous value in place.
     */
    private void initAppConfig() {
        String appConfig = mCache.getAsString(Constants.CACHE_APP_CONFIG);
        Log.e(TAG, "iniAppConfig: " + appConfig);
        if (!StringUtils.isBlank(appConfig)) {
            MyApplication.appConfig = MyGson.fromJson(appConfig, AppConfig.class);
            Log.e(TAG, "initAppConfig2: " + MyApplication.appConfig);
        }
    }

    /**
     * The TypeToken is needed so Gson builds an ArrayList of Vip rather than of generic maps; a
     * blank entry leaves MyApplication.appVips unchanged.
     */
    private void initAppVip() {
        String appVip = mCache.getAsString(Constants.CACHE_APP_VIP);
        Log.e(TAG, "iniAppVip: " + appVip);
        if (!StringUtils.isBlank(appVip)) {
            MyApplication.appVips = MyGson.fromJson(appVip, new TypeToken<ArrayList<Vip>>() {
            }.getType());
        }
    }

    /**
     * Resets the session only when the account or its principal is missing: it clears the
     * in-memory login and login day, deletes both cached login keys and opens LoginActivity. It is
     * called after onResume failures and on every page change, and does nothing while a complete
     * login exists; it does not consult isShowLogin.
     */
    public void checkMemberInfo() {
        if (mBaseApplication.getLoginAccount() == null || mBaseApplication.getLoginAccount().getPrincipal() == null) {
            Log.e(TAG, "checkMemberInfo: 用户信息状态");
            mBaseApplication.setLoginAccount(null);
            mBaseApplication.setLoginDay(0);
            mCache.remove("LOGINED");
            mCache.remove("LOGINED_TIME");
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
            // ButterKnife binds viewPager and parent from the inflated view before it becomes the
            // content view.
            ButterKnife.bind(this, view);
            setContentView(view);
            bottomMenu = (LinearLayout) findViewById(R.id.bottom_menu);
            mBaseApplication = MyApplication.mApp;
            mBaseApplication.addActivity(this);
            mCache = mBaseApplication.mCache;
            initMapView();
            // Stored on the application so other classes can reach this activity instance.
            mBaseApplication.mainActivity = this;
            // LOGINED holds the serialised LoginAccount and LOGINED_TIME the epoch milliseconds
            // when tokens were last saved, both written by refreshToken.
            if (mCache.getAsObject("LOGINED") != null) {
                mBaseApplication.setLoginAccount((LoginAccount) mCache.getAsObject("LOGINED"));
                member = mBaseApplication.getLoginAccount().getPrincipal();
                if (mCache.getAsObject("LOGINED_TIME") != null) {
                    mBaseApplication.setLoginDay((Long) mCache.getAsObject("LOGINED_TIME"));
                    Log.e(TAG, "onResume: 亲爱的" + ((new Date().getTime() - mBaseApplication.getLoginDay()) * 0.001));
                    // Age is (now − loginDay) ms × 0.001, giving seconds, compared with 1.5 × 60 ×
                    // 60 = 5400 s; tokens saved 2 hours ago give 7200 > 5400 and trigger
                    // refreshToken. Without LOGINED_TIME no refresh is tried.
                    if ((new Date().getTime() - mBaseApplication.getLoginDay()) * 0.001 > 1.5 * 60 * 60) {
                        refreshToken(mBaseApplication.getLoginAccount().getRefresh_token());
                    }
                }
            }
            // Login opens only when the user is not logged in and login has not already been
            // shown; the non-short-circuit & gives the same result as && for these two booleans.
            if (!ToolsUtil.isLogin(mBaseApplication) & !isShowLogin) {
                isShowLogin = true;
                startActivity(new Intent(this, LoginActivity.class));
            }
            parent = findViewById(R.id.parent);
            //添加碎片
            fragmentList.addAll(Arrays.asList(fragments));
            // The adapter hands back the prebuilt instances by position, so each page is one fixed
            // fragment, and the count follows fragmentList (five entries).
            QMUIFragmentPagerAdapter mAdapter = new QMUIFragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public QMUIFragment createFragment(int position) {
                    return fragmentList.get(position);
                }

                @Override
                public int getCount() {
                    return fragmentList.size();
                }

                @Override
                protected void populate(ViewGroup container, Object item, int position) {
                    super.populate(container, item, position);
                    Log.e(TAG, "createFragment: 滚动" + position);
                }
            };
            viewPager.setAdapter(mAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Every page change reruns checkMemberInfo, so swiping while logged out
                    // reopens login, and then the tab bar is updated to match the page.
                    checkMemberInfo();
                    setBottomChecked(i);

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            viewPager.setCurrentItem(0);
            initBottomMenu();
            // false means an up-to-date answer stays silent; only an available upgrade is shown.
            checkVersion(false);
            getAppConfig();
            getAppVips();
            // Cached child and fetus JSON give the home page data before getMyChilds returns.
            String childs = mCache.getAsString(Constants.CACHE_MY_CHILDS);
            String fetus = mCache.getAsString(Constants.CACHE_MY_FETUS);
            if (!StringUtils.isBlank(childs)) {
                MyApplication.childs = MyGson.fromJsonLinkedList(childs);
                // homeChilds is cleared first so rebuilding it from the cache does not append
                // duplicates.
                MyApplication.homeChilds.clear();
                for (Map c : MyApplication.childs) {
                    // A child stays on the home list while the date 6 × 12 = 72 months after
                    // birth, from getNextMonth, is today or later. yyyy-MM-dd strings sort in date
                    // order, so compareTo works; a child born 71 months ago is kept, one born 73
                    // months ago is dropped.
                    String nextMonth = DataTransferUtil.getNextMonth(6 * 12, "yyyy-MM-dd", DataTransferUtil.string2Date("yyyy-MM-dd", c.get("birth").toString()));
                    if (nextMonth.compareTo(DataTransferUtil.getDate("yyyy-MM-dd")) >= 0) {
                        MyApplication.homeChilds.add(c);
                    }
                }
            }
            if (!StringUtils.isBlank(fetus)) {
                MyApplication.fetus = MyGson.fromJson(fetus);
            }

            // Only the first home child is marked checked; with an empty list nothing is marked.
            for (int i = 0; i < MyApplication.homeChilds.size(); i++) {
                MyApplication.homeChilds.get(i).put("checked", i == 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab ids map to pages through the switch rather than by child order: dashboard→0, store→1,
     * notifications→2, home→3, mine→4. setCurrentItem(…, false) jumps without animation, and
     * setBottomChecked is called directly because the pager reports no page change when the tapped
     * page is already current.
     */
    public void initBottomMenu() {
        for (int i = 0; i < bottomMenu.getChildCount(); i++) {
            View view = bottomMenu.getChildAt(i);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "onClick: >>>>>>>>>" + v.getId() + " " + (v.getId() == R.id.navigation_home));
                    switch (v.getId()) {
                        case R.id.navigation_dashboard:
                            viewPager.setCurrentItem(0, false);
                            setBottomChecked(0);
                            break;
                        case R.id.navigation_home:
                            viewPager.setCurrentItem(3, false);
                            setBottomChecked(3);
                            break;
                        case R.id.navigation_mine:
                            viewPager.setCurrentItem(4, false);
                            setBottomChecked(4);
                            break;
                        case R.id.navigation_notifications:
                            viewPager.setCurrentItem(2, false);
                            setBottomChecked(2);
                            break;
                        case R.id.navigation_store:
                            viewPager.setCurrentItem(1, false);
                            setBottomChecked(1);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Each tab child must be a RelativeLayout whose children are an indicator (0), an ImageView
     * (1) and a TextView (2). Only the tab at index gets the visible indicator, its "on" icon and
     * colorPrimary text; an index that matches no child turns every tab off.
     */
    public void setBottomChecked(int index) {
        for (int i = 0; i < bottomMenu.getChildCount(); i++) {
            RelativeLayout layout = (RelativeLayout) bottomMenu.getChildAt(i);
            Log.e(TAG, "setBottomChecked: 子项数量" + layout.getChildCount());
            layout.getChildAt(0).setVisibility(index == i ? View.VISIBLE : View.GONE);
            Integer resId = null;
            switch (i) {
                case 0:
                    resId = index == i ? R.mipmap.footer_sy_on : R.mipmap.footer_sy_off;
                    break;
                case 1:
                    resId = index == i ? R.mipmap.footer_shop_on : R.mipmap.footer_shop_off;
                    break;
                case 2:
                    resId = index == i ? R.mipmap.footer_store_on : R.mipmap.footer_store_off;
                    break;
                case 3:
                    resId = index == i ? R.mipmap.footer_fx_on : R.mipmap.footer_fx_off;
                    break;
                case 4:
                    resId = index == i ? R.mipmap.footer_mine_on : R.mipmap.footer_mine_off;
                    break;
            }
            ((ImageView) layout.getChildAt(1)).setImageResource(resId);
            ((TextView) layout.getChildAt(2)).setTextColor(getResources().getColor(index == i ? R.color.colorPrimary : R.color.colorText));
        }
    }

    /**
     * Back opens the exit dialog instead of finishing directly. Every other key is passed on to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("你确定要退出" + getResources().getString(R.string.app_name) + "？");
            builder.setTitle("退出");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The application's activity list, which this activity joined in onCreate, is
                    // cleared before this one finishes.
                    mBaseApplication.clearActivity();
                    finish();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            // Returning false without calling super keeps the default Back handling from running,
            // so the activity stays open until "是" is chosen.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Callable from any thread because the update is posted to the UI thread; it depends on page 0
     * being a HomeFragment.
     */
    public void changeHasMsg(boolean hase) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((HomeFragment) fragmentList.get(0)).changeHasMsg(hase);
            }
        });

    }

    /**
     * Requests a single high-accuracy fix (setOnceLocation(true)); a successful fix goes to
     * MyApplication through setLocation. A null result or an error code other than 0 is ignored,
     * so the previous location stays. The geocoder shares this try, so a failure in the location
     * setup also leaves geocoderSearch null.
     */
    public void initMapView() {
//初始化定位
        try {
            mlocationClient = new AMapLocationClient(this);
//初始化定位参数
            mLocationOption = new AMapLocationClientOption();
//设置定位监听
            mlocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                        return;
                    }
//定位成功回调信息，设置相关消息
                    LatLng latLng = new LatLng(Double.valueOf(aMapLocation.getLatitude()), Double.valueOf(aMapLocation.getLongitude()));
                    Log.e(TAG, "onLocationChanged: 我的位置" + aMapLocation.getLatitude() + " " + aMapLocation.getLongitude());
                    mBaseApplication.setLocation(latLng);
                }
            });
//设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);
//设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
//启动定位
            mlocationClient.startLocation();
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isSee decides whether an up-to-date answer is reported. Result code 0 means an upgrade
     * exists: the popup is built once with mHandler and the data string, then reused and shown at
     * the top of parent. The version string given to executeThread matches the one in the
     * up-to-date toast.
     */
    public void checkVersion(final boolean isSee) {
        try {
            File baseFile = new File(Constants.BASE_PATH);
            if (!baseFile.exists()) {
                baseFile.mkdirs();
            }
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.CHECK_VERSION);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskComplete(String modelJson) {
                    try {
                        Result result = MyGson.fromJson(String.valueOf(modelJson), Result.class);
                        Log.e("获取版本结果" + HttpConfig.CHECK_VERSION, result.getMessage() + "=" + result.getCode());
                        if (result.getCode() == 0) {
                            if (upgradePopupWindow == null) {
                                upgradePopupWindow = new UpgradePopupWindow(getApplicationContext(), mHandler, result.getData().toString());
                            }
                            upgradePopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
                        } else if (isSee) {
                            Toast.makeText(MainActivity.this, "当前版本已是最新版本:V2.1.10", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskFailed() {

                }
            }, httpTaskHelper);
            asyncTaskHandler.executeThread("2.1.10");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetch then cache: on code 0 the data is re-serialised to JSON, stored under CACHE_APP_CONFIG
     * and parsed by initAppConfig into MyApplication.appConfig. Other codes, failures and
     * cancellations leave both unchanged. It runs from onCreate and each onResume, so the config
     * is refreshed on every return to the screen.
     */
    public void getAppConfig() {
        try {
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.APP_CONFIG);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskComplete(String modelJson) {
                    try {
                        Result result = MyGson.fromJson(String.valueOf(modelJson), Result.class);
                        Log.e("APP配置数据", result.getMessage() + "=" + result.getCode());
                        if (result.getCode() == 0) {
                            Log.e(TAG, "APP配置数据OnTaskComplete: " + MyGson.toJson(result.getData()));
                            mCache.put(Constants.CACHE_APP_CONFIG, MyGson.toJson(result.getData()));
                            initAppConfig();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskFailed() {

                }
            }, httpTaskHelper);
            asyncTaskHandler.executeThread("AppConfig");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fetch-then-cache path as getAppConfig, storing under CACHE_APP_VIP and parsing through
     * initAppVip into MyApplication.appVips.
     */
    public void getAppVips() {
        try {
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.APP_VIP);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskComplete(String modelJson) {
                    try {
                        Result result = MyGson.fromJson(String.valueOf(modelJson), Result.class);
                        Log.e("App会员套餐转换结果", result.getMessage() + "=" + result.getCode());
                        if (result.getCode() == 0) {
                            mCache.put(Constants.CACHE_APP_VIP, MyGson.toJson(result.getData()));
                            initAppVip();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskFailed() {

                }
            }, httpTaskHelper);
            asyncTaskHandler.executeThread("AppVips");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds child state from the server list. Entries of type "育儿期" go to childs, and also to
     * homeChilds while within 72 months of birth; an entry of type "怀孕期" becomes fetus, the last
     * one winning; other types are dropped. The three static fields are cleared first so the
     * result replaces rather than merges. Both are then cached as JSON, fetus possibly as null,
     * and HomeFragment is told to refresh.
     */
    public void getMyChilds() {
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_BABYS);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskComplete(String modelJson) {
                try {
                    String result1 = String.valueOf(modelJson);
                    Log.e(TAG, "获取宝宝请求结果:" + result1);
                    Result result = MyGson.fromJson(result1, Result.class);
                    if (result.getCode() == 0) {
                        // The data is cast to a list of maps; each entry must carry type, and
                        // child entries must also carry birth, or the exception ends the loop in
                        // the catch below.
                        List<Map> childs = (List<Map>) result.getData();
                        MyApplication.childs.clear();
                        MyApplication.homeChilds.clear();
                        MyApplication.fetus = null;
                        for (Map c : childs) {
                            Log.e(TAG, "OnTaskComplete: " + c.get("type").toString());
                            if ("育儿期".equals(c.get("type").toString())) {
                                MyApplication.childs.add(c);
                                String nextMonth = DataTransferUtil.getNextMonth(6 * 12, "yyyy-MM-dd", DataTransferUtil.string2Date("yyyy-MM-dd", c.get("birth").toString()));
                                if (nextMonth.compareTo(DataTransferUtil.getDate("yyyy-MM-dd")) >= 0) {
                                    MyApplication.homeChilds.add(c);
                                }
                            } else if ("怀孕期".equals(c.get("type").toString())) {
                                MyApplication.fetus = c;
                            }
                        }
                        for (int i = 0; i < MyApplication.homeChilds.size(); i++) {
                            MyApplication.homeChilds.get(i).put("checked", i == 0);
                        }
                        mCache.put(Constants.CACHE_MY_CHILDS, MyGson.toJson(MyApplication.childs));
                        mCache.put(Constants.CACHE_MY_FETUS, MyGson.toJson(MyApplication.fetus));
                        Log.e(TAG, "OnTaskComplete: 用户信息" + MyApplication.childs);
                        ((HomeFragment) fragmentList.get(0)).changeChildDatas();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskCancle() {
            }

            @Override
            public void OnTaskBegin() {

            }

            @Override
            public void OnTaskFailed() {

            }
        }, httpTaskHelper);
        asyncTaskHandler.executeThread("1");
    }

    /**
     * Sends JPush an add action with the server tags plus the member serial and exactly one of
     * "vip"/"unvip". vip is parsed as a Float, so "0" and "0.0" both give "unvip" and any other
     * number gives "vip". A non-zero code or null data sends nothing.
     */
    public void getMyTags() {
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_TAGS);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskComplete(String modelJson) {
                try {
                    String result1 = String.valueOf(modelJson);
                    Log.e(TAG, "获取单位标签请求结果:" + result1);
                    Result result = MyGson.fromJson(result1, Result.class);
                    if (result.getCode() == 0 && result.getData() != null) {
                        List<String> tags = (List<String>) result.getData();
                        tags.add(member.get("serial").toString());
                        tags.add(Float.valueOf(member.get("vip").toString()) == 0 ? "unvip" : "vip");
                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                        tagAliasBean.action = TagAliasOperatorHelper.ACTION_ADD;
                        TagAliasOperatorHelper.sequence++;
                        // Copying into a HashSet drops duplicates, such as a server tag equal to
                        // the serial.
                        tagAliasBean.tags = new HashSet<String>(tags);
                        tagAliasBean.isAliasAction = false;
                        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskCancle() {
            }

            @Override
            public void OnTaskBegin() {

            }

            @Override
            public void OnTaskFailed() {

            }
        }, httpTaskHelper);
        asyncTaskHandler.executeThread("2");
    }

    /**
     * Exchanges the given refresh token for new tokens. Success updates both tokens on the
     * in-memory account and rewrites LOGINED and LOGINED_TIME, which restarts the 1.5-hour window
     * checked in onCreate. Any other code logs the user out the way checkMemberInfo does and opens
     * LoginActivity unless this activity has already shown it.
     */
    public void refreshToken(String token) {
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.REFRESH_TOKEN);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskComplete(String modelJson) {
                // the response carries the new tokens, so it is not logged
                Log.e(TAG, "OnTaskComplete: 刷新结果");
                Result result = MyGson.fromJson(modelJson, Result.class);
                if (result.getCode() == 0) {
                    // This local map hides the parameter of the same name; from here on, token
                    // means the response data.
                    Map token = (Map) result.getData();
                    mBaseApplication.getLoginAccount().setAccess_token((String) token.get("access_token"));
                    mBaseApplication.getLoginAccount().setRefresh_token((String) token.get("refresh_token"));
                    mCache.put("LOGINED", mBaseApplication.getLoginAccount());
                    // Saved in milliseconds, the unit the age check in onCreate multiplies by
                    // 0.001.
                    mCache.put("LOGINED_TIME", new Date().getTime());
                } else {
                    mBaseApplication.setLoginAccount(null);
                    mBaseApplication.setLoginDay(0);
                    mCache.remove("LOGINED");
                    mCache.remove("LOGINED_TIME");
                    if (!ToolsUtil.isLogin(mBaseApplication) & !isShowLogin) {
                        isShowLogin = true;
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        }, httpTaskHelper);
        asyncTaskHandler.executeThread(token);
    }

    /**
     * for push
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.mdkj,qingmiao.MESSAGE_RECEIVED_ACTION";
    /**
     * Extra keys MessageReceiver reads from the broadcast intent.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Assigned only by registerMessageReceiver.
     */
    private MessageReceiver mMessageReceiver;


    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent within this app through the
     * same manager reach the receiver, and only those with MESSAGE_RECEIVED_ACTION.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 经纬地址解析
     * */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        Log.e(TAG, "onGeocodeSearched: " + geocodeResult);
        for (GeocodeAddress geocodeAddress : geocodeResult.getGeocodeAddressList()) {
            Log.e(TAG, "onGeocodeSearched: " + MyGson.toJson(geocodeAddress));
            LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
            LatLng latLng = new LatLng(Double.valueOf(latLonPoint.getLatitude()), Double.valueOf(latLonPoint.getLongitude()));
            mBaseApplication.setLocation(latLng);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Codes: 1 opens StateActivity for result 100, 2 opens MyChildActivity for result 101, 99
     * downloads an APK using the "apkUrl" and "apkName" bundle strings, 101 opens SearchActivity
     * and 102 opens MessageActivity. The message code 101 is separate from request code 101.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//转到每日状态
                Intent intent = new Intent(getApplicationContext(), StateActivity.class);
                ToolsUtil.showActivityResult(activity, intent, 100);
            } else if (msg.what == 2) {//转到我的宝宝
                Intent intent = new Intent(getApplicationContext(), MyChildActivity.class);
                ToolsUtil.showActivityResult(activity, intent, 101);
            } else if (msg.what == 99) {//版本下载
                String downloadUrl = msg.getData().getString("apkUrl");
                String apkName = msg.getData().getString("apkName");
                UpgradeUtil upgradeUtil = new UpgradeUtil(MainActivity.this);
                upgradeUtil.downloadApp(downloadUrl, apkName);
            } else if (msg.what == 101) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                ToolsUtil.showActivity(activity, intent);
            } else if (msg.what == 102) {
                Intent intent = new Intent(MainActivity.this, MessageActivity.class);
                ToolsUtil.showActivity(activity, intent);
            }
        }

        ;
    };
    /**
     * Built on the first upgrade answer in checkVersion and reused by later ones.
     */
    private PopupWindow upgradePopupWindow;
}
