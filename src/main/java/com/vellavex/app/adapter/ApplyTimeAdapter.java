/*
 * Renders bookable time slots as cards in a RecyclerView, one per map in a caller-owned list. Each
 * bind computes a slot state (1 open, 0 full, 2 past) from the map's capacity, booking and cancel
 * counts and from its day and time. It stores that state, with a default selected flag, back into
 * the map and colours the time, status and background from it. The count line appears only when
 * type is 1, and a tap reports the bound position to an optional listener.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class ApplyTimeAdapter extends RecyclerView.Adapter<ApplyTimeAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Activity activity;
    private OnItemClickListener listener;
    /**
     * Each map must hold full, reservation, cancel, day and time; a missing key throws during
     * binding.
     */
    private LinkedList<Map> datas;
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.data_none)
            .error(R.mipmap.data_none)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    private String curDay = DataTransferUtil.getDate("yyyy-MM-dd");
    private int type = 0;
    public  ApplyTimeAdapter(Activity activity, LinkedList<Map> datas, int type){
        this.activity = activity;
        this.datas = datas;
        this.type = type;
        this.layoutInflater = LayoutInflater.from(activity);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.appy_time_item,viewGroup,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        final Map map = datas.get(i);
        Log.e("时间数据", "onBindViewHolder: "+ MyGson.toJson(map));
        // Added only when absent, so a stored selection survives rebinds.
        if(map.get("selected")==null){
            map.put("selected",false);
        }
        //是否可预约
        //可预约：用1表示,满预约：用0表示,已过时：用2表示
        map.put("state",Float.valueOf(map.get("full").toString())>Float.valueOf(map.get("reservation").toString())-Float.valueOf(map.get("cancel").toString())?1:0);
        String compare = map.get("day").toString()+" "+map.get("time").toString();
        // Zero-padded strings compare in time order, so any slot whose start minute is already
        // behind the current one becomes past, whatever its counts.
        if(compare.compareTo(DataTransferUtil.getDate("yyyy-MM-dd HH:mm"))<0){
            map.put("state",2);
        }
        //时间
        holder.text.setText(map.get("time").toString());
        holder.text.setTextColor(activity.getResources().getColor(Float.valueOf(map.get("state").toString())==1 ?R.color.colorPrimary:R.color.colorTextBrief));

        //容纳人数
        holder.state.setText(Float.valueOf(map.get("state").toString())==1?"可预约":Float.valueOf(map.get("state").toString())==2 ? "已过时":"满预约");
        holder.state.setTextColor(activity.getResources().getColor(Float.valueOf(map.get("state").toString())==1?R.color.colorPrimary:Float.valueOf(map.get("state").toString())==2?R.color.colorTextBrief:R.color.colorRed));

        // type 1 shows the booked/capacity line; any other type hides it, though its text is still
        // set.
        holder.full.setVisibility(type==1?View.VISIBLE:View.GONE);
        // Example: reservation 4, cancel 1 and full 5 display 3/5.
        holder.full.setText(Float.valueOf(map.get("reservation").toString()).intValue()-Float.valueOf(map.get("cancel").toString()).intValue() +"/"+ Float.valueOf(map.get("full").toString()).intValue());
        holder.full.setTextColor(activity.getResources().getColor(Float.valueOf(map.get("state").toString())==1 ?R.color.colorPrimary : Float.valueOf(map.get("state").toString())==2 ? R.color.colorTextBrief:R.color.colorRed));
        holder.parent.setBackground(activity.getResources().getDrawable(Float.valueOf(map.get("state").toString())==1 ? R.drawable.background_corners_theme_border : R.drawable.background_corners_border_normal));

        //状态
        boolean selected = Boolean.valueOf(map.get("selected").toString());
        // state is an Integer here because it was put as an int; selection styling applies only to
        // open slots.
        if(((int)map.get("state") == 1)){
            holder.parent.setBackground(activity.getResources().getDrawable(selected?R.drawable.background_corners_vip:R.drawable.background_corners_theme_border));
            holder.text.setTextColor(activity.getResources().getColor(selected?R.color.qmui_config_color_red:R.color.colorPrimary));
            holder.state.setTextColor(activity.getResources().getColor(selected?R.color.qmui_config_color_red:R.color.colorPrimary));
        }

        holder.parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With a null listener, taps are ignored; i is the position from this bind.
                if(listener!=null){
                    listener.onClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text,state,full;
        LinearLayout parent;
        public ViewHolder(View view) {
            super(view);
            parent = (LinearLayout)view.findViewById(R.id.parent);
            text = (TextView)view.findViewById(R.id.item_text);
            state = (TextView)view.findViewById(R.id.item_state);
            full = (TextView)view.findViewById(R.id.item_full);

        }
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onClick(int postion);
    }
    public void modifyDay(String curDay){
        this.curDay = curDay;
    }
}
