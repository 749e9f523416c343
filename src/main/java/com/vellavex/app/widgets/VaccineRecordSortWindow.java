/*
 * Shows a full-screen popup with two sort choices for vaccination records. Tapping either choice
 * sends an empty message to the handler passed in and then closes the popup. The actual sorting is
 * left to the handler's owner. Because the window is focusable, the back key closes it without
 * sending any message.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;

public class VaccineRecordSortWindow extends PopupWindow implements View.OnClickListener {

    String TAG="接种记录排序";
    Context context;

    Handler handler;
    PopupWindow popupWindow;
    private MyApplication mBaseApplication;
    private RelativeLayout parent;
    private TextView sort;
    private TextView time;

    public VaccineRecordSortWindow(Activity context, MyApplication baseApplication, Handler sortHandler) {
        super(context);
        mBaseApplication=baseApplication;
        this.context=context;
        handler=sortHandler;
        popupWindow=this;

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View layout = LayoutInflater.from(context).inflate(R.layout.popup_vaccine_record, null, false);
        setContentView(layout);

        sort =(TextView) layout.findViewById(R.id.item_sort);
        sort.setOnClickListener(this);

        time =(TextView) layout.findViewById(R.id.item_time);
        time.setOnClickListener(this);
    }



    /**
     * A single listener serves both rows and tells them apart by view id. The sort row sends 0xcb
     * and the time row sends 0xcc, so the handler must switch on these two codes. A click from any
     * other view matches no case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_sort:
                handler.sendEmptyMessage(0xcb);
                dismiss();
                break;
            case R.id.item_time:
                handler.sendEmptyMessage(0xcc);
                dismiss();
                break;
        }
    }

}
