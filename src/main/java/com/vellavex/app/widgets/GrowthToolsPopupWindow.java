/*
 * Shows a full-screen popup of tool entries, reports which one was tapped to the caller's Handler
 * as a message code, then closes. Each direct child of the "tools" layout gets this popup as its
 * click listener, and every click both sends a message and dismisses the popup.
 */
package com.vellavex.app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.vellavex.app.R;

public class GrowthToolsPopupWindow extends PopupWindow implements View.OnClickListener {
    String TAG = "成长工具";
    Context context;
    Handler handler;
    PopupWindow popupWindow ;
    private RelativeLayout parent;


    public GrowthToolsPopupWindow(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        popupWindow = this;
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentview = LayoutInflater.from(context).inflate(R.layout.popup_growth_tools, null, false);
        setContentView(contentview);

        LinearLayout tools = contentview.findViewById(R.id.tools);
        // Only direct children get this listener; views nested deeper inside them get none from
        // here.
        for(int i = 0 ; i < tools.getChildCount() ; i++){
            tools.getChildAt(i).setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        // A message is sent for every click. An id with no case of its own leaves what at 0.
        Message message = new Message();
        switch (view.getId()){
            case R.id.sgtz:
                message.what = 502;
                break;
            case R.id.dashiji:
                message.what = 501;
                break;
            // The xiangce case has no break of its own and runs on into the parent case, whose
            // break leaves what at 500.
            case R.id.xiangce:
                message.what = 500;
            case R.id.parent:
                break;
        }
        handler.sendMessage(message);
        dismiss();
    }
}
