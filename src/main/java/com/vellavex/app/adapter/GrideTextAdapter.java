/*
 * Lists text cells from a LinkedList of maps, each showing its "name", and forwards taps by
 * position to an optional listener. The type chosen at construction decides the colour. With type
 * 1, a "check" of true paints the label in the primary colour. Every other case, including any
 * other type, uses the plain text colour.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class GrideTextAdapter extends RecyclerView.Adapter<GrideTextAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private Activity activity;
    private OnItemClickListener listener;
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.data_none)
            .error(R.mipmap.data_none)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    /**
     * Stays 0 when the two-argument constructor is used. Only the value 1 turns on highlighting by
     * "check".
     */
    private int type = 0;

    public GrideTextAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }
    public GrideTextAdapter(Activity activity, LinkedList<Map> datas, int type) {
        this.activity = activity;
        this.datas = datas;
        this.type = type;
        layoutInflater = LayoutInflater.from(activity);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            text = view.findViewById(R.id.item_text);
        }
        LinearLayout parent;
        TextView text;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = layoutInflater.inflate(R.layout.grid_text_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Map data = datas.get(position);
        // A missing "name" throws here, so every map needs one.
        holder.text.setText(data.get("name").toString());
        // Every branch sets a colour, so a recycled cell never keeps the highlight of an earlier
        // item.
        if(type == 1) {
            if (data.get("check") == null) {
                holder.text.setTextColor(activity.getResources().getColor(R.color.colorText));
            }else{
                // Boolean.valueOf on the text is true only for "true", in any letter case. A value
                // such as "1" or "yes" therefore shows as unchecked.
                holder.text.setTextColor(activity.getResources().getColor(Boolean.valueOf(data.get("check").toString())?R.color.colorPrimary:R.color.colorText));

            }
        }else {
            holder.text.setTextColor(activity.getResources().getColor(R.color.colorText));
        }
        // The captured position is the one from this bind. The listener field is read only when
        // the cell is tapped, so it may be set later.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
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
    /**
     * Passing null stops taps from being reported.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener{
        void onClick(int position);
    }
}
