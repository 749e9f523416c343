/*
 * Full-screen popup that shows a tip text with a single agree button that closes it. Both
 * constructors build the same view; only the one that takes a Handler makes the agree tap notify
 * the caller, with message 1102 one second later. changeTips replaces the text on a popup already
 * built.
 */
package com.vellavex.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellavex.app.R;

/**
 * 仅提示
 */

public class TIpsPopupWindow extends PopupWindow implements View.OnClickListener {
    String TAG = "提示工具";
    PopupWindow popupWindow;
    Context context;
    /**
     * Null when built with the two-argument constructor; onClick checks it before sending.
     */
    private Handler mHandler;
    private TextView agree;
    private String tips = "";
    private View contentView;


    /**
     * 构造函数
     */
    public TIpsPopupWindow(Activity context, String tips) {
        super(context);
        this.context = context;
        this.tips = tips;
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
        View menuView = inflater.inflate(R.layout.popup_tips, null, false);
        //  设置自定义布局为弹出窗体的显示内容
        this.setContentView(menuView);
        this.contentView = menuView;
        // initData reads tips and context, so both are set on the lines above before this call.
        initData(contentView);
        agree = menuView.findViewById(R.id.agree);
        agree.setOnClickListener(this);
    }

    /**
     * 构造函数
     */
    public TIpsPopupWindow(Activity context, String tips, Handler handler) {
        super(context);
        this.context = context;
        this.tips = tips;
        this.mHandler = handler;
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
        View menuView = inflater.inflate(R.layout.popup_tips, null, false);
        //  设置自定义布局为弹出窗体的显示内容
        this.setContentView(menuView);
        this.contentView = menuView;
        initData(contentView);
        agree = menuView.findViewById(R.id.agree);
        agree.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    public void initData(View contentView) {
        TextView mView = contentView.findViewById(R.id.brief);
        // The text selection highlight is made transparent.
        mView.setHighlightColor(context.getResources().getColor(R.color.transparent));
        mView.setText(tips);
    }

    /**
     * 点击同意
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree:
                if (mHandler != null) {
                    // The message is queued with a 1000 ms delay before dismiss, so it arrives
                    // after the popup is gone.
                    mHandler.sendEmptyMessageDelayed(1102, 1000);
                }
                dismiss();
                break;
        }
    }

    /**
     * Reuses the stored content view, so the text changes in place whether or not the popup is
     * showing.
     */
    public void changeTips(String tips) {
        this.tips = tips;
        initData(contentView);
    }
}
