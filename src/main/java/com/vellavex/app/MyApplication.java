/*
 * Application subclass that holds process-wide state. Screens share static lists and maps through
 * it, while instance fields keep the login account, location, city and a list of open activities.
 * The static block installs SmartRefreshLayout's default header and footer before any refresh
 * layout is built. attachBaseContext installs MultiDex first. onCreate then builds the Gson
 * instance, assigns mApp, creates the ACache, fills the emoticon tables and starts the JMessage
 * client and QMUI swipe-back manager. Other classes read mApp statically, so they depend on
 * onCreate having run.
 */
package com.vellavex.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.im.android.api.JMessageClient;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.activity.chat.ChatActivity;
import com.vellavex.app.config.AppConfig;
import com.vellavex.app.config.LoginAccount;
import com.vellavex.app.config.Vip;
import com.vellavex.app.jpush.GlobalEventListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;

public class MyApplication extends MultiDexApplication {

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs for every header created, giving each one the primary color with white
                // text.
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Assigned in onCreate, so getContext() returns null before that.
     */
    private static Context context;

    public static LinkedList<Map> childs = new LinkedList<>();
    public static LinkedList<Map> homeChilds = new LinkedList<>();
    public static AppConfig appConfig = new AppConfig();
    public static List<Vip> appVips = new ArrayList<>();
    public static boolean payed = false;
    public static Map payData = new HashMap<>();
    public static Map<String, Object> fetus;
    public static List<String> mEmoticons = new ArrayList<String>();
    public static Map<String, Integer> mEmoticonsId = new HashMap<String, Integer>();
    public static List<String> mEmoticons_Face = new ArrayList<String>();
    public ChatActivity chatActivity;
    public MainActivity mainActivity;
    private boolean notchScreen;
    private boolean beiyunTools;

    public Vibrator mVibrator;
    /**
     * Null until onCreate sets it. MyGson copies it into its own static field when that class is
     * first loaded.
     */
    public static MyApplication mApp;
    private LatLng location;  //定位坐标信息
    public Gson mGson;
    private boolean isDownload;
    private String curCity;

    private Map<String, Object> selectedChild = new HashMap<>();
    private long loginDay = 0l;
    /**
     * Filled by addActivity. clearActivity finishes every entry and empties the list. backHome
     * keeps activities whose simple class name is MainActivity open but still clears the list, so
     * those are no longer tracked.
     */
    private List<Activity> activities = new ArrayList<>();

    // 缓存工具
    public ACache mCache = null;
    // 表情图片缓存
    public HashMap<String, SoftReference<Bitmap>> mFaceCache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Creates the Gson only once; later calls keep the existing instance.
     */
    private void getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
    }

    public static Context getContext() {
        return context;
    }

    public void addActivity(Activity activity){
        this.activities.add(activity);
    }

    public void clearActivity(){
        if(this.activities != null){
            for (Activity activity : activities){
                activity.finish();
            }
            this.activities.clear();
        }
    }

    public void backHome(){
        if(this.activities != null){
            for (Activity activity : activities){
                // Compares simple names, so a class called MainActivity in any package is also
                // spared.
                if(!MainActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())){
                    activity.finish();
                }
            }
            this.activities.clear();
        }
    }

    private LoginAccount loginAccount = null;

    public void setLoginAccount(LoginAccount loginAccount){
        this.loginAccount = loginAccount;
    }

    public LoginAccount getLoginAccount(){
        return this.loginAccount;
    }

    public long getLoginDay() {
        return loginDay;
    }

    public void setLoginDay(long loginDay) {
        this.loginDay = loginDay;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public boolean isNotchScreen() {
        return notchScreen;
    }

    public void setNotchScreen(boolean notchScreen) {
        this.notchScreen = notchScreen;
    }

    public boolean isBeiyunTools() {
        return beiyunTools;
    }

    public void setBeiyunTools(boolean beiyunTools) {
        this.beiyunTools = beiyunTools;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        try {
            getGson();
            // mApp is assigned after getGson, so whenever mApp is non-null its mGson is already
            // set for MyGson.
            mApp = this;
            mCache = ACache.get(this);
            // Builds entries for faces 1 to 59. For example, i = 3 gives the key "<img
            // align='absmiddle' class='face' src='/static/emoji/face_3.png' />", mapped to the
            // mipmap face_3. getIdentifier returns 0 for a missing resource rather than throwing,
            // so the loop stops early only on an exception. Both emoticon lists receive the same
            // strings in the same order.
            for (int i = 1; i < 60; i++) {
                try {
                    String emoticonsContent = "<img align='absmiddle' class='face' src='/static/emoji/face_" + i + ".png' />";
                    int emoticonsId = getResources().getIdentifier("face_" + i, "mipmap",
                            getPackageName());
                    mEmoticons.add(emoticonsContent);
                    mEmoticons_Face.add(emoticonsContent);
                    mEmoticonsId.put(emoticonsContent, emoticonsId);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Shares the outer try with the steps above, so an exception earlier in onCreate skips
            // JMessage and QMUI initialization.
            initJpush();
            QMUISwipeBackActivityManager.init(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initJpush() {
        JMessageClient.setDebugMode(true);
        JMessageClient.init(getApplicationContext(), false);        // 初始化 SDK
        //注册自定义全局事件监听
        JMessageClient.registerEventReceiver(new GlobalEventListener(getApplicationContext()));
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext so that classes from secondary dex files can load before
        // onCreate.
        MultiDex.install(this);
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public Map<String, Object> getSelectedChild() {
        return selectedChild;
    }

    public void setSelectedChild(Map<String, Object> selectedChild) {
        this.selectedChild = selectedChild;
    }

    public String getCurCity() {
        return curCity;
    }

    public void setCurCity(String curCity) {
        this.curCity = curCity;
    }

}
