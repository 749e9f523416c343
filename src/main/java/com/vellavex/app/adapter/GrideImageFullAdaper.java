/*
 * Shows images as full-width cells in a list, reusing the upload_img_item layout and restyling
 * each cell whenever it is bound. onBindViewHolder adds bottom padding, swaps in full-width,
 * wrapped-height layout params and top-aligned scaling, and then loads the map's img value with
 * Glide. A tap reports the bound position to one optional listener.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class GrideImageFullAdaper extends RecyclerView.Adapter<GrideImageFullAdaper.ViewHolder> {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private GrideImageFullAdaper.OnItemClickListener listener;
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.nopic)
            .error(R.mipmap.nopic)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    // 创建ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            parent = (RelativeLayout) view.findViewById(R.id.parent);
            image = (ImageView) view.findViewById(R.id.item_image);
        }
    }

    // 构造函数
    public GrideImageFullAdaper(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Ids equal positions, so an item's id changes when cells are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        //可以理解为从0自增长的long型数值
        return position;
    }

    @Override
    public GrideImageFullAdaper.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.upload_img_item, parent, false);
        GrideImageFullAdaper.ViewHolder holder = new GrideImageFullAdaper.ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final GrideImageFullAdaper.ViewHolder holder, final int position) {
        Map map = datas.get(position);
        // These overrides run on every bind rather than once in the ViewHolder, so every cell,
        // recycled or new, gets the same look; the 10 is in pixels.
        holder.parent.setPadding(0, 0, 0, 10);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Width matches the parent and height wraps the image; FIT_START then scales the image to
        // fit inside the view, keeps its aspect ratio and aligns it to the top-left.
        holder.image.setLayoutParams(params);
        holder.image.setScaleType(ImageView.ScaleType.FIT_START);
        // img is passed as the raw object, so whatever model the map holds goes straight to Glide,
        // and a failed load shows nopic.
        Glide.with(activity)
                .load(map.get("img"))
                .apply(options)
                .into(holder.image);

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
     * Replaces any earlier listener; passing null turns taps off.
     */
    public void setOnItemClickListener(GrideImageFullAdaper.OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{

        void onClick(int position);
    }

}
