/*
 * Shows a full-screen grid popup of four share targets and hands the chosen one to the one-key
 * share dialog for the current ShareMessage. The caller stores the message with modifyMessage; a
 * tap on a grid cell looks up the matching platform by its position, calls showShare and closes
 * the popup. showShare fills the share dialog from the message and registers callback, which
 * reports a finished share back through the handler given to the constructor.
 */
package com.vellavex.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jmessage.support.qiniu.android.utils.StringUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.adapter.GrideImageItemAdaper;
import com.vellavex.app.entity.ShareMessage;
import com.vellavex.app.http.Constants;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 分享工具
 */

public class SharePopupWindow extends PopupWindow {
    private RecyclerView menuListView;
    Context context;
    private GrideImageItemAdaper menuListAdaper;
    MyApplication mBaseApplication;
    PopupWindow popupWindow;

    String TAG = "分享";
    Handler handler;
    private ShareMessage shareMessage;
    /**
     * Backing list of the grid adapter; each entry is a map with an "img" drawable id and a "name"
     * label, built once in the constructor.
     */
    private LinkedList<Map> menuDatas = new LinkedList<>();

    /**
     * 构造参数
     */
    public SharePopupWindow(Activity context, MyApplication baseApplication, Handler handler) {
        super(context);
        this.handler = handler;
        this.context = context;
        this.mBaseApplication = baseApplication;
        this.popupWindow = this;
        //  设置弹出窗体的宽高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //  设置弹出窗体可点击
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        //  获取自定义布局文件的视图
        View menuView = inflater.inflate(R.layout.popup_share, null, false);
        //  设置自定义布局为弹出窗体的显示内容
        this.setContentView(menuView);
        // The root layout fills the screen, so a tap anywhere outside the grid cells closes the
        // popup.
        menuView.findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        menuDatas.clear();
        menuListView = (RecyclerView) menuView.findViewById(R.id.platform_list_view);
        menuListView.addItemDecoration(new GrideViewItemDecoration(10));
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        menuListView.setLayoutManager(layoutManager);
        menuListAdaper = new GrideImageItemAdaper(context, menuDatas);
        menuListView.setAdapter(menuListAdaper);

        // The three arrays are parallel: position i in nameList, imgList and platForm describe the
        // same cell, so a tap on the third cell shares to platForm[2]. Adding a target means
        // adding to all three in the same order.
        String[] nameList = new String[]{"微信", "朋友圈", "微信收藏", "QQ"};
        Integer[] imgList = new Integer[]{R.mipmap.share_wechat, R.mipmap.share_wechat_moments, R.mipmap.share_wechat_favorite,
                R.mipmap.share_qq};
        final String[] platForm = new String[]{Wechat.NAME, WechatMoments.NAME, WechatFavorite.NAME, QQ.NAME};
        for (int i = 0; i < nameList.length; i++) {
            Map item = new HashMap();
            item.put("img", imgList[i]);
            item.put("name", nameList[i]);
            menuDatas.add(item);
        }
        // shareMessage is the field set by modifyMessage; it has to be set before any cell is
        // tapped, because showShare reads its cover at once.
        menuListAdaper.setOnItemClickListener(new GrideImageItemAdaper.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                Log.e(TAG, "onClick: " + MyGson.toJson(shareMessage));
                showShare(platForm[index], shareMessage);
                dismiss();
            }
        });
    }

    public void modifyMessage(ShareMessage shareMessage) {
        this.shareMessage = shareMessage;
    }

    /**
     * Changes the passed message: a blank cover is replaced with the default image URL, so the
     * caller's object keeps that value afterward. A null platform leaves the dialog with no preset
     * platform.
     */
    public void showShare(String platform, ShareMessage shareMessage) {
        // 没有封面时使用默认图片
        if (StringUtils.isBlank(shareMessage.getCover()))
            shareMessage.setCover(Constants.APP_ROOT_URL + "/static/img/no-img_mid_.jpg");
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTitle(shareMessage.getTitle());
        oks.setTitleUrl(shareMessage.getUrl());
        oks.setText(shareMessage.getDigest());
        // Covers of ten characters or fewer are not sent as the image; the default set above
        // always passes, since its path alone is longer than ten characters.
        if (shareMessage.getCover() != null && shareMessage.getCover().length() > 10)
            oks.setImageUrl(shareMessage.getCover());
        // The same URL serves as both the title link and the share link.
        oks.setUrl(shareMessage.getUrl());
        // 启动分享GUI
        oks.setCallback(callback);
        // The dialog is shown with the SDK's stored context rather than this popup's context.
        oks.show(MobSDK.getContext());
    }

    /**
     * Only a completed share reaches the handler, as what 929 with the serial and type. Errors and
     * cancels are only logged.
     */
    PlatformActionListener callback = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.e("分享成功后的操作或者提示", "onComplete: " + MyGson.toJson(hashMap));
            Message message = new Message();
            message.what = 929;
            Bundle bundle = new Bundle();
            // Reads the shareMessage field, not the message passed to showShare, so the two need
            // to be the same object for the reported serial and type to match the shared content.
            bundle.putString("serial", shareMessage.getSerial());
            bundle.putInt("type", shareMessage.getType());
            message.setData(bundle);
            handler.sendMessage(message);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e(TAG, "onError: " + i);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.e(TAG, "onCancel: " + i);
        }
    };

}
