/*
 * Binds a List of Map rows into child_chooice_item rows for picking a child, showing the avatar,
 * name, age, birth date and a check mark. Only row taps are reported, through OnItemClickListener
 * with the bound index. The check mark follows the checked key, so a change in selection shows
 * only after the caller updates the map and the row is bound again. Each map needs avater, name,
 * birth and checked, since all four are turned into strings without a null check.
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
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;

import java.util.List;
import java.util.Map;

public class ChildChooiceAdapter extends RecyclerView.Adapter<ChildChooiceAdapter.ViewHolder> {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<Map> datas;
    /**
     * child_avater is used both as the loading image and the failure image, and Glide chooses disk
     * caching based on the source.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.child_avater)//等待时的图片
            .error(R.mipmap.child_avater)//加载失败时的图片
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout parent;
        ImageView avater;
        TextView name;
        TextView age;
        TextView birth;
        ImageView check;
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            avater = view.findViewById(R.id.item_icon);
            name = view.findViewById(R.id.item_name);
            age = view.findViewById(R.id.item_age);
            birth = view.findViewById(R.id.item_birth);
            check = view.findViewById(R.id.item_check);
        }
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public ChildChooiceAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.child_chooice_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Map map = datas.get(position);
        Glide.with(activity).load(map.get("avater").toString()).apply(options).into(holder.avater);
        holder.name.setText(map.get("name").toString());
        // The same birth value feeds both the age computed by ToolsUtil.getMyAge and the raw date
        // text shown after the "出生日期" prefix.
        holder.age.setText(ToolsUtil.getMyAge(map.get("birth").toString()));
        holder.birth.setText("出生日期"+map.get("birth").toString());
        // Boolean.valueOf is true only for "true" in any letter case, so the mark shows for "TRUE"
        // and is hidden for "1" or "false". There is no null check here, so a missing checked key
        // throws.
        holder.check.setVisibility(Boolean.valueOf(map.get("checked").toString())? View.VISIBLE:View.GONE);

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the index captured when this row was bound.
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
