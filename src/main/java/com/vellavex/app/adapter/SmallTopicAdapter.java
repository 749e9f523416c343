/*
 * Shows topic tiles, each a cover image loaded through Glide with a title, from a caller-owned
 * LinkedList of maps inflated as small_topic_item. A tap on a tile reports its position to the
 * listener set through setOnItemClickListener, if one is set.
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

import java.util.LinkedList;
import java.util.Map;

public class SmallTopicAdapter extends RecyclerView.Adapter<SmallTopicAdapter.ViewHolder>{

    private LinkedList<Map> datas;

    private LayoutInflater layoutInflater;
    private Activity activity;
    //项目回调
    private OnItemClickListener listener;//点击回调
    /**
     * While a cover loads, and when it fails to load, the gif_nopic image is shown.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.gif_nopic) //正在加载时占位图
            .error(R.mipmap.gif_nopic) //加载失败时图片
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);


    public SmallTopicAdapter(Activity activity, LinkedList<Map> datas){
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public SmallTopicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.small_topic_item, parent, false);
        return new SmallTopicAdapter.ViewHolder(view);
    }

    //视图渲染
    @Override
    public void onBindViewHolder(@NonNull SmallTopicAdapter.ViewHolder holder, int position) {
        Map map = datas.get(position);

        // The "cover" value is passed to Glide as it is, so a null cover shows the gif_nopic error
        // image instead of failing the bind.
        Glide.with(activity).
                load(map.get("cover")).
                apply(options).
                into(holder.image);

        // Unlike the cover, a missing or null name is replaced with empty text here.
        holder.title.setText(map.get("name") == null?"":map.get("name").toString());

        //设置项目的点击事件
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // The listener is read at tap time and receives the position captured at bind.
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();//列表长度
    }

    //点击回调
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //点击事件回调
    public interface OnItemClickListener {
        void onClick(int position);
    }

    //item项的个体传参
    @Override
    public long getItemId(int position) {
        // Returns the row index as the id, so ids identify positions rather than items.
        return position;
    }

    /**
     * Holds the tile container, the image and the title, looked up once per inflated layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout parent;
        ImageView image;
        TextView title;

        public ViewHolder(View view){
            super(view);
            parent = view.findViewById(R.id.parent);
            image = view.findViewById(R.id.item_image);
            title = view.findViewById(R.id.item_title);
        }
    }
}
