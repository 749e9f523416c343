/*
 * Shows a full-screen filter popup with two panels, a product-type grid and a sort list, and
 * reports choices to the caller's Handler. showPopup highlights one tab and shows its panel;
 * tapping the tab that is already open closes the popup. Picking a sort order sends code 8124 with
 * its index straight away and closes the popup. The type grid only records mtype until confirm
 * sends it with code 8125. Reset clears the type and sends 8125 with empty values but leaves the
 * popup open. updateTypeDatas fills the grid and puts a "不限" entry first.
 */
package com.vellavex.app.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.adapter.GrideTextAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GoodsPopupWindow extends PopupWindow implements View.OnClickListener {
    String TAG = "店铺工具";
    Activity context;
    LinearLayout parent;
    Handler handler;
    //0:类型   1:排序
    int type = 0;

    PopupWindow popupWindow ;
    TextView itemType ;
    TextView itemOrder ;
    LinearLayout toolType ;
    LinearLayout toolOrder ;
    RecyclerView orderListView;
    RecyclerView typeListView;

    GrideTextAdapter grideTextAdapter;
    GrideTextAdapter lineItemAdaper;

    LinkedList<Map> typeDatas = new LinkedList<>();
    LinkedList<Map> orderDatas = new LinkedList<>();
    String mtype = "";
    String morder = "";
    String catlog = "";
    /**
     * The tab last opened by a tap: -1 for none, 0 for type, 1 for sort. changType does not update
     * it.
     */
    int clickType = -1;

    public GoodsPopupWindow(final Activity context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        popupWindow = this;
        this.type = type;
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View contentview = LayoutInflater.from(context).inflate(R.layout.popup_goods_tools, null, false);
        setContentView(contentview);

        initData(contentview);

    }

    public void initData(View contentView) {
        toolType = contentView.findViewById(R.id.tool_type);
        toolOrder = contentView.findViewById(R.id.tool_order);
        itemType = contentView.findViewById(R.id.item_type);
        itemType.setOnClickListener(this);
        itemOrder = contentView.findViewById(R.id.item_order);
        itemOrder.setOnClickListener(this);
        contentView.findViewById(R.id.parent).setOnClickListener(this);

        contentView.findViewById(R.id.item_reset).setOnClickListener(this);
        contentView.findViewById(R.id.item_confirm).setOnClickListener(this);

        // 类型查询
       typeListView = contentView.findViewById(R.id.type_list_view);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        typeListView.setLayoutManager(layoutManager);
        grideTextAdapter = new GrideTextAdapter(context, typeDatas, 1);
        typeListView.setAdapter(grideTextAdapter);
        grideTextAdapter.setOnItemClickListener(new GrideTextAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                Map click = typeDatas.get(pos);
                for(Map d : typeDatas){
                    // Same single-check toggle as the spec grid: the tapped type flips and every
                    // other type is cleared.
                    if(d.get("name").toString().equals(click.get("name").toString())){
                        if(click.get("check") == null){
                        click.put("check", true);
                        } else {
                            click.put("check", !Boolean.valueOf(click.get("check").toString()));
                        }
                    }else{
                        d.put("check", false);
                    }
                }
                grideTextAdapter.notifyDataSetChanged();
                Log.e(TAG, "onClick: 点击了类型" );
                // Position 0 is the "不限" entry that updateTypeDatas adds, meaning no type filter,
                // so it maps to "". Any other tap stores the type's name, even when that tap
                // unchecked it.
                mtype = pos == 0 ? "" : click.get("name").toString();
            }
        });

        // 排序列表
        orderListView = contentView.findViewById(R.id.order_list_view);
        orderListView.setLayoutManager(new LinearLayoutManager(context));
        lineItemAdaper = new GrideTextAdapter(context, orderDatas, 1);
        orderListView.setAdapter(lineItemAdaper);
        lineItemAdaper.setOnItemClickListener(new GrideTextAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                Map m = orderDatas.get(pos);
                // Only the tapped sort row flips its check; the other rows keep theirs.
                if(m.get("check") == null){
                    m.put("check", true);
                } else {
                    m.put("check", !Boolean.valueOf(m.get("check").toString()));
                }
                lineItemAdaper.notifyDataSetChanged();
                // The order is sent as the row index in text, following the orders array below:
                // "0" for 销量优先, "1" for 最新优先, "2" for 价格优先.
                morder = pos+"";
                Bundle bundle = new Bundle();
                bundle.putString("order", morder);
                Message message = new Message();
                message.what = 8124;
                message.setData(bundle);
                handler.sendMessage(message);
                dismiss();
            }
        });

        // 填充添加数据
        String[] orders = {"销量优先", "最新优先", "价格优先"};
        // The three sort rows are fixed and are rebuilt here. Each map starts without a "check"
        // key, which the click handler treats as unchecked.
        orderDatas.clear();
        Map map;
        for(int i = 0 ; i < orders.length ; i++){
            String l = orders[i];
            map = new HashMap();
            map.put("name", l);
            orderDatas.add(map);
        }
        lineItemAdaper.notifyDataSetChanged();
    }

    private void showPopup(int type){
        // A type of 0 shows the type panel and 1 shows the sort panel. Any other value hides both
        // panels and greys both tabs.
        itemType.setTextColor(context.getResources().getColor(0 == type ? R.color.colorPrimary : R.color.colorTextBrief));
        itemOrder.setTextColor(context.getResources().getColor(1 == type ? R.color.colorPrimary : R.color.colorTextBrief));
        toolType.setVisibility(0 == type ? View.VISIBLE : View.GONE);
        toolOrder.setVisibility(1 == type ? View.VISIBLE : View.GONE);
    }

    public void changType(int type){
        this.type = type;
        showPopup(type);
    }

    public void updateTypeDatas(List datas){
        typeDatas.clear();
        // Each loaded map must have a "name" key, because the click handler reads it from every
        // entry.
        typeDatas.addAll(datas);
        Map m = new HashMap();
        m.put("name", "不限");
        typeDatas.addFirst(m);
        grideTextAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.item_type:
                // Example: the first tap on the type tab opens the type panel and sets clickType
                // to 0; a second tap on it closes the popup.
                if (clickType != 0) {
                    clickType = 0;
                    showPopup(0);
                } else {
                    dismiss();
                }
                break;
            case R.id.item_order:
                if (clickType != 1) {
                    clickType = 1;
                    showPopup(1);
                } else {
                    dismiss();
                }
                break;
            case R.id.item_reset:
            { mtype = "";
            for(Map d : typeDatas){
                d.put("check", false);
            }
            grideTextAdapter.notifyDataSetChanged();
            Bundle bundle = new Bundle();
            bundle.putString("type", "");
            bundle.putString("catlog", "");
            Message message = new Message();
            message.what = 8125;
            message.setData(bundle);
            handler.sendMessage(message); }
                break;
            case R.id.item_confirm:
            {Bundle bundle = new Bundle();
            bundle.putString("type", mtype);
            bundle.putString("catlog", catlog);
            Message message = new Message();
            message.what = 8125;
            message.setData(bundle);
            handler.sendMessage(message);
            dismiss();}
            break;
            // A tap on the background closes the popup without reporting anything.
            case R.id.parent:
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

}
