/*
 * Runs an app update download with a blocking progress dialog, then opens the system installer.
 * downloadApp shows the dialog and hands this object to HttpUtil.downloadAPK. The download then
 * calls setMax, downLoading and finally downSuccess or downFailed, each of which moves to the UI
 * thread to update or close the dialog. downloadApp must run first, because every callback uses
 * the dialog and file name it sets.
 */
package com.vellavex.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpUtil;

import java.io.File;

/**
 * 新版本下载与安装，下载进度由 HttpUtil.downloadAPK 回调
 */
public class UpgradeUtil {

    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Kept so downSuccess can find the downloaded file by the same name that was passed to the
     * download.
     */
    private String apkName;

    public UpgradeUtil(Activity activity) {
        this.activity = activity;
    }

    public void downloadApp(String apkUrl, String apkName) {
        this.apkName = apkName;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("版本更新");
        progressDialog.setMessage("正在下载新版本，请稍候...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be dismissed by the user, so only downSuccess or downFailed closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        HttpUtil.downloadAPK(this, apkUrl, apkName);
    }

    /**
     * 安装包大小
     */
    public void setMax(final long max) {
        // runOnUiThread runs the update immediately on the UI thread or posts it there otherwise,
        // so it is valid from any calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The total size is cast to int because the progress dialog takes an int maximum.
                progressDialog.setMax((int) max);
            }
        });
    }

    /**
     * 已下载大小
     */
    public void downLoading(final int size) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setProgress(size);
            }
        });
    }

    /**
     * 下载完成，打开安装
     */
    public void downSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // Expects the package under Constants.BASE_PATH with the name given to
                // downloadApp.
                File apkFile = new File(Constants.BASE_PATH, apkName);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK starts the installer as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri;
                // From API 24 a file URI cannot be shared with another app, so a FileProvider
                // content URI is used with a temporary read grant. The authority must match the
                // package name plus .fileprovider.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(apkFile);
                }
                // The package-archive MIME type makes the system route the intent to the
                // installer.
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 下载失败
     */
    public void downFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                ToolsUtil.displayToast("新版本下载失败，请稍后重试！", activity);
            }
        });
    }
}
