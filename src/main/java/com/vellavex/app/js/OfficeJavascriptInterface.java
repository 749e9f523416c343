/*
 * Connects a web page in a WebView to native Android actions: dealMessage reads a msgId from a
 * JSON object and passes that message's fields to one handler method. Handlers take one of three
 * paths. Some open an activity. Some post a Bundle to the Handler given at construction for
 * another component to act on. The rest start an AsyncTaskHandler request whose callback parses a
 * Result and, when its code is 0, calls a JavaScript function back in the page. Every script call
 * is queued with webView.post, and the only state is the constructor's references plus a log tag.
 */
package com.vellavex.app.js;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.vellavex.app.FooterUtil;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.member.CancelAccountActivity;
import com.vellavex.app.entity.Action;
import com.vellavex.app.entity.ShareMessage;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * showPics casts the activity to QMUIWebActivity, so the activity passed in must be that type for
 * a gallery message to work.
 */
public class OfficeJavascriptInterface {

    /**
     * Used as the context for toasts, dialogs and intents. For showPics it must also be the
     * QMUIWebActivity that owns the popup window.
     */
    private Activity activity;
    private WebView webView;
    private MyApplication mBaseApplication;
    /**
     * Anchor view for the image popup, which is shown at the top with zero offsets.
     */
    private View parent;

    /**
     * Receives the Message objects built by showDiscuss (what 100), showComment (what 101) and
     * shareMaterial (what 928); whatever owns this Handler decides what each one does.
     */
    private Handler handler;
    /**
     * Holds the runtime simple class name, so log lines are tagged with the class actually
     * instantiated.
     */
    private String TAG = this.getClass().getSimpleName();


    public OfficeJavascriptInterface(Activity activity, MyApplication mBaseApplication, View parent, WebView webView, Handler handler) {
        this.activity = activity;
        this.webView = webView;
        this.parent = parent;
        this.mBaseApplication = mBaseApplication;
        this.handler = handler;
    }

