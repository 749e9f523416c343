/*
 * Lists doctors, one doctor_item row per Map, filling in the avatar, name, job title and a summary
 * line from the map. Each field is checked for null, so a missing key leaves that text empty
 * instead of throwing. The row and its show button report taps through the same optional listener
 * with the same bound position, so the listener cannot tell which of the two was tapped.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.ViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    /**
     * child_cover is the placeholder and failure image for every avatar.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.child_cover)
            .error(R.mipmap.child_cover)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private DoctorAdapter.OnItemClickListener listener;

    // 创建ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        ImageView avater;
        TextView name;
        TextView jobTitle;
        TextView digest;
        Button show;

        public ViewHolder(View view) {
            super(view);
            parent = (RelativeLayout) view.findViewById(R.id.parent);
            avater = (ImageView) view.findViewById(R.id.item_icon);
            name = (TextView) view.findViewById(R.id.item_name);
            jobTitle = (TextView) view.findViewById(R.id.item_jobtitle);
            digest = (TextView) view.findViewById(R.id.item_digest);
            show = (Button) view.findViewById(R.id.item_show);
        }
    }

    // 构造函数
    public DoctorAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Ids equal positions, so an item's id changes when rows are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        //可以理解为从0自增长的long型数值
        return position;
    }

    @Override
    public DoctorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.doctor_item, parent, false);
        DoctorAdapter.ViewHolder holder = new DoctorAdapter.ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final DoctorAdapter.ViewHolder holder, final int position) {
        Map map = datas.get(position);
        Glide.with(activity)
                .load(map.get("avater") == null ? "" : map.get("avater"))
                .apply(options)
                .into(holder.avater);
        holder.name.setText(map.get("name") == null ? "" : map.get("name").toString());
        holder.jobTitle.setText(map.get("jobTitle") == null ? "" : map.get("jobTitle").toString());
        // The summary gets the 擅长： prefix only when it is present, so a summary of 儿科 shows as
        // 擅长：儿科 and a missing one leaves the line empty.
        holder.digest.setText(map.get("summary") != null ? "擅长：" + map.get("summary").toString() : "");


        // Calls the same listener with the same captured position as the row tap below.
        holder.show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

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

        // Reads the size of the shared list each time, so it follows the caller's changes once the
        // adapter is notified.
        return datas.size();
    }

    /**
     * Used by both the show button and the row; passing null turns both off.
     */
    public void setOnItemClickListener(DoctorAdapter.OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{

        void onClick(int position);
    }

}
