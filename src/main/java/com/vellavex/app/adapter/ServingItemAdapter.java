/*
 * Renders option rows from a caller-owned LinkedList of maps, each row showing its "name" and
 * "brief" text and styled as selected or not by its "state" value. The adapter keeps a reference
 * to the caller's list rather than a copy and reads it on every bind, so the caller must notify
 * the adapter after changing it. A tap on a row is passed by position to the listener set through
 * setOnItemClickListener, if one is set.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Map;

public class ServingItemAdapter extends RecyclerView.Adapter<ServingItemAdapter.ViewHolder>{

    /**
     * Each map needs "name", "brief" and "state" keys, because toString is called on those values
     * without a null check and a missing key throws during binding.
     */
    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private Activity activity;

    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    private OnItemClickListener listener;//点击回调

    public ServingItemAdapter(Activity activity, LinkedList<Map> datas){
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }


    @NonNull
    @Override
    public ServingItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                           int viewType) {
        View view = layoutInflater.inflate(R.layout.service_item_item, parent, false);
        return new ServingItemAdapter.ViewHolder(view);
    }



    //视图渲染
    @Override
    public void onBindViewHolder(@NonNull final ServingItemAdapter.ViewHolder holder,
                                 final int position) {

        Map map = datas.get(position);

        holder.name.setText(map.get("name").toString());
        holder.brief.setText(map.get("brief").toString());
        // Boolean.valueOf is true only for the text "true" in any letter case, so "1" or "yes"
        // renders the row as unselected.
        boolean state = Boolean.valueOf(map.get("state").toString());

        // Selected rows get the rounded theme background and white text, and unselected rows get a
        // plain white background and primary-colored text.
        holder.parent.setBackground(activity.getResources().
                getDrawable(state?R.drawable.background_corners_theme:R.color.colorWhite));
        // Padding is reapplied after the background because setting a background drawable can
        // reset the view's padding; 20 is in pixels here, not dp.
        holder.parent.setPadding(20, 20, 20 ,20);
        holder.name.setTextColor(activity.getResources().
                getColor(state?R.color.colorWhite:R.color.colorPrimary));

        holder.brief.setTextColor(activity.getResources().
                getColor(state?R.color.colorWhite:R.color.colorPrimary));


        //设置项目的点击事件
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still receives taps; the position is the one captured when the row was
                    // bound.
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();//列表长度
    }

    //点击回调
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //点击事件回调
    public interface OnItemClickListener {
        void onClick(int position);
    }

    //item项的个体传参
    @Override
    public long getItemId(int position) {
        // Returns the row index as the id, so ids identify positions rather than items.
        return position;
    }

    /**
     * Caches the row container and its two text views so that each bind skips the findViewById
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout parent;

        TextView name;
        TextView brief;


        public ViewHolder(View view){
            super(view);
            parent = view.findViewById(R.id.parent);

            name = view.findViewById(R.id.item_name);
            brief = view.findViewById(R.id.item_brief);
        }
    }
}
