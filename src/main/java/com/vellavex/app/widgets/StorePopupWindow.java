/*
 * Full-screen filter-and-sort panel for a store list with two tabs: a filter tab holding a
 * category grid and a type grid, and an order tab holding a sort list. Tapping a tab label shows
 * that tab's section, and tapping the same label again closes the popup. Grid taps only record
 * choices in mtype and catlog; the confirm button sends both to the handler as message 8125, while
 * a sort tap sends message 8124 at once and closes. The type grid stays empty until
 * updateTypeDatas supplies entries, which it prefixes with an unrestricted entry at position 0.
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

/**
 * 店铺的工具
 */

public class StorePopupWindow extends PopupWindow implements View.OnClickListener {
    String TAG = "店铺工具";
    LinearLayout parent;
    Activity context;
    Handler handler;
    PopupWindow popupWindow;
    int type = 0;
    RecyclerView typeListView, catlogListView, orderListView;
    GrideTextAdapter grideTextAdapter, lineItemAdaper, catlogTextAdapter;
    TextView itemType, itemOrder;
    LinkedList<Map> typeDatas = new LinkedList<>();
    LinkedList<Map> catlogDatas = new LinkedList<>();
    LinkedList<Map> orderDatas = new LinkedList<>();
    /**
     * Current selections sent to the handler: mtype is a type name, or empty for no limit; morder
     * and catlog are list positions written as text.
     */
    String mtype = "", morder = "", catlog = "";
    /**
     * Tab last opened by a label tap: -1 for none, 0 for filter, 1 for order; onClick compares
     * against it to decide between switching and closing.
     */
    int clickType = -1;
    LinearLayout toolType, toolOrder;

    /**
     * 构造参数
     */
    public StorePopupWindow(Activity context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.popupWindow = this;
        this.type = type;
        //  设置弹出窗体的宽高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //  设置弹出窗体可点击
        this.setOutsideTouchable(true);
        this.setFocusable(false);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        //  获取自定义布局文件的视图
        View menuView = inflater.inflate(R.layout.popup_store_tools, null, false);
        //  设置自定义布局为弹出窗体的显示内容
        this.setContentView(menuView);
        initData(menuView);
    }