    /**
     * 处理回调消息
     *
     * @param json
     */
    public void dealMessage(JSONObject json) {
        // Each case reads all of its fields before calling its handler, so a missing key or
        // wrongly typed value throws JSONException and the whole message is dropped here with only
        // a stack trace.
        try {
            Log.e(TAG, "dealMessage: " + MyGson.toJson(json));
            // A msgId not listed falls to default and does nothing; a missing msgId throws and is
            // caught below.
            switch (json.getString("msgId")) {
                case "share":
                    // The share message's "type" is read as an int, while the attend message reads
                    // its own "type" as a string.
                    int type = json.getInt("type");
                    String title = json.getString("title");
                    String digest = json.getString("digest");
                    String content = json.getString("url");
                    String id = json.getString("serial");
                    String cover = json.getString("cover");
                    shareMaterial(type, id, title, content, cover, digest);
                    break;
                case "praise":
                    // For praise, the JSON "type" field becomes the first argument of
                    // praiseMaterial and is sent with the request.
                    int position = json.getInt("type");
                    String serial = json.getString("serial");
                    praiseMaterial(position, serial);
                    break;
                case "attend":
                    // All eight keys must be present, and the body comes from "content", not "url"
                    // as in share and showArticle.
                    attendMaterial(
                            json.getString("title"),
                            json.getString("serial"),
                            json.getString("cover"),
                            json.getString("digest"),
                            json.getString("content"),
                            json.getString("member"),
                            json.getString("memberName"),
                            json.getString("type")
                    );
                    break;

                case "comment":
                    // The JSON "comment" value goes into the title parameter and is stored under
                    // the "comment" key of the Bundle.
                    showComment(
                            json.getString("serial"),
                            json.getString("comment"),
                            json.getInt("type")
                    );
                    break;

                case "praiseComment":
                    String serialComment = json.getString("serial");
                    // praiseComment reads "position" rather than "type", and that value comes back
                    // to the page in the script callback.
                    int pos = json.getInt("position");
                    praiseComment(pos, serialComment);
                    break;
                case "discuss":
                    showDiscuss(json.getString("serial"), json.getInt("type"));
                    break;
                case "showArticle":
                    showArticle(json.getString("title"), json.getString("url"), json.getString("serial"), json.getString("cover"), json.getString("type"));
                    break;
                case "showReadyData":
                    // Both requests start at once with the same serial and run independently, so
                    // their callbacks may arrive in either order; each fills a different argument
                    // slot of readyOption.
                    showPraiseMaterial(json.getString("serial"));
                    showAttentionMaterial(json.getString("serial"));
                    break;
                case "gallery":
                    String html_pics = json.getString("pics");
                    Log.e(TAG, "dealMessage: " + html_pics);
                    // "pics" holds a JSON array in string form, which is parsed into a list of
                    // maps for the popup's view pager.
                    List<Map> pics = MyGson.fromJsonList(html_pics);
                    showPics(pics);
                    break;
                case "showMemberAttention":
                    String member = json.getString("member");
                    showAttention(member);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成 JavaScript 字符串字面量
     *
     * @param value
     */
    private static String jsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * 页面提示信息
     *
     * @param text
     */
    public void DisplayToast(String text) {
        // Uses the short duration and the activity as context.
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 移除图片
     *
     * @param item
     */
    public void removeImageItem(String item) {
        // Only the confirm button does anything; cancel is registered with a null listener and
        // just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("是否删除图片？")
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The script call is queued on the WebView rather than made inside
                                // the click callback, and the item is passed as a quoted string
                                // literal.
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:removePhoto(" + jsString(item) + ")");
                                    }
                                });
                            }
                        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 显示图片集合
     *
     * @param pics
     */
    public void showPics(List<Map> pics) {
        ((QMUIWebActivity) activity).imageViewPopupWindow.initViewPager(pics);
        ((QMUIWebActivity) activity).imageViewPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    /**
     * 显示文章
     *
     * @param title
     * @param url
     */
    public void showArticle(String title, String url, String serial, String cover, String type) {
        Intent intent = new Intent(activity, QMUIWebActivity.class);
        intent.putExtra("title", title);
        // Only the intent gets the full address; the relative url is kept unprefixed for the
        // Action below.
        intent.putExtra("url", Constants.ARTICLE_ROOT_URL + url);
        activity.startActivity(intent);
        // Records the opened article with its title, cover, serial, type and relative url after
        // the new activity has been started.
        FooterUtil.footer(new Action(title, cover, serial, type, url));
    }

    /**
     * 讨论
     */
    public void showDiscuss(String serial, int type) {
        // The serial is stored under the key "material", the same key showComment uses.
        Bundle bundle = new Bundle();
        bundle.putString("material", serial);
        bundle.putInt("type", type);
        Message message = new Message();
        message.setData(bundle);
        // Code 100 tells the handler's owner that this Bundle is a discuss request.
        message.what = 100;
        handler.sendMessage(message);
    }

    /**
     * 查看评论
     *
     * @param serial
     */
    public void showComment(String serial, String title, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("material", serial);
        bundle.putString("comment", title);
        bundle.putInt("type", type);
        Message message = new Message();
        message.setData(bundle);
        // Code 101 marks a comment request, carrying the serial, comment text and type.
        message.what = 101;
        handler.sendMessage(message);
    }

    /**
     * 点赞素材
     *
     * @param type
     * @param serial
     */
    public void praiseMaterial(Integer type, String serial) {
        try {
            // The endpoint constant picks the request; the values given to execute below are its
            // arguments.
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.PRAISE_NEWS);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(
                    new AsyncTaskCallback() {

                        @Override
                        public void OnTaskFailed() {
                            // On failure only a toast is shown and the page is left unchanged.
                            DisplayToast("数据加载失败");
                        }

                        @Override
                        public void OnTaskComplete(String result) {
                            try {
                                String str = String.valueOf(result);
                                Log.e(TAG, "素材点赞请求结果:" + str);
                                Result myResult = MyGson.fromJson(str,
                                        Result.class);
                                // The server's message is shown whether or not the code is 0; only
                                // code 0 updates the page.
                                DisplayToast(myResult.getMessage());
                                Log.e(TAG, "OnTaskComplete:更新页面 " + String.valueOf(webView));
                                if (myResult.getCode() == 0) {
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The returned data is placed in the second of
                                            // modifyOption's four arguments, and the rest are 0.
                                            // attendMaterial uses the fourth slot instead.
                                            webView.loadUrl("javascript:modifyOption(0, " + myResult.getData() + ", 0, 0)");
                                        }
                                    });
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
                    }, httpTaskHelper);
            // Type goes first and serial second; this order is what the request receives.
            asyncTaskHandler.execute(type, serial);
        } catch (Exception e) {
            // Catches only errors thrown while creating or starting the task, not errors inside
            // the callbacks, which have their own catch blocks.
            e.printStackTrace();
        }
    }

    /**
     * 显示点赞
     *
     * @param serial
     */
    public void showPraiseMaterial(String serial) {
        try {
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.PRAISE_NEWS_SHOW);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(
                    new AsyncTaskCallback() {

                        @Override
                        public void OnTaskFailed() {
                            DisplayToast("数据加载失败");
                        }

                        @Override
                        public void OnTaskComplete(String result) {
                            try {
                                String str = String.valueOf(result);
                                Log.e(TAG, "获取素材点赞请求结果:" + str);
                                Result myResult = MyGson.fromJson(str,
                                        Result.class);
                                // Unlike praiseMaterial, no toast is shown on success; a non-zero
                                // code leaves the page unchanged without notice.
                                if (myResult.getCode() == 0) {
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Returned data fills the second readyOption slot.
                                            // showAttentionMaterial fills the first slot for the
                                            // same serial, so together they set both.
                                            webView.loadUrl("javascript:readyOption(0, "
                                                    + myResult.getData() + ")");
                                        }
                                    });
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
                    }, httpTaskHelper);
            asyncTaskHandler.execute(serial);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论点赞
     */
    public void praiseComment(int position, String serial) {
        try {
            // Same callback pattern as praiseMaterial, but with the comment endpoint and
            // commentOption as the script target.
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_COMMENT_PRAISE);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(
                    new AsyncTaskCallback() {

                        @Override
                        public void OnTaskFailed() {
                            DisplayToast("数据加载失败");
                        }

                        @Override
                        public void OnTaskComplete(String result) {
                            try {
                                String str = String.valueOf(result);
                                Log.e(TAG, "评论点赞请求结果:" + str);
                                Result myResult = MyGson.fromJson(str,
                                        Result.class);
                                DisplayToast(myResult.getMessage());
                                Log.e(TAG, "OnTaskComplete:更新页面 " + String.valueOf(webView));
                                if (myResult.getCode() == 0) {
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The position comes from the page's message and is
                                            // echoed back unchanged, so the script can tell which
                                            // comment to update.
                                            webView.loadUrl("javascript:commentOption("
                                                    + position + ", " + myResult.getData() + ")");
                                        }
                                    });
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
                    }, httpTaskHelper);
            // Only the serial is sent; the position never leaves this object and is used only in
            // the callback.
            asyncTaskHandler.execute(serial);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注素材
     *
     * @param title
     * @param serial
     * @param cover
     * @param digest
     * @param content
     * @param member
     */
    public void attendMaterial(String title, String serial, String cover, String digest, String content, String member, String memberName, String type) {
        try {
            // Sends all eight values, and the type also decides which script function receives the
            // result.
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_SUBSCRIBE);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(
                    new AsyncTaskCallback() {
                        @Override
                        public void OnTaskFailed() {
                            DisplayToast("数据加载失败");
                        }

                        @Override
                        public void OnTaskComplete(String result) {
                            try {
                                String str = String.valueOf(result);
                                Log.e(TAG, "关注图请求结果:" + str);
                                Result myResult = MyGson.fromJson(str,
                                        Result.class);
                                DisplayToast(myResult.getMessage());
                                if (myResult.getCode() == 0) {
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // For a type of exactly "member" the result goes to
                                            // modifyMemberAttention as a string; for any other
                                            // type, including null, it fills the fourth
                                            // modifyOption slot.
                                            if (!"member".equals(type)) {
                                                webView.loadUrl("javascript:modifyOption(0, 0, 0, " + myResult.getData() + ")");
                                            } else {
                                                // String.valueOf turns a null data field into the
                                                // text null before quoting, so the script receives
                                                // the string "null" rather than nothing.
                                                webView.loadUrl("javascript:modifyMemberAttention(" + jsString(String.valueOf(myResult.getData())) + ")");
                                            }
                                        }
                                    });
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
                    }, httpTaskHelper);
            // The argument order must match the order the subscribe request expects: title,
            // serial, cover, digest, content, member, memberName, type.
            asyncTaskHandler.execute(title, serial, cover, digest, content, member, memberName, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享素材
     *
     * @param title
     * @param serial
     * @param cover
     * @param digest
     * @param content
     * @param type
     */
    public void shareMaterial(Integer type, String serial, String title, String content, String cover, String digest) {
        try {
            // The relative url from the page is made absolute before it is packed into the share
            // message.
            content = Constants.ARTICLE_ROOT_URL + content;
            // The constructor takes content before digest and cover, which is not the order of
            // this method's parameters.
            ShareMessage shareMessage = new ShareMessage(type, serial, title, content, digest, cover);
            Bundle bundle = new Bundle();
            // The share data crosses to the handler as one JSON string under "shareMessage", not
            // as separate Bundle entries.
            bundle.putString("shareMessage", MyGson.toJson(shareMessage));
            Message message = new Message();
            message.setData(bundle);
            // Code 928 marks a share request for the handler's owner.
            message.what = 928;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销账户
     */
    public void cancelAccount() {
        // Opens the account cancellation screen with no extras.
        Intent intent = new Intent(activity, CancelAccountActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 显示关注
     *
     * @param member
     */
    public void showAttention(String member) {
        // Unlike the praise methods there is no outer try, so an error while building or starting
        // the task reaches the caller; from dealMessage it is caught there.
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.SHOW_ATTENTION);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(
                new AsyncTaskCallback() {

                    @Override
                    public void OnTaskFailed() {
                        Log.e(TAG, "OnTaskFailed: ");
                    }

                    @Override
                    public void OnTaskComplete(String result) {
                        try {
                            Log.e(TAG, "获取会员关注请求结果:" + result);
                            Result myResult = MyGson.fromJson(result,
                                    Result.class);
                            // A null data field throws here before the check below runs, and the
                            // exception is caught and printed.
                            Log.e(TAG, "OnTaskComplete: " + myResult.getData().toString());
                            // Only data 1 marks the member as followed. Any other value,
                            // including 0, sends nothing to the page.
                            if (myResult.getCode() == 0 && Float.valueOf(myResult.getData().toString()) == 1) {
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The page is only ever told 1; an unfollowed state is
                                        // never pushed from here.
                                        webView.loadUrl("javascript:modifyMemberAttention(1)");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
                }, httpTaskHelper);
        asyncTaskHandler.execute(member);
    }

    /**
     * 显示关注的素材
     *
     * @param serial
     */
    public void showAttentionMaterial(String serial) {
        // Uses the same endpoint as showAttention, but sends a material serial instead of a member
        // value.
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.SHOW_ATTENTION);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(
                new AsyncTaskCallback() {
                    @Override
                    public void OnTaskFailed() {
                        Log.e(TAG, "OnTaskFailed: ");
                    }

                    @Override
                    public void OnTaskComplete(String result) {
                        try {
                            Log.e(TAG, "获取相关关注请求结果:" + result);
                            Result myResult = MyGson.fromJson(result,
                                    Result.class);
                            if (myResult.getCode() == 0) {
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The returned data fills the first readyOption slot, with
                                        // 0 in the second, which showPraiseMaterial fills.
                                        webView.loadUrl("javascript:readyOption("
                                                + myResult.getData() + ",0)");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
                }, httpTaskHelper);
        asyncTaskHandler.execute(serial);
    }

}
