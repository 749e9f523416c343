/*
 * Renders order maps as order_item rows. The numeric "status" sets the state label and colour and
 * decides whether pay, cancel and refund show. The "orderType" field adds extra sections: "vip"
 * looks up a duration in MyApplication.appVips, "goods" nests a GoodOrderItemAdapter over
 * "svcInfos", and "service" reads a child name from JSON in "remark". Taps are passed to one
 * listener with an action code (0 row, -1 delete/cancel, 1 refund, 2 confirm); pay taps go to a
 * separate listener. Both listeners can be set after construction, since each tap checks for null
 * when it happens.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.adapter.good.GoodOrderItemAdapter;
import com.vellavex.app.config.Vip;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 订单列表的适配器
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private String TAG = getClass().getSimpleName();
    private Activity activity;
    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private OnItemClickListener listener; // 条目点击的时候，各种action，这类统一用这个listener
    private OnItemPayClickListener payClickListener; // 专用于点击支付按钮的监听器
    /**
     * Used with the value scaled by 0.01, so amounts are stored in hundredths; a sumCost of 2550
     * is shown as "25.50".
     */
    private DecimalFormat decimalFormat= new DecimalFormat("0.00");
    /**
     * Only the value 1 shows the tools row of action buttons; any other value hides it on every
     * row.
     */
    private int type; // 不同的type，对应不同的状态

    RequestOptions options;

    public OrderAdapter(Activity activity, LinkedList<Map> datas, int type)
    {
        this.activity = activity;
        this.datas = datas;
        this.type = type;
        layoutInflater = LayoutInflater.from(activity);
        // The same placeholder is used for loading and for errors, so a broken cover URL looks the
        // same as one still loading.
        options = new RequestOptions()
                .placeholder(R.mipmap.nopic)
                .error(R.mipmap.nopic)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = layoutInflater.inflate(R.layout.order_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        Map map = datas.get(position);
        // Every order must carry a non-null "status", because toString() is called on it directly.
        String status = map.get("status").toString();
        // The tools row is shown or hidden from the adapter-wide type, not from the order itself.
        holder.tools.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // The label is reset on every bind because a recycled holder may still show "取消" from an
        // order awaiting payment.
        holder.del.setText("删除");
        // Pay and refund start hidden on every bind; the checks below show them where they apply.
        holder.pay.setVisibility(View.GONE);
        holder.refund.setVisibility(View.GONE);
        // Parsing as a float and truncating accepts both "3" and "3.0". Codes map as follows: 1
        // awaiting payment (pay shown, delete relabelled cancel); 2 and 3 awaiting use, in
        // different colours; 4–6 and 8 completed; 7 and 10 refunding; 11 closed; any other code
        // gives an empty label.
        int state = Float.valueOf(status).intValue();
        // 添加订单状态的支持
        if (state == 1){
            // 待付款
            holder.state.setText("待付款");
            holder.state.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.pay.setVisibility(View.VISIBLE);
            // The relabelled button still reports action -1, so the listener tells cancel from
            // delete by the order's status.
            holder.del.setText("取消");
        }else if (state == 2){
            // 待使用
            holder.state.setText("待使用");
            holder.state.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            holder.pay.setVisibility(View.GONE);
        }else if (state == 3){
            // 待使用
            holder.state.setText("待使用");
            holder.state.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        }else if (state >= 4 && state <= 6){
            // 已完成
            holder.state.setText("已完成");
            holder.state.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            holder.pay.setVisibility(View.GONE);
            holder.refund.setVisibility(View.GONE);
        }else if (state == 11){
            // 已关闭
            holder.state.setText("已关闭");
            holder.state.setTextColor(activity.getResources().getColor(R.color.colorGreen));
            holder.pay.setVisibility(View.GONE);
        }else if (state == 7){
            // 退款中
            holder.state.setText("退款中");
            holder.state.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            holder.pay.setVisibility(View.GONE);
            holder.refund.setVisibility(View.GONE);
        }else if (state == 8){
            // 已完成
            holder.state.setText("已完成");
            holder.state.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            holder.pay.setVisibility(View.GONE);
            holder.refund.setVisibility(View.GONE);
        }else if (state == 10){
            // 退款中
            holder.state.setText("退款中");
            holder.state.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            holder.pay.setVisibility(View.GONE);
            holder.refund.setVisibility(View.GONE);
        }else {
            // An unknown code clears the label so that text from a recycled row does not stay.
            holder.state.setText("");
        }
        // "returned" is read with toString() on every order, including those that are not goods,
        // so it must always be present.
        Log.e(TAG, "onBindViewHolder: 允许退款:" + map.get("returned").toString());
        // The refund button is shown only for goods orders in state 2 or 3 whose "returned" reads
        // "true".
        if ("goods".equals(map.get("orderType").toString()) && (state > 1 && state < 4) && Boolean.valueOf(map.get("returned").toString())){
            // The refund button is reset to hidden at the top of each bind, so it only shows where
            // this condition holds.
            holder.refund.setVisibility(View.VISIBLE);
        }
        boolean isVip = "vip".equals(map.get("orderType").toString());
        // Months stays 0 when the order is not vip or when no vip serial matches; if several
        // serials match, the last one wins.
        int months = 0;
        if (isVip){
            holder.box.setVisibility(View.VISIBLE);
            List<Vip> vips = MyApplication.appVips;
            for (Vip vip : vips)
            {
                Log.e(TAG, "onBindViewHolder: " +MyGson.toJson(vip)  +"=" + map.get("beBusiness").toString());
                // The vip serial is compared with the text of "beBusiness", so a numeric value
                // parsed as "3.0" would not match a serial "3".
                if (vip.getSerial().equals(map.get("beBusiness").toString())) months = vip.getDuration();
            }
        }else holder.box.setVisibility(View.GONE);
        // Plain string concatenation, so a missing bookCode shows as "订单号：null".
        holder.number.setText("订单号：" + map.get("bookCode"));
        // 当图片路径无效或者为空的时候，直接隐藏图片
        holder.avater.setVisibility(map.get("goodCover") == null || map.get("goodCover").toString().length() <= 20 ? View.GONE : View.VISIBLE);
        RequestManager manager = Glide.with(activity);
        manager
                .load(map.get("goodCover") == null ? "" : map.get("goodCover"))
                .apply(options)
                .into(holder.avater);
        holder.title.setText(map.get("goods")== null ? "" : map.get("goods").toString());
        // sumCost goes through float precision before scaling, e.g. "1999" → 1999.0 → 19.99 →
        // "19.99".
        double price = Float.valueOf(map.get("sumCost").toString());
        holder.digest.setText(decimalFormat.format(price * 0.01));
        holder.time.setText(map.get("subTime").toString());
        // The remark is shown as-is after the expiry prefix; a null remark leaves only the prefix.
        holder.expiress.setText("有效日期：" + (map.get("remark") == null ? "" : map.get("remark").toString()));
        // Set on every row, but only visible in vip rows, because box is hidden otherwise.
        holder.duration.setText("开通时长：" + months + "个月");
        Log.e(TAG, "onBindViewHolder: 订单数据=" +MyGson.toJson(map)  );
        // 对于商品的话，需要特殊处理
        if ("goods".equals(map.get("orderType").toString())){
            holder.shopGoodsBox.setVisibility(View.VISIBLE);
            // 对于商品的，需要直接复用商品的列表即可
            List<Map> data = (List<Map>) map.get("svcInfos");
            LinkedList<Map> maps = new LinkedList<>();
            maps.addAll(data);
            // 设置这件商品的具体数据即可
            holder.shopGoods.setLayoutManager(new LinearLayoutManager(activity));
            GoodOrderItemAdapter adapter = new GoodOrderItemAdapter(activity, maps);
            holder.shopGoods.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }else holder.shopGoodsBox.setVisibility(View.GONE);
        if ("service".equals(map.get("orderType").toString())){
            holder.childBox.setVisibility(View.VISIBLE);
            // remark 以 JSON 保存宝宝信息，从中取出宝宝姓名
            Map remarkMap = map.get("remark") == null ? null : MyGson.fromJson(map.get("remark").toString());
            holder.childName.setText(remarkMap != null ? remarkMap.get("childName").toString() : "");
        }else holder.childBox.setVisibility(View.GONE);

        // Goods orders never show pay, which overrides the state-1 case above.
        if ("goods".equals(map.get("orderType").toString())) holder.pay.setVisibility(View.GONE);


        // Click listeners are rebuilt on each bind and report the position captured at that bind.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)listener.onClick(position,0);
            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)listener.onClick(position,-1);
            }
        });
        holder.refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)listener.onClick(position,1);
            }
        });
        holder.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)listener.onClick(position,2);
            }
        });
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payClickListener != null)payClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 定义接口，设置监听器，监听条目的点击事件
     *
     * 如果业务简单，只需要一个接口足以，如果业务统烦，则需要设置多个接口，
     * 切记：接口的命名要有意义
     */
    public interface OnItemClickListener{
        /**
         * action is 0 for a row tap, -1 for delete or cancel, 1 for refund and 2 for confirm.
         */
        void onClick(int position, int action);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public interface OnItemPayClickListener{
        /**
         * Called only from the pay button, which is visible just for non-goods orders in state 1.
         */
        void onClick(int position);
    }
    public void setOnItemPayClickListener(OnItemPayClickListener listener){
        this.payClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when orders are inserted or removed.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout parent;
        ImageView avater;
        TextView title; // 订单内容
        TextView digest;
        TextView del; // 删除按钮
        TextView pay; // 付款按钮
        TextView confirm; // 确认按钮
        TextView refund; // 退款按钮
        TextView state; // 状态
        TextView number; // 订单号
        TextView time; // 预定时间
        RelativeLayout tools; // 状态按钮的列表
        TextView duration; // 开通时长
        TextView expiress; // 有效期
        LinearLayout box; // 会员等级盒子
        TextView childName; // 宝宝姓名
        LinearLayout childBox; // 宝宝盒子
        RelativeLayout shopGoodsBox; // 商服盒子
        RecyclerView shopGoods; // 商服列表

        public ViewHolder(View view)
        {
            super(view);
            parent = view.findViewById(R.id.parent);
            avater = view.findViewById(R.id.item_icon);
            title = view.findViewById(R.id.item_title);
            digest = view.findViewById(R.id.item_digest);
            del = view.findViewById(R.id.item_del);
            pay = view.findViewById(R.id.item_pay);
            confirm = view.findViewById(R.id.item_confirm);
            refund = view.findViewById(R.id.item_refund);
            state = view.findViewById(R.id.item_state);
            number = view.findViewById(R.id.item_number);
            time = view.findViewById(R.id.item_time);
            tools = view.findViewById(R.id.item_tools);
            duration = view.findViewById(R.id.item_duration);
            expiress = view.findViewById(R.id.item_expr);
            box = view.findViewById(R.id.item_box);
            childName = view.findViewById(R.id.item_child);
            childBox = view.findViewById(R.id.child_box);
            shopGoodsBox = view.findViewById(R.id.shop_goods_box);
            shopGoods = view.findViewById(R.id.good_list_view);
        }
    }
}
