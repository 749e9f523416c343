/*
 * Shows a full-screen popup with a title, a body text and agree/cancel buttons, and can report the
 * user's choice to a Handler. All three constructors inflate the same layout and set the body
 * through initData. The Handler variants also show the cancel box and close icon and relabel the
 * agree button. On agree, a message whose what is code is sent with the day string in its Bundle.
 * On cancel or close, an empty message 1119 is sent one second later. Without a Handler, each
 * button only dismisses the popup.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vellavex.app.R;

/**
 * 通用小部件
 */
public class NoticePopupWindow extends PopupWindow implements View.OnClickListener {

    String TAG = "提示工具";
    private View contentView;

    PopupWindow popupWindow;

    Context context;

    /**
     * The what value sent on agree; it stays 1109 until changeCode replaces it.
     */
    private int code = 1109;
    private TextView title;
    private String tips = "";
    private Button cancel;


    private Handler mHandler;

    private LinearLayout cancelBox;
    private ImageView close;
    private Button agree;
    /**
     * Stays empty unless showDays sets it, so by default agree sends "day" as "".
     */
    private String day = "";

    /**
     * 简单提示
     *
     * @param context
     * @param title
     * @param tips
     */
    public NoticePopupWindow(Activity context, String title, String tips) {
        super(context);
        this.context = context;
        this.tips = tips;
        popupWindow = this;
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出窗体可点击
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_tips, null, false);
        this.setContentView(contentView);

        // initData runs before the title and buttons are bound, but it only needs context and
        // tips, and both are set above.
        this.initData(contentView);

        this.title = contentView.findViewById(R.id.title);
        this.title.setText(title);
        this.agree = contentView.findViewById(R.id.agree);
        agree.setOnClickListener(this);
        this.cancel = contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
    }

    /**
     * 带回调提示
     *
     * @param context
     * @param title
     * @param tips
     * @param mHandler 回调类
     */
    public NoticePopupWindow(Activity context, String title, String tips, Handler mHandler) {
        super(context);
        this.context = context;
        this.tips = tips;
        this.mHandler = mHandler;
        popupWindow = this;
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出窗体可点击
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_tips, null, false);
        this.setContentView(contentView);

        this.initData(contentView);

        this.title = contentView.findViewById(R.id.title);
        this.title.setText(title);
        this.agree = contentView.findViewById(R.id.agree);
        // This variant uses a fixed label, while the six-argument constructor takes both button
        // labels from the caller.
        agree.setText("同意授权");
        agree.setOnClickListener(this);

        this.cancelBox = contentView.findViewById(R.id.cancel_box);
        // Only the Handler constructors make the cancel box and close icon visible; the simple
        // constructor leaves them as the layout defines them.
        cancelBox.setVisibility(View.VISIBLE);
        this.cancel = contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        this.close = contentView.findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(this);
    }

    /**
     * 带回调提示（有自定义选择按钮）
     *
     * @param context
     * @param title
     * @param tips
     * @param cancelTxt 拒绝按钮文字
     * @param agreeTxt  同意按钮文字
     * @param mHandler  回调类
     */
    public NoticePopupWindow(Activity context, String title, String tips, String cancelTxt, String agreeTxt, Handler mHandler) {
        super(context);
        this.context = context;
        this.tips = tips;
        this.mHandler = mHandler;
        popupWindow = this;
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出窗体可点击
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_tips, null, false);
        this.setContentView(contentView);

        this.initData(contentView);

        this.title = contentView.findViewById(R.id.title);
        this.title.setText(title);
        this.agree = contentView.findViewById(R.id.agree);
        agree.setText(agreeTxt);
        agree.setOnClickListener(this);

        this.cancelBox = contentView.findViewById(R.id.cancel_box);
        cancelBox.setVisibility(View.VISIBLE);
        this.cancel = contentView.findViewById(R.id.cancel);
        cancel.setText(cancelTxt);
        cancel.setOnClickListener(this);
        this.close = contentView.findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(this);
    }

    /**
     * 更改回调方法返回 code
     *
     * @param code
     * @param tips 提示内容
     */
    public void changeCode(int code, String tips) {
        // Later agree taps send the new code, and initData refreshes the body text at once.
        this.code = code;
        this.tips = tips;
        this.initData(contentView);
    }

    /**
     * 显示日期
     *
     * @param isShow
     * @param day
     */
    public void showDays(boolean isShow, String day) {
        this.day = day;
        TextView year = contentView.findViewById(R.id.item_year);
        // day must be at least 10 characters, laid out like yyyy-MM-dd: indices 0 to 4 give the
        // year, 5 to 7 the month and 8 to 10 the day. A shorter string throws
        // StringIndexOutOfBoundsException.
        year.setText(day.substring(0, 4));

        TextView month = contentView.findViewById(R.id.item_month);
        month.setText(day.substring(5, 7));

        TextView days = contentView.findViewById(R.id.item_day);
        days.setText(day.substring(8, 10));

        View days_item = contentView.findViewById(R.id.item_days);
        // isShow only shows or hides the date row; the texts and the day field are set either way.
        days_item.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void initData(View view) {

        TextView textView = (TextView) view.findViewById(R.id.brief);
        // A transparent highlight stops a colored box from appearing when text in the body is
        // pressed.
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
        textView.setText(tips);
    }


    @Override
    public void onClick(@NonNull View view) {

        int id = view.getId();
        if (id == R.id.agree) {
            if (mHandler != null) {
                Log.e(TAG, "onClick: " + code);
                Bundle bundle = new Bundle();
                // The receiver gets the Bundle key "day", which holds whatever showDays last
                // stored.
                bundle.putString("day", day);
                Message mgs = new Message();
                mgs.setData(bundle);
                mgs.what = code;
                mHandler.sendMessage(mgs);
            }
            dismiss();
        } else if (id == R.id.cancel || id == R.id.close) {
            if (mHandler != null) {
                // This message is delayed by 1000 ms and carries no data, so a handler that checks
                // for 1119 sees it after the popup has closed.
                mHandler.sendEmptyMessageDelayed(1119, 1000);
            }
            dismiss();
        }
    }

    /**
     * 改变内容显示
     *
     * @param tips
     */
    public void changeTips(String tips) {

        this.tips = tips;
        // Only the body text changes here; code and day keep their current values.
        this.initData(contentView);
    }
}
