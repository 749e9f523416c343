/*
 * Shows a full-screen popup with an agreement notice whose two bracketed titles are clickable
 * links. Each link opens QMUIWebActivity with a title and a URL taken from the app config.
 * initData builds the spannable text with both spans, and the constructor then wires the disagree
 * and agree buttons. Agree only closes the popup. Disagree closes it and also calls clearActivity
 * on the application object that was passed in.
 */
package com.vellavex.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.adapter.ToolsAdapter;

import java.util.LinkedList;
import java.util.Map;

public class ProtocolPopupWindow extends PopupWindow implements View.OnClickListener {

    private MyApplication mBaseApplication;
    private TextView disAgree;
    private RecyclerView menuListView;
    private ToolsAdapter menuListAdaper;

    String TAG = "登录协议工具";
    private TextView agree;
    private RelativeLayout parent;
    private LinkedList<Map> menuDatas = new LinkedList<>();

    PopupWindow popupWindow;

    Context context;
    Handler handler;

    /**
     * BaseApplication must be non-null, because the disagree button calls it.
     */
    public ProtocolPopupWindow(Activity context, MyApplication BaseApplication, Handler handler) {
        super(context);
        this.mBaseApplication = BaseApplication;
        this.context = context;
        this.handler = handler;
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

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_protocol, null, false);
        this.setContentView(contentView);

        this.initData(contentView);

        this.disAgree = contentView.findViewById(R.id.disagree);
        disAgree.setOnClickListener(this);
        this.agree = contentView.findViewById(R.id.agree);
        agree.setOnClickListener(this);

    }

    public void initData(View view) {

        TextView textView = (TextView) view.findViewById(R.id.brief);
        // A transparent highlight keeps a tapped link from showing a colored selection box.
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
        SpannableStringBuilder spanableInfo = new SpannableStringBuilder();
        // The two span ranges below are fixed character offsets into this exact text, so editing
        // the wording shifts what each link covers.
        spanableInfo.append("　　尊敬的用户欢迎使用\"青苗园\"，请你务必审慎阅读，充分理解\"服务协议\"和\"隐私政策\"各条款，青苗园将严格遵守您同意的各项条款使用您的信息，以便为您提供更好的服务。点击同意意味着您自愿遵守《注册协议》和《隐私政策》");
        // Attaches the first link. The numbers at the end of this call are a start-inclusive,
        // end-exclusive character range into the text above, followed by span flags of 0.
        spanableInfo.setSpan(new ClickableSpan() {
                                 @Override
                                 public void onClick(@NonNull View view) {
                                     // Starts the web screen from the popup's Activity context;
                                     // the title extra gives the screen's heading and the url
                                     // extra gives the page to load.
                                     Intent intent = new Intent(context, QMUIWebActivity.class);
                                     intent.putExtra("title", "注册协议");
                                     // The URL is read when tapped, not when the popup is built.
                                     intent.putExtra("url", MyApplication.appConfig.getProtocol());
                                     context.startActivity(intent);
                                 }

                                 @Override
                                 public void updateDrawState(TextPaint ds) {
                                     // After the default link styling is applied, the link is
                                     // colored with colorPrimary and the underline that
                                     // ClickableSpan adds by default is turned off.
                                     super.updateDrawState(ds);
                                     ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                                     //true        设置连接有下划线    false    设置连接没有下划线
                                     ds.setUnderlineText(false);
                                 }
                             }
                , 94, 100, 0);
        spanableInfo.setSpan(new ClickableSpan() {
                                 @Override
                                 public void onClick(@NonNull View view) {
                                     Intent intent = new Intent(context, QMUIWebActivity.class);
                                     intent.putExtra("title", "隐私政策");
                                     // Works the same way as the first link, but uses the law URL
                                     // from the config, also read when the link is tapped.
                                     intent.putExtra("url", MyApplication.appConfig.getLaw());
                                     context.startActivity(intent);
                                 }

                                 @Override
                                 public void updateDrawState(TextPaint ds) {
                                     super.updateDrawState(ds);
                                     ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                                     //true        设置连接有下划线    false    设置连接没有下划线
                                     ds.setUnderlineText(false);
                                 }
                             }
                , 101, 107, 0);
        // LinkMovementMethod routes taps on the text to the ClickableSpan onClick methods; without
        // it the links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The SPANNABLE buffer type keeps both spans attached to the text that is displayed.
        textView.setText(spanableInfo, TextView.BufferType.SPANNABLE);

    }

    @Override
    public void onClick(@NonNull View view) {

        int id = view.getId();
        if (id == R.id.disagree) {
            // The popup is dismissed first, and clearActivity runs after it.
            dismiss();
            mBaseApplication.clearActivity();
        } else if (id == R.id.agree) {
            dismiss();
        }
    }
}
