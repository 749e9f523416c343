/*
 * Base for the app's screens. onCreate fills the shared fields (this activity, a blank Intent, the
 * application and its cache) and registers the activity with the application, so subclasses must
 * call super.onCreate before using them. A shared Handler starts an app update download when it
 * receives message 99, and the two toast helpers show short messages at the default position or
 * centered.
 */
package com.vellavex.app.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.UpgradeUtil;

import org.afinal.simplecache.ACache;

/**
 * 界面基类
 */
public class BaseActivity extends Activity {

    // 网页缓存目录
    public static final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * A blank Intent that subclasses can reuse; it is null until onCreate runs.
     */
    public Intent mIntent;
    public Activity activity;
    public MyApplication mBaseApplication;
    // 缓存工具
    public ACache mCache;
    // 图片加载配置
    public RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.nopic)
            .error(R.mipmap.nopic);

    /**
     * Created at field initialization, so it is tied to the looper of the thread that builds the
     * activity.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 99 carries apkUrl and apkName in its data bundle and starts the download
            // with a progress dialog.
            if (msg.what == 99) {//版本下载
                String apkUrl = msg.getData().getString("apkUrl");
                String apkName = msg.getData().getString("apkName");
                // Uses the activity field set in onCreate, so a message 99 handled before onCreate
                // would have no activity.
                UpgradeUtil upgradeUtil = new UpgradeUtil(activity);
                upgradeUtil.downloadApp(apkUrl, apkName);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mIntent = new Intent();
        mBaseApplication = (MyApplication) getApplication();
        mCache = mBaseApplication.mCache;
        // Registers this screen with the application, which keeps its own record of open
        // activities.
        mBaseApplication.addActivity(this);
    }

    public void DisplayToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 居中显示提示
     */
    public void DisPlay(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        // CENTER places the toast in the middle of the screen instead of the default position near
        // the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
