/*
 * Lists coupons, one coupon_item row per Map, and picks each row's label, text colours, action
 * text and icon from the map's numeric type, discount and status fields. onBindViewHolder first
 * styles the row by coupon type and then lets a used status override the action text, colours and
 * icon, so the order of those two steps matters. The numeric fields are parsed with Float.valueOf
 * on every bind. A tap anywhere on the row is reported with the bound position through one
 * optional listener.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {
    /**
     * Used by all three icon loads below, each of which loads a local mipmap.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.data_none)
            .error(R.mipmap.data_none)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private CouponAdapter.OnItemClickListener listener;

    // 创建ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        TextView type;
        TextView discount;
        TextView number;
        TextView action;
        ImageView icon;

        public ViewHolder(View view) {
            super(view);
            parent = (LinearLayout) view.findViewById(R.id.parent);
            type = (TextView) view.findViewById(R.id.item_type);
            discount = (TextView) view.findViewById(R.id.item_discount);
            number = (TextView) view.findViewById(R.id.item_number);
            action = (TextView) view.findViewById(R.id.item_action);
            icon = (ImageView) view.findViewById(R.id.item_icon);
        }
    }

    // 构造函数
    public CouponAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public long getItemId(int position) {
        //可以理解为从0自增长的long型数值
        return position;
    }

    @Override
    public CouponAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.coupon_item, parent, false);
        CouponAdapter.ViewHolder holder = new CouponAdapter.ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final CouponAdapter.ViewHolder holder, final int position) {
        Map map = datas.get(position);
        // Writes each bound map as JSON to the log at error level with an empty tag.
        Log.e("", "onBindViewHolder: " + MyGson.toJson(map) );
        // Type 0 shows the coupon's number and any other type shows its name; type, number and
        // name must be present, and type must parse as a float, or the bind throws.
        holder.number.setText(Float.valueOf(map.get("type").toString()) == 0 ? map.get("number").toString() : map.get("name").toString());
        // The same test picks the label: 0 gives 分享券 and any other value gives 折扣券.
        holder.type.setText(Float.valueOf(map.get("type").toString()) == 0 ? "分享券" : "折扣券");
        // A positive discount is truncated to a whole number before the 折券 suffix, so 8.5 shows as
        // 8折券; zero or a negative value clears the text, which also wipes whatever a recycled row
        // showed before.
        if (Float.valueOf(map.get("discount").toString()) > 0) {
            holder.discount.setText(String.valueOf(Float.valueOf(map.get("discount").toString()).intValue()) + "折券");
        } else {
            holder.discount.setText("");
        }
        // Only type 1 gets the accent colour, 立即使用 and the discount icon; every other type,
        // including 0, gets the primary colour, 点击使用 and the share icon.
        if (Float.valueOf(map.get("type").toString()) == 1) {
            holder.action.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            holder.action.setText("立即使用");
            Glide.with(activity)
                    .load(R.mipmap.coupon_discount)
                    .apply(options)
                    .into(holder.icon);
        } else {
            holder.action.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.action.setText("点击使用");
            Glide.with(activity)
                    .load(R.mipmap.coupon_share)
                    .apply(options)
                    .into(holder.icon);
        }

        // This must run after the type styling: status 1 overwrites the action text and colour,
        // and the new Glide request into the same view replaces the type icon load.
        if (Float.valueOf(map.get("status").toString()) == 1) {
            // 已使用
            holder.number.setTextColor(activity.getResources().getColor(R.color.colorTextBrief));
            holder.action.setTextColor(activity.getResources().getColor(R.color.colorTextBrief));
            holder.action.setText("已使用");
            Glide.with(activity)
                    .load(R.mipmap.coupon_done)
                    .apply(options)
                    .into(holder.icon);
        } else {
            // The number colour is reset here because a recycled holder may still have the greyed
            // colour of a used coupon; the action colour was already set by the type branch.
            holder.number.setTextColor(activity.getResources().getColor(R.color.colorText));

        }

        // The listener receives the position captured at bind time, not a fresh lookup.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return datas.size();
    }

    public void setOnItemClickListener(CouponAdapter.OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{

        void onClick(int position);
    }
}
