/*
 * Shows booking records as rows with a child avatar, name, number, coloured status, project, time
 * and unit. Status comes from the numeric "state" value: 1 to 4 each pick a label and colour. Type
 * 0 shows the vaccine name, and any other type shows the project name. Row taps are reported by
 * position to an optional listener.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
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
import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class ReserveRecordAdapter extends RecyclerView.Adapter<ReserveRecordAdapter.ViewHolder> {

    private List<Map> datas;
    /**
     * child_cover is shown while the avatar loads and when it fails.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.child_cover) //加载成功之前占位图
            .error(R.mipmap.child_cover)////加载错误之后的错误图
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    private OnItemClickListener listener;
    private LayoutInflater layoutInflater;
    private Activity activity;

    /**
     * The list is stored by reference; later changes to it appear once the adapter is notified.
     */
    public ReserveRecordAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int itemType) {
        View view = layoutInflater.inflate(R.layout.reserve_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        Map map = datas.get(position);
        // A null avatar becomes an empty string; into() replaces any earlier request on this
        // recycled ImageView.
        Glide.with(activity)
                .load(map.get("childAvater")!=null?map.get("childAvater").toString():"")
                .apply(options).into(holder.avater);
        // String concatenation prints a missing field as the text "null".
        holder.name.setText("用户姓名："+map.get("childName"));
        holder.number.setText("预约号码："+map.get("number"));
        // State arrives as a Gson double, e.g. "2.0" becomes 2, giving the grey passed-number
        // label. A value outside 1 to 4 matches no case, so the label and colour keep whatever
        // this recycled view showed before.
        switch (Float.valueOf(map.get("state").toString()).intValue()){
            case 1:
                // getColor(int) looks up the colour resource through the activity's resources.
                holder.state.setTextColor(activity.getResources().getColor(R.color.colorBule));
                holder.state.setText("已预约");
                break;
            case 2:
                holder.state.setTextColor(activity.getResources().getColor(R.color.colorTextBrief));
                holder.state.setText("已过号");
                break;
            case 3:
                holder.state.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                holder.state.setText("已取消");
                break;
            case 4:
                holder.state.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                holder.state.setText("已完成");
                break;
        }
        // Parsed through Float for the same reason, so "0.0" becomes 0 and selects vaccineName.
        // Any other value, e.g. "1.0", uses projectName.
        if(Float.valueOf(map.get("type").toString()).intValue()==0){//疫苗
            holder.project.setText("预约项目："+map.get("vaccineName"));
        }else{
            holder.project.setText("预约项目："+map.get("projectName"));
        }

        holder.time.setText("预约时间："+map.get("appointment"));
        holder.address.setText("预约单位："+map.get("unitName"));

        // A new listener is set on every bind so the captured position matches the current row.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    // Reports the position captured at bind time; the listener looks up the record
                    // itself.
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions rather than record identity.
        return position;
    }

    /**
     * Looks up all eight row views once per inflated row so binds only set text, colour and image.
     */
    class ViewHolder extends RecyclerView.ViewHolder {                       //定义内部类ViewHolder

        LinearLayout parent;
        ImageView avater;
        TextView name,project,number,state,time,address;

        public ViewHolder(View view) {
            super(view);
            parent = (LinearLayout)view.findViewById(R.id.parent);
            avater = (ImageView) view.findViewById(R.id.item_avater);
            name = (TextView)view.findViewById(R.id.item_name);
            project = (TextView) view.findViewById(R.id.item_project);
            number = (TextView) view.findViewById(R.id.item_number);
            state = (TextView) view.findViewById(R.id.item_state);
            time = (TextView) view.findViewById(R.id.item_time);
            address = (TextView) view.findViewById(R.id.item_address);
        }
    }

    /**
     * 设置监听事件
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        // The listener may be set or cleared at any time; the click handler checks it for null
        // when it fires.
        this.listener = listener;
    }

    /**
     * 点击事件监听接口
     */
    public interface OnItemClickListener{
        void onClick(int position);
    }
}
