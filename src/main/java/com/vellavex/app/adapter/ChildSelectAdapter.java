/*
 * Binds a LinkedList of Map rows into child_select_item rows, each with an avatar, a name and a
 * check image, and reports row taps to OnItemClickListener with the bound index. The selection
 * state is read from each map's checked key on every bind, and the adapter never changes it.
 */
package com.vellavex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class ChildSelectAdapter extends RecyclerView.Adapter<ChildSelectAdapter.ViewHolder> {

    /**
     * Despite the field name, this holds any Context; it is used for inflating, for Glide loads
     * and for resources.
     */
    private Context activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;

    class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout parent;
        ImageView avater;
        TextView title;
        ImageView arrow;
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            avater = view.findViewById(R.id.item_avater);
            title = view.findViewById(R.id.item_name);
            arrow = view.findViewById(R.id.item_arrow_right);
        }
    }


    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public ChildSelectAdapter(Context activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Field initializers run before the constructor body even when declared after it, so this is
     * ready before any bind. data_none is used as both the loading image and the failure image.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.data_none)//等待时的图片
            .error(R.mipmap.data_none)//加载失败时的图片
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.child_select_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Map map = datas.get(position);
        // avater must be present; a missing key throws before the name is set.
        Glide.with(activity).load(map.get("avater").toString()).apply(options).into(holder.avater);
        holder.title.setText(map.get("name").toString());
        // The arrow view serves as the check indicator: it shows selected only when checked is
        // present and reads "true" in any letter case, and shows the plain check otherwise.
        holder.arrow.setImageDrawable(activity.getResources().getDrawable(map.get("checked") != null && Boolean.valueOf(map.get("checked").toString())?R.drawable.selected_check:R.drawable.check));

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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
