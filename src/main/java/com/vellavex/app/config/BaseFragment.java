/*
 * Base fragment that gives subclasses the shared application, its cache and a Handler, all set as
 * fields when the fragment object is built.
 */
package com.vellavex.app.config;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.vellavex.app.MyApplication;

import org.afinal.simplecache.ACache;

/**
 * 碎片基类
 */
public class BaseFragment extends Fragment {

    public Intent mIntent;
    // 创建时即可使用，未显示的碎片也能读写缓存
    public MyApplication mBaseApplication = MyApplication.mApp;
    /**
     * This is read while the object is being built, so MyApplication.mApp must already be set
     * before any BaseFragment is created.
     */
    public ACache mCache = mBaseApplication.mCache;
    public Handler mHandler = new Handler();

    public void DisplayToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }
}
