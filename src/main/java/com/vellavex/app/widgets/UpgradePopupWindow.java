/*
 * Shows a full-screen upgrade prompt that lists release notes and offers an upgrade button and a
 * close button. The constructor inflates the layout, fills in the notes and wires both buttons.
 * Tapping upgrade closes the popup and sends the caller's handler a message holding a download URL
 * and file name, both built from the data argument. Close only dismisses the popup. The download
 * itself is left to whoever owns the handler; this class does no network work.
 */
package com.vellavex.app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.adapter.ToolsAdapter;
import com.vellavex.app.http.Constants;

import java.util.LinkedList;
import java.util.Map;

public class UpgradePopupWindow extends PopupWindow {

    String TAG="版本更新";
    Context context;

    Handler handler;
    PopupWindow popupWindow;

    private ToolsAdapter menuListAdaper;
    private RecyclerView menuListView;
    private RelativeLayout parent;
    private LinkedList<Map> menuDatas = new LinkedList<Map>();

    public UpgradePopupWindow(Context context, final Handler dismissHandler, String data) {
        super(context);
        this.context=context;
        handler=dismissHandler;
        popupWindow=this;

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Because outside touches are ignored, the user has to choose one of the two buttons.
        // Being non-focusable, the window also does not take key focus.
        setOutsideTouchable(false);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View layout = LayoutInflater.from(context).inflate(R.layout.popup_upgrade, null, false);
        setContentView(layout);

        TextView brief = (TextView) layout.findViewById(R.id.brief);
        brief.setText("【优化】界面全新改版，更简洁\n【升级】个人中心上传简单更快捷\n【修复】修复已知道BUG");

        TextView upgrade = (TextView) layout.findViewById(R.id.do_upgrade);
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // ask the handler to download the new apk
                Bundle bundle = new Bundle();
                // Both values come from data, which the listener captures from the constructor
                // argument. For example, data "2.1" gives the URL Constants.GET_APK +
                // "/qmy_2.1.apk" and the file name "2.1.apk".
                bundle.putString("apkUrl", Constants.GET_APK+"/qmy_"+data+".apk");
                bundle.putString("apkName", data+".apk");
                Message msg = new Message();
                msg.setData(bundle);
                // The receiving handler must check this same what value to recognise a download
                // request.
                msg.what = 0x63;
                dismissHandler.sendMessage(msg);

            }
        });

        ImageView close=(ImageView) layout.findViewById(R.id.do_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        initData(layout);
    }

    public void initData( View view) {
    }
}
