/*
 * Shows a full-screen, transparent popup holding one image loaded from a URL with Glide. The
 * constructor stores the URL and Handler, inflates the layout and then calls initData, which binds
 * the image view and starts the load. A tap on the image posts message 1025 carrying the URL to
 * the caller's Handler. Every click ends by dismissing the popup.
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
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

public class HaibaoPopupWindow extends PopupWindow implements View.OnClickListener {

    String TAG = "生成海报";
    private View contentView;

    PopupWindow popupWindow;

    Context context;
    private ImageView haibao;

    private Handler handler;
    private String imageUrl;
    /**
     * Shared Glide options: the nopic image shows while loading and again if the load fails, and
     * Glide picks the disk cache mode for each resource.
     */
    protected RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.nopic)
            .error(R.mipmap.nopic)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);


    public HaibaoPopupWindow(Activity context, String url, Handler handler) {
        super(context);

        this.context = context;
        popupWindow = this;

        imageUrl = url;
        this.handler = handler;

        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出窗体可点击
        this.setOutsideTouchable(true);
        // Focusable so the popup takes input; with outside touch enabled and a background drawable
        // set, a touch outside the content closes it.
        this.setFocusable(true);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_haibao, null, false);
        this.setContentView(contentView);

        initData(contentView);
    }

    public void initData(View view) {

        haibao = view.findViewById(R.id.haibao);
        haibao.setOnClickListener(this);
        Log.e(TAG, "initData:haibao= " + imageUrl);
        // The load runs asynchronously, and imageUrl must already be set, which the constructor
        // does before calling initData.
        Glide.with(context).load(imageUrl).apply(options).into(haibao);

    }


    @Override
    public void onClick(@NonNull View view) {

        int id = view.getId();

        if (id == R.id.haibao) {
            // The receiving Handler has to check for what 1025 and read the URL back from the
            // Bundle key "imageUrl".
            Message toMain = new Message();
            toMain.what = 1025;
            Bundle data = new Bundle();
            data.putString("imageUrl", imageUrl);
            toMain.setData(data);
            handler.sendMessage(toMain);
        }

        dismiss();
    }
}