    /**
     * 初始化
     */
    public void initData(View menuView) {
        toolType = (LinearLayout) menuView.findViewById(R.id.tool_type);
        toolOrder = (LinearLayout) menuView.findViewById(R.id.tool_order);
        itemType = (TextView) menuView.findViewById(R.id.item_type);
        itemType.setOnClickListener(this);
        itemOrder = (TextView) menuView.findViewById(R.id.item_order);
        itemOrder.setOnClickListener(this);
        menuView.findViewById(R.id.parent).setOnClickListener(this);
        menuView.findViewById(R.id.item_reset).setOnClickListener(this);
        menuView.findViewById(R.id.item_confirm).setOnClickListener(this);

        catlogListView = (RecyclerView) menuView.findViewById(R.id.catlog_list_view);
        catlogListView.setLayoutManager(new GridLayoutManager(context, 4));
        catlogTextAdapter = new GrideTextAdapter(context, catlogDatas, 1);
        catlogListView.setAdapter(catlogTextAdapter);
        // Single-choice toggle: the tapped entry's "check" flips (null counts as unchecked, so the
        // first tap sets true) and every entry with a different name is cleared. Entries are
        // matched by name, so the names need to be unique.
        catlogTextAdapter.setOnItemClickListener(new GrideTextAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                Map map = catlogDatas.get(index);
                for (Map item : catlogDatas) {
                    if (item.get("name").toString().equals(map.get("name").toString())) {
                        if (map.get("check") == null) map.put("check", true);
                        else map.put("check", !Boolean.valueOf(map.get("check").toString()));
                    } else item.put("check", false);
                }
                catlogTextAdapter.notifyDataSetChanged();
                Log.e(TAG, "onClick: 点击了类型");
                // catlog holds the tapped position as text, e.g. "1" for the second category,
                // whether the tap turned the mark on or off.
                catlog = index + "";
            }
        });
        // The category list is fixed at two entries here, so catlog can only carry "0" or "1"
        // besides its empty start value.
        catlogDatas.clear();
        Map item = new HashMap();
        item.put("name", "母婴服务");
        catlogDatas.add(item);

        item = new HashMap();
        item.put("name", "亲子早教");
        catlogDatas.add(item);
        catlogTextAdapter.notifyDataSetChanged();


        typeListView = (RecyclerView) menuView.findViewById(R.id.type_list_view);
        typeListView.setLayoutManager(new GridLayoutManager(context, 4));
        grideTextAdapter = new GrideTextAdapter(context, typeDatas, 1);
        typeListView.setAdapter(grideTextAdapter);
        // Same single-choice toggle as the category grid, matched by name.
        grideTextAdapter.setOnItemClickListener(new GrideTextAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                Map map = typeDatas.get(index);
                for (Map item : typeDatas) {
                    if (item.get("name").toString().equals(map.get("name").toString())) {
                        if (map.get("check") == null) map.put("check", true);
                        else map.put("check", !Boolean.valueOf(map.get("check").toString()));
                    } else item.put("check", false);
                }
                grideTextAdapter.notifyDataSetChanged();
                Log.e(TAG, "onClick: 点击了类型");
                // Position 0 is the unrestricted entry added by updateTypeDatas, so it maps to an
                // empty mtype; any other position sends its name.
                mtype = (index == 0 ? "" : map.get("name").toString());
            }
        });

        orderListView = (RecyclerView) menuView.findViewById(R.id.order_list_view);
        orderListView.setLayoutManager(new LinearLayoutManager(context));
        lineItemAdaper = new GrideTextAdapter(context, orderDatas, 1);
        orderListView.setAdapter(lineItemAdaper);
        // Unlike the grids, only the tapped row's mark flips and the other rows keep theirs; the
        // order is sent right away, so this list needs no confirm.
        lineItemAdaper.setOnItemClickListener(new GrideTextAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                Map map = orderDatas.get(index);
                if (map.get("check") == null) map.put("check", true);
                else map.put("check", !Boolean.valueOf(map.get("check").toString()));
                lineItemAdaper.notifyDataSetChanged();
                // The value is the row position, so a tap on the second row sends order "1".
                morder = index + "";
                Bundle bundle = new Bundle();
                bundle.putString("order", morder);
                Message message = new Message();
                message.what = 8124;
                message.setData(bundle);
                handler.sendMessage(message);
                dismiss();
            }
        });

        // Row order here defines the positions sent as order: 0 for the first title and 1 for the
        // second.
        String[] title = new String[]{"评分优先", "距离优先"};
        orderDatas.clear();
        for (int i = 0; i < title.length; i++) {
            String label = title[i];
            item = new HashMap();
            item.put("name", label);
            orderDatas.add(item);
        }
        lineItemAdaper.notifyDataSetChanged();
    }

    /**
     * 显示popup
     */
    private void showPopup(int index) {
        // Index 0 highlights the type label and shows the filter section, and 1 does the same for
        // order; any other value greys both labels and hides both sections.
        itemType.setTextColor(context.getResources().getColor(index == 0 ? R.color.colorPrimary : R.color.colorTextBrief));
        itemOrder.setTextColor(context.getResources().getColor(index == 1 ? R.color.colorPrimary : R.color.colorTextBrief));
        toolType.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        toolOrder.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
    }


    /**
     * 变化
     *
     * @param type 切换的类型
     */
    public void changType(int type) {
        this.type = type;
        showPopup(type);
    }

    /**
     * Replaces the type grid contents with list and puts a "不限" entry first, so every list entry
     * shifts one position right: list item 0 shows at position 1.
     */
    public void updateTypeDatas(List list) {
        typeDatas.clear();
        typeDatas.addAll(list);
        Map map = new HashMap();
        map.put("name", "不限");
        typeDatas.addFirst(map);
        grideTextAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        Message message;
        switch (view.getId()) {
            case R.id.item_type://展示筛选
                // The first tap on a label (clickType starts at -1) or a switch from the other tab
                // shows that section; a second tap on the same label closes the popup.
                if (clickType != 0) {
                    clickType = 0;
                    showPopup(0);
                } else dismiss();
                break;
            case R.id.item_order://展示排序
                if (clickType != 1) {
                    clickType = 1;
                    showPopup(1);
                } else dismiss();
                break;
            case R.id.item_reset://重置
                // Sends empty filters and clears mtype and the type check marks, but leaves catlog
                // (an empty catlog keeps the receiver's) and keeps the popup open.
                mtype = "";
                for (Map item : typeDatas) item.put("check", false);
                grideTextAdapter.notifyDataSetChanged();
                bundle = new Bundle();
                bundle.putString("type", "");
                bundle.putString("catlog", "");
                message = new Message();
                message.what = 8125;
                message.setData(bundle);
                handler.sendMessage(message);
                break;
            // Sends whatever mtype and catlog hold, including empty strings when nothing was
            // chosen, then closes.
            case R.id.item_confirm://确定
                bundle = new Bundle();
                bundle.putString("type", mtype);
                bundle.putString("catlog", catlog);
                message = new Message();
                message.what = 8125;
                message.setData(bundle);
                handler.sendMessage(message);
                dismiss();
                break;
            case R.id.parent://界面外部点击
                dismiss();
                break;
            // Any other view wired to this listener closes the popup.
            default:
                dismiss();
                break;
        }
    }

}
