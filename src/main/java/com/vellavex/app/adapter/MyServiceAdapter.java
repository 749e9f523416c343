/*
 * Binds service-record maps for a child to RecyclerView rows. Each row loads the child's avatar
 * through Glide and shows the name, a gender icon, birth and effective dates with dashes turned
 * into dots, the store and project names, and three counters: total, done and remaining. A status
 * badge is then chosen from those counters and the effective date. Taps on a row go to the click
 * listener with its position.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class MyServiceAdapter extends RecyclerView.Adapter<MyServiceAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Activity activity;
    private LinkedList<Map> datas;
    private MyServiceAdapter.OnItemClickListener listener;


    /**
     * Glide shows child_cover while the avatar loads and again if the load fails.
     */
    RequestOptions options = new RequestOptions().placeholder(R.mipmap.child_cover)
            .error(R.mipmap.child_cover).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public MyServiceAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);

    }


    @NonNull
    @Override
    public MyServiceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.my_service_item, parent, false);
        return new MyServiceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyServiceAdapter.ViewHolder holder, int position) {
        final Map data = datas.get(position);

        Glide.with(activity).load( data.get("childAvater")).apply(options).into(holder.avater);
        holder.name.setText(data.get("childName").toString());
        // Only a childGender equal to exactly "男" gets the gender_man icon. Any other value gets
        // gender_female, and a missing one throws.
        holder.gender.setBackground(activity.getResources().getDrawable("男".equals(data.get("childGender").toString()) ? R.mipmap.gender_man : R.mipmap.gender_female));
        holder.time.setText(data.get("childBirth").toString().replaceAll("-","."));

        holder.store.setText("店铺：" +data.get("unitName").toString());
        holder.service.setText("项目：" +data.get("projectName").toString());

        // frequency and done may arrive as decimal strings, so each is parsed as a float and
        // truncated. Remaining is their difference: frequency "10.0" and done "3.0" show 10, 3 and
        // 7.
        holder.sum.setText(  (int)Float.valueOf(data.get("frequency").toString()).floatValue() + "");
        holder.done.setText( (int)Float.valueOf(data.get("done").toString()).floatValue() + "");
        holder.has.setText( ((int)Float.valueOf(data.get("frequency").toString()).floatValue() - (int)Float.valueOf(data.get("done").toString()).floatValue()) + "");
        holder.effective.setText(data.get("effective").toString().replaceAll("-","."));


        // 0: times left, 1: all used up, 2: expired
        int state = ((int)Float.valueOf(data.get("frequency").toString()).floatValue() - (int)Float.valueOf(data.get("done").toString()).floatValue()) == 0 ? 1 : 0;

        // This is a plain string comparison, which orders same-format yyyy-MM-dd strings by date.
        // An effective date that sorts before the DataTransferUtil.getDate result sets state 2,
        // overriding state 1, while an equal date leaves the state unchanged.
        if(data.get("effective").toString().compareTo(DataTransferUtil.getDate("yyyy-MM-dd")) < 0){
            state = 2;
        }


        // State 0 hides the badge, and 1 and 2 show it with different images. Visibility is set in
        // every case because holders are reused, so a badge left over from an earlier row would
        // otherwise stay visible.
        switch (state){
            case 0: holder.state.setVisibility(View.GONE); break;
            case 1:  holder.state.setVisibility(View.VISIBLE); holder.state.setBackground(activity.getResources().getDrawable(R.mipmap.yongwan));  break;
            case 2:  holder.state.setVisibility(View.VISIBLE); holder.state.setBackground(activity.getResources().getDrawable(R.mipmap.daoqi));  break;
        }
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


    public void setOnItemClickListener(MyServiceAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        ImageView avater;
        TextView name;
        ImageView gender;
        TextView time;
        TextView store;
        TextView service;
        TextView sum;
        TextView done;
        TextView has;
        TextView effective;
        ImageView state;

        public ViewHolder(View view) {
            super(view);
            parent = (LinearLayout) view.findViewById(R.id.parent);
            avater = (ImageView) view.findViewById(R.id.child_cover);
            name = (TextView) view.findViewById(R.id.child_name);
            gender = (ImageView) view.findViewById(R.id.child_gender);
            time = (TextView) view.findViewById(R.id.item_time);
            store = (TextView) view.findViewById(R.id.item_store);
            service = (TextView) view.findViewById(R.id.item_service);

            sum = (TextView) view.findViewById(R.id.item_sum);
            done = (TextView) view.findViewById(R.id.item_done);
            has = (TextView) view.findViewById(R.id.item_has);
            effective = (TextView) view.findViewById(R.id.item_effective);

            state = (ImageView) view.findViewById(R.id.item_state);
        }
    }
}
