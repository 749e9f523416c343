/*
 * Shows images in a grid, one upload_img_item cell per Map, and loads each cell's img value with
 * Glide. The value is passed to Glide as it is, so the map may hold any model Glide accepts, and a
 * failed load shows the nopic image. Tapping a cell reports the position it was bound at to one
 * optional listener.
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

public class GrideImageAdaper extends RecyclerView.Adapter<GrideImageAdaper.ViewHolder> {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private GrideImageAdaper.OnItemClickListener listener;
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
    public GrideImageAdaper(Activity activity, LinkedList<Map> datas) {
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
    public GrideImageAdaper.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.upload_img_item, parent, false);
        GrideImageAdaper.ViewHolder holder = new GrideImageAdaper.ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final GrideImageAdaper.ViewHolder holder, final int position) {
        Map map = datas.get(position);

        // dontAnimate turns off animation when the image is set; skipMemoryCache(false) keeps the
        // memory cache in use, which Glide also does by default.
        Glide.with(activity)
                .load(map.get("img"))
                .apply(options)
                .dontAnimate()
                .skipMemoryCache(false) //设置缓存
                .into(holder.image);

        // The listener receives the position captured at bind time, not a fresh lookup.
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

    /**
     * Replaces any earlier listener; passing null turns taps off.
     */
    public void setOnItemClickListener(GrideImageAdaper.OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{

        void onClick(int position);
    }

}
