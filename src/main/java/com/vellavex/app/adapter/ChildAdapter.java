/*
 * Binds a List of Map rows describing children into child_item rows. Each row shows an avatar
 * loaded with Glide, the name, the age or due date, the region, the phone and a gender icon. Row
 * taps go to OnItemClickListener and taps on the remove icon go to OnItemRemoveClickListener, both
 * with the bound index; the adapter itself removes nothing from the list. The keys avater, name,
 * region and gender must be present, since their values are turned into strings without a null
 * check.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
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
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;

import java.util.List;
import java.util.Map;

public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ViewHolder> {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<Map> datas;
    /**
     * Shared by all rows: child_cover is shown while an image loads and when loading fails, and
     * Glide chooses the disk caching based on the source.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.child_cover)//等待时的图片
            .error(R.mipmap.child_cover)//加载失败时的图片
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout parent;
        ImageView avater;
        TextView name;
        TextView region;
        TextView birth;
        TextView phone;
        ImageView remove;
        ImageView gender;
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            avater = view.findViewById(R.id.item_icon);
            name = view.findViewById(R.id.item_name);
            region = view.findViewById(R.id.item_region);
            birth = view.findViewById(R.id.item_birth);
            phone = view.findViewById(R.id.item_phone);
            remove = view.findViewById(R.id.item_remove);
            gender = view.findViewById(R.id.item_gender);
        }
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnItemRemoveClickListener removeListener;

    public void setOnItemRemoveClickListener(OnItemRemoveClickListener listener) { this.removeListener = listener; }

    public interface OnItemRemoveClickListener {
        void onClick(int position);
    }

    public ChildAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.child_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Map map = datas.get(position);
        // Loading into the same ImageView replaces any earlier Glide request for it, so a recycled
        // row does not keep the previous child's picture.
        Glide.with(activity).load(map.get("avater").toString()).apply(options).into(holder.avater);
        holder.name.setText(map.get("name").toString());

        // birth is optional; without it the text is cleared so that a recycled row does not keep
        // an older age.
        if(map.get("birth") != null)
            holder.birth.setText(ToolsUtil.getMyAge(map.get("birth").toString()));
        else
            holder.birth.setText("");

        // When type equals "预产期", the text just set is replaced with the predictTime value, which
        // must then be present. Calling equals on the literal also handles a missing type without
        // throwing.
        if("预产期".equals(map.get("type")))
            holder.birth.setText("预产期："+map.get("predictTime").toString());

        // region holds a JSON array of strings. When it has at least 3 entries, the first two are
        // joined with no separator, so ["A","B","C"] gives "AB"; a shorter array leaves the text
        // empty.
        String region[] = MyGson.fromJson(map.get("region").toString(),String[].class);
        Log.e("hh", "onBindViewHolder: "+ region );
        String r = "";
        if(region.length >= 3)
            r =region[0] + region[1];
        holder.region.setText(r);
        holder.phone.setText(map.get("phone") != null?map.get("phone").toString():"");
        // Only the exact value "男" selects the gender_man icon; every other value selects
        // gender_female.
        holder.gender.setBackground(activity.getResources().getDrawable("男".equals(map.get("gender").toString())?R.mipmap.gender_man:R.mipmap.gender_female));
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onClick(position);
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
