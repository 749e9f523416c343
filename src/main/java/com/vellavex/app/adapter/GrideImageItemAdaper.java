/*
 * Shows a grid cell for each map, with an image and a label, and reports taps by adapter position
 * through an optional listener. The adapter reads the caller's LinkedList by reference. In each
 * map, "img" and the optional "color" hold integer resource ids as text, and "name" holds the
 * label. Glide loads each image with one shared set of placeholder and error options.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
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

import java.util.LinkedList;
import java.util.Map;

public class GrideImageItemAdaper extends RecyclerView.Adapter<GrideImageItemAdaper.ViewHolder> {
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private Activity activity;
    private OnItemClickListener listener;
    /**
     * Shared by every bind, so each cell shows the same fallback picture while it loads and when
     * its id cannot be loaded.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.nopic)
            .error(R.mipmap.nopic)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);


    public GrideImageItemAdaper(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            image = view.findViewById(R.id.item_image);
            name = view.findViewById(R.id.item_name);
            // Read once from the freshly inflated layout. A recycled cell that earlier got a
            // custom colour can then be reset when its next item has no "color".
            defaultColors = name.getTextColors();
        }
        LinearLayout parent;
        ImageView image;
        TextView name;
        ColorStateList defaultColors;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = layoutInflater.inflate(R.layout.gride_img_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  final int position) {
        final Map data = datas.get(position);
        // The "img" value goes through its text into an int, so it must parse as an integer. A
        // missing key or non-numeric text throws here, before the label is set.
        Glide.with(activity).load((Integer.valueOf(data.get("img").toString()))).apply(options).into(holder.image);
        holder. name.setText(data.get("name").toString());
        // "color" is also parsed as an int and looked up as a colour resource. Without it,
        // the layout's original text colours are restored.
        if(data.get("color") != null){
            holder. name.setTextColor(activity.getResources().getColor(Integer.valueOf(data.get("color").toString())));
        } else {
            holder. name.setTextColor(holder.defaultColors);
        }

        // Each bind replaces the cell's listener with one for its new position. The listener field
        // is read at tap time, so a listener set after binding still receives taps.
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
        // The id is the position itself, so it follows the slot and not the item shown in it.
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Receives the position the cell had when it was last bound.
     */
    public interface OnItemClickListener{
        void onClick(int position);
    }

}
