/*
 * Base activity for third-party callback screens: onCreate copies the shared MyApplication and its
 * ACache into fields for subclasses, and DisplayToast shows a short toast.
 */
package com.vellavex.app.config;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.vellavex.app.MyApplication;

import org.afinal.simplecache.ACache;

/**
 * 第三方回调界面基类
 */
public class BaseEntryActivity extends Activity {

    public MyApplication mBaseApplication;
    public ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields stay null until this runs, so subclasses must call super.onCreate before
        // they use them.
        mBaseApplication = (MyApplication) getApplication();
        mCache = mBaseApplication.mCache;
    }

    public void DisplayToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
