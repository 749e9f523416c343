/*
 * Shows a full-screen popup with a transparent background, listing four fixed strings in a
 * RecyclerView above two buttons. The constructor inflates the layout and runs initData to fill
 * the list and wire row selection, then hooks both buttons to onClick. Tapping a row stores that
 * string in reason and tells the adapter which row is chosen. sub_btn dismisses the popup and
 * posts the current reason to the caller's Handler; remove_btn only dismisses.
 */
package com.vellavex.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.adapter.ReasonAdapter;

import java.util.Arrays;
import java.util.LinkedList;

public class CancelPopupWindow extends PopupWindow implements View.OnClickListener{

    Context context;
    private RelativeLayout parent;
    PopupWindow popupWindow;
    Handler handler;
    private Button agree;
    private Button disAgree;

    private RecyclerView menuListView;
    private ReasonAdapter menuListAdaper;
    private LinkedList<String> menuDatas = new LinkedList<>();
    /**
     * Holds the text sent on sub_btn; initData sets it to the first entry, so confirming without
     * touching the list still sends a value.
     */
    private String reason = "";
    public CancelPopupWindow(final Activity context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.popupWindow = this;
        //设置弹窗外部轮廓
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);//点击弹窗外部关闭弹窗
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //通过LayoutInflater实例化布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.popup_reserve_cancel, null, false);
        //初始化布局文件中的控件
        this.setContentView(view);//为弹窗设置布局文件
        initData(view);
        this.disAgree = (Button) view.findViewById(R.id.remove_btn);
        this.disAgree.setOnClickListener(this);
        this.agree = (Button) view.findViewById(R.id.sub_btn);
        this.agree.setOnClickListener(this);

    }
    public void initData(View view){

        final  String []reasons= {"我不想预约了","我想重新预约","我通过其他渠道解决该预约了","时间安排有冲突"};
        this.reason = reasons[0];
        menuDatas.clear();
        menuListView = (RecyclerView) view.findViewById(R.id.reason_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        menuListView.setLayoutManager(linearLayoutManager);
        // The adapter receives menuDatas while it is still empty; the entries are added at the end
        // of this method and the adapter is then notified.
        menuListAdaper = new ReasonAdapter(context,menuDatas);
        menuListView.setAdapter(menuListAdaper);

        menuListAdaper.setOnItemSelectListener(new ReasonAdapter.OnItemSelectListener() {
            @Override
            public void onClick(int position) {
                // position indexes the local array directly, which lines up with the rows because
                // menuDatas is filled from that same array in order; row 2 gives the third string.
                reason = reasons[position];
                menuListAdaper.changeChooice(position);
            }
        });
        menuDatas.addAll(Arrays.asList(reasons));
        menuListAdaper.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Closes the popup without sending anything to the handler.
            case R.id.remove_btn:
                this.dismiss();
                break;
            case R.id.sub_btn:
                this.dismiss();
                // dismiss() has already run, so the popup is closed before the message is queued
                // with what 1256 and the text under the key "reason".
                Bundle bundle = new Bundle();
                bundle.putString("reason",reason);
                Message message = new Message();
                message.what = 1256;
                message.setData(bundle);
                handler.sendMessage(message);
                break;
        }
    }
}
