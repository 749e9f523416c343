/*
 * Static helpers for network calls: blocking GET and form POST that return the response body as a
 * string, an asynchronous multipart image upload, and a streamed package download that reports
 * progress. Each method first checks network availability through NetworkUtils on the application
 * instance and builds a fresh OkHttpClient for that one call. When authorization is requested and
 * a login account exists, an Authorization header is added from the account's token type and
 * access token. The blocking methods start from a JSON error string and replace it with the body,
 * or with the exception message, before rewriting some failure messages into fixed JSON replies
 * with code 1.
 */
package com.vellavex.app.http;

import android.util.Log;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.UpgradeUtil;
import com.vellavex.app.config.LoginAccount;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {

    /**
     * Every uploaded part is labeled image/jpeg, whatever the file actually holds.
     */
    private static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/jpeg");

    public static String httpGet(String url, boolean authorization) {
        // Returned unchanged when no network is available, because the request block is skipped.
        String netValue = MyGson.toJson(Result.error("网络状态不佳", null));
        try {
            if (NetworkUtils.isNetworkAvailable(MyApplication.mApp)) {
                LoginAccount mLoginAccount = MyApplication.mApp.getLoginAccount();
                OkHttpClient okHttpClient = new OkHttpClient();
                final Request.Builder requestBuilder = new Request.Builder()
                        .url(url);
                Log.e("GET", "httpGet: " + mLoginAccount);
                if (authorization && mLoginAccount != null) {
                    // Token type and access token are joined with nothing between them, so any
                    // separating space must already be part of the stored token type.
                    requestBuilder.header("Authorization",mLoginAccount.getToken_type() + mLoginAccount.getAccess_token());
                }
                Log.e("GET", "httpGet: " + url);
                Request request = requestBuilder.build();
                // execute() blocks until the response arrives, so callers must not be on Android's
                // main thread, which rejects network access.
                Response response = okHttpClient.newCall(request).execute();
                // The whole body is read into memory as one string, whatever its status code.
                netValue = response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message becomes the return value and is then matched against the two
            // patterns below.
            netValue = e.getMessage();
        }
        // A connection failure is reported as a fixed JSON error with code 1 instead of the raw
        // exception text.
        if (netValue.contains("Failed to connect to")) {
            netValue = "{\"code\":1,message:\"服务请求错误！\",data:\"\"}";
        }
        // Only a message that is exactly "timeout" is mapped; any other exception text is returned
        // as it is.
        if ("timeout".equals(netValue)) {
            netValue = "{\"code\":1,message:\"数据请求超时，请检查网络！\",data:\"\"}";
        }
        return netValue;
    }

    /**
     * Each map entry becomes one form field; the body is sent form-encoded.
     */
    public static String httpPost(String url, Map<String, String> params, boolean authorization) {
        String netValue = MyGson.toJson(Result.error("网络状态不佳", null));
        try {
            if (NetworkUtils.isNetworkAvailable(MyApplication.mApp)) {
                LoginAccount mLoginAccount = MyApplication.mApp.getLoginAccount();
                FormBody.Builder myBuilder = new FormBody.Builder();
                for (String key : params.keySet()) {
                    myBuilder.add(key, params.get(key));
                }
                RequestBody requestBody = myBuilder.build();
                OkHttpClient okHttpClient = new OkHttpClient();
                final Request.Builder requestBuilder = new Request.Builder()
                        .url(url)
                        .post(requestBody);
                // Logs the URL with the parameters serialized as JSON after a question mark, which
                // is a log format only and not the request sent.
                Log.e("POST", "httpPOST: " + url + "?" + MyGson.toJson(params));
                if (authorization && mLoginAccount != null) {
                    requestBuilder.header("Authorization",
                            mLoginAccount.getToken_type() + mLoginAccount.getAccess_token());
                }
                Request request = requestBuilder.build();
                Response response = okHttpClient.newCall(request).execute();
                netValue = response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
            netValue = e.getMessage();
        }
        // Same mapping as in httpGet, but with a different message text.
        if (netValue.contains("Failed to connect to")) {
            netValue = "{\"code\":1,message:\"服务资源请求失败，请稍后重试！\",data:\"\"}";
        }
        if ("timeout".equals(netValue)) {
            netValue = "{\"code\":1,message:\"数据请求超时，请检查网络！\",data:\"\"}";
        }
        return netValue;
    }

    /**
     * The request is enqueued, so the server's reply reaches only the callback, on an OkHttp
     * worker thread; the returned string never carries that reply.
     */
    public static String httpUploadImage(String url, List<String> filePaths, Callback callback, boolean authorization) {
        String netValue = MyGson.toJson(Result.error("网络状态不佳", null));
        try {
            if (NetworkUtils.isNetworkAvailable(MyApplication.mApp)) {
                LoginAccount mLoginAccount = MyApplication.mApp.getLoginAccount();
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                int i = 0;
                for (String filePath : filePaths) {
                    File file = new File(filePath);
                    // Every part uses the field name mdFile, and its file name is "image_"
                    // followed by the full path as given.
                    builder.addFormDataPart("mdFile", "image_"+filePath, RequestBody.create(MEDIA_TYPE_IMAGE, file));
                    Log.e("上传的文件：", "httpUploadImage: "+i+"="+filePath+";"+file+";"+filePath);
                    i++;
                }
                // With an empty list no request is sent and the callback is never called.
                if (filePaths.size() > 0) {
                    RequestBody requestBody = builder.build();
                    OkHttpClient okHttpClient = new OkHttpClient();
                    final Request.Builder requestBuilder = new Request.Builder()
                            .url(url)
                            .post(requestBody);
                    if (authorization && mLoginAccount != null) {
                        requestBuilder.header("Authorization",
                                mLoginAccount.getToken_type() + mLoginAccount.getAccess_token());
                    }
                    Request request = requestBuilder.build();
                    okHttpClient.newCall(request).enqueue(callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            netValue = e.getMessage();
        }
        // Any value containing "error" is replaced by the fixed failure JSON.
        if (netValue.contains("error")) {
            netValue = "{\"code\":1,message:\"服务资源请求失败，请稍后重试！\",data:\"\"}";
        }
        return netValue;
    }

    /**
     * Does nothing when no network is available, so neither downSuccess nor downFailed is called
     * in that case.
     */
    public static void downloadAPK(final UpgradeUtil upgradeUtil, String apkUrl, String saveName) {
        if (NetworkUtils.isNetworkAvailable(MyApplication.mApp)) {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody formBody = new FormBody.Builder().build();
            Request request = new Request.Builder()
                    .url(apkUrl)
                    .build();

            // Both callbacks run on an OkHttp worker thread, so every UpgradeUtil call below
            // happens off the main thread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    upgradeUtil.downFailed();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    FileOutputStream fos = null;
                    try {
                        InputStream is = response.body().byteStream();
                        // OkHttp reports -1 when the length is unknown, and setMax then receives
                        // -1.
                        long apkSize = response.body().contentLength();
                        upgradeUtil.setMax(apkSize);
                        if (is != null) {
                            Log.d("SettingPresenter", "onResponse: 不为空");
                            // Writes into Constants.BASE_PATH under the given name, replacing any
                            // existing file.
                            File file = new File(Constants.BASE_PATH, saveName);
                            fos = new FileOutputStream(file);
                            int curSize = 0;
                            byte[] buffer = new byte[1024];
                            int len;
                            // Copies up to 1024 bytes per read and reports the running byte total
                            // after each write, e.g. 1024, 2048, then 2548 for a 2548-byte body.
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                curSize += len;
                                upgradeUtil.downLoading(curSize);
                            }
                        }
                        fos.flush();
                        if (fos != null) {
                            fos.close();
                        }
                        // Reached only after the whole stream has been copied and the file closed.
                        upgradeUtil.downSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A partly written package is not kept.
                        new File(Constants.BASE_PATH, saveName).delete();
                        upgradeUtil.downFailed();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // Closing the response releases its connection on both the success and the
                        // failure path.
                        response.close();
                    }

                }
            });
        }
    }

}
