/*
 * Shows service time slots in a RecyclerView, one card per map from a list the caller owns. On
 * each bind the adapter derives a slot state (1 open, 0 full, 2 past) from the map's counts and
 * start time. It writes that state and a default selected flag back into the same map. It then
 * colours the day, weekday, time, project label, staff name and count from the state. A tap only
 * reports the bound position to an optional listener.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Map;

public class ApplyServiceTimeAdapter extends RecyclerView.Adapter<ApplyServiceTimeAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Activity activity;
    private OnItemClickListener listener;
    /**
     * Held by reference, not copied; each map must carry full, reservation, cancel, day, time and
     * projectItem, or binding throws.
     */
    private LinkedList<Map> datas;
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.data_none)
            .error(R.mipmap.data_none)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    private String curDay = DataTransferUtil.getDate("yyyy-MM-dd");
    private int type = 0;
    private String[] weeks = new String[]{"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
    /**
     * Parses only the slot's day field to find its weekday.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public  ApplyServiceTimeAdapter(Activity activity, LinkedList<Map> datas, int type){
        this.activity = activity;
        this.datas = datas;
        this.type = type;
        this.layoutInflater = LayoutInflater.from(activity);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.appy_service_time_item,viewGroup,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        final Map map = datas.get(i);
        Log.e("时间数据", "onBindViewHolder: "+ MyGson.toJson(map));
        // Defaults selected to false only when absent, so later binds keep whatever value is
        // stored in the map.
        if(map.get("selected")==null){
            map.put("selected",false);
        }
        //是否可预约
        //可预约：用1表示,满预约：用0表示,已过时：用2表示
        map.put("state",Float.valueOf(map.get("full").toString())>Float.valueOf(map.get("reservation").toString())-Float.valueOf(map.get("cancel").toString())?1:0);
        String compare = map.get("day").toString()+" "+map.get("time").toString();
        // Plain string comparison follows time order because both sides use zero-padded yyyy-MM-dd
        // HH:mm; a slot starting in the current minute is not yet past. Past overrides open or
        // full.
        if(compare.compareTo(DataTransferUtil.getDate("yyyy-MM-dd HH:mm"))<0){
            map.put("state",2);
        }
        //日期
        holder.day.setText(map.get("day").toString());
        holder.day.setTextColor(activity.getResources().getColor(Float.valueOf(map.get("state").toString())==1 ?R.color.colorPrimary:R.color.colorTextBrief));


        //星期
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current time, so the weekday shown is
            // today's.
            calendar.setTime(simpleDateFormat.parse(map.get("day").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // DAY_OF_WEEK starts at Sunday, the weeks array at Monday
        holder.week.setText(weeks[(calendar.get(Calendar.DAY_OF_WEEK)+5)%7]);
        holder.week.setTextColor(activity.getResources().getColor(Float.valueOf(map.get("state").toString())==1 ?R.color.colorPrimary:R.color.colorTextBrief));

        //时间
        holder.text.setText(map.get("time").toString());
        holder.text.setTextColor(activity.getResources().getColor(Float.valueOf(map.get("state").toString())==1 ?R.color.colorPrimary:R.color.colorTextBrief));

        //专员名称
        String string = map.get("content")==null? null:map.get("content").toString();
                Log.e("主要内容",
                        "onBindViewHolder: "+string);
        if(string!=null) {
            // content is a JSON string, and only its staffName entry is shown.
            holder.staff.setText(""+MyGson.fromJson(string).get("staffName"));
        }else{
            holder.staff.setText("");
        }if("vaccine".equals(map.get("projectItem").toString())||"checkup".equals(map.get("projectItem").toString())){
            holder.clazz.setVisibility(View.GONE);
        }else{
            holder.clazz.setVisibility(View.VISIBLE);
        }
        holder.clazz.setText(map.get("projectItem").toString());
        holder.clazz.setTextColor(activity.getResources().getColor(Float.valueOf(map.get("state").toString())==1 ?R.color.colorPrimary:R.color.colorTextBrief));

        //容纳人数
        holder.state.setText(Float.valueOf(map.get("state").toString())==1?"可预约":Float.valueOf(map.get("state").toString())==2 ? "已过时":"满预约");
        holder.state.setTextColor(activity.getResources().getColor(Float.valueOf(map.get("state").toString())==1?R.color.colorPrimary:Float.valueOf(map.get("state").toString())==2?R.color.colorTextBrief:R.color.colorRed));
        // Shows booked minus cancelled over capacity, so reservation 8 and cancel 1 against full
        // 10 gives 7/10; intValue drops any fraction.
        holder.full.setText(Float.valueOf(map.get("reservation").toString()).intValue()-Float.valueOf(map.get("cancel").toString()).intValue() +"/"+ Float.valueOf(map.get("full").toString()).intValue());
        holder.full.setTextColor(activity.getResources().getColor(Float.valueOf(map.get("state").toString())==1 ?R.color.colorPrimary : Float.valueOf(map.get("state").toString())==2 ? R.color.colorTextBrief:R.color.colorRed));
        // Base card look for the state; the block below overrides it for open slots.
        holder.parent.setBackground(activity.getResources().getDrawable(Float.valueOf(map.get("state").toString())==1 ? R.drawable.background_corners_theme_border : R.drawable.background_corners_border_normal));


        //状态
        boolean selected = Boolean.valueOf(map.get("selected").toString());
        // The cast works because state was stored as an Integer above. Selection highlights only
        // open slots, so a selected full or past slot keeps its state colours.
        if(((int)map.get("state") == 1)){
            holder.parent.setBackground(activity.getResources().getDrawable(selected?R.drawable.background_corners_vip:R.drawable.background_corners_theme_border));
            holder.text.setTextColor(activity.getResources().getColor(selected?R.color.qmui_config_color_red:R.color.colorPrimary));
            holder.clazz.setTextColor(activity.getResources().getColor(selected?R.color.qmui_config_color_red:R.color.colorPrimary));
            holder.state.setTextColor(activity.getResources().getColor(selected?R.color.qmui_config_color_red:R.color.colorPrimary));
            holder.day.setTextColor(activity.getResources().getColor(selected?R.color.qmui_config_color_red:R.color.colorPrimary));
            holder.week.setTextColor(activity.getResources().getColor(selected?R.color.qmui_config_color_red:R.color.colorPrimary));
        }
        // The listener is read at click time, so one set after binding still gets taps; the
        // position reported is the one captured at this bind.
        holder.parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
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
        TextView text,state,full,clazz,staff,day,week;
        LinearLayout parent;
        public ViewHolder(View view) {
            super(view);
            parent = (LinearLayout)view.findViewById(R.id.parent);
            text = (TextView)view.findViewById(R.id.item_text);
            clazz = (TextView)view.findViewById(R.id.item_class);
            state = (TextView)view.findViewById(R.id.item_state);
            full = (TextView)view.findViewById(R.id.item_full);
            staff = (TextView)view.findViewById(R.id.item_staff);
            day = (TextView)view.findViewById(R.id.item_day);
            week = (TextView)view.findViewById(R.id.item_week);
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they stay stable only while the list keeps its order.
        return position;
    }

    public interface OnItemClickListener {
        void onClick(int postion);
    }
    public void modifyDay(String curDay){
        this.curDay = curDay;
    }
}
