/*
 * Binds settings rows from a caller-owned LinkedList of maps into setting_item views, each with an
 * icon loaded through Glide, a title, a tag line and an optional right arrow. When the adapter is
 * built with avaterFlag set, the first row also shows an avatar image loaded from that row's
 * "avater" value. Taps on a row are passed by position to the listener set through
 * setOnItemClickListener.
 */
package com.vellavex.app.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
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

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder> {

    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private OnItemClickListener listener;//点击回调
    /**
     * These Glide options are shared by the icon and the avatar: data_none shows while an image
     * loads and when it fails, and Glide picks the disk caching for each source.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.data_none) //正在加载时占位图
            .error(R.mipmap.data_none) //加载失败时图片
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    //用户头像标签
    private boolean avaterFlag = false;
    //适配器初始化
    public SettingAdapter(Activity activity, LinkedList<Map> datas, boolean avaterFlag){
        this.activity = activity;
        this.datas = datas;
        this.avaterFlag = avaterFlag;
        layoutInflater = LayoutInflater.from(activity);
    }
    //重新创造视图
    @NonNull
    @Override
    public SettingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.setting_item, parent, false);
        return new SettingAdapter.ViewHolder(view);
    }  //视图渲染
    @Override
    public void onBindViewHolder(@NonNull final SettingAdapter.ViewHolder holder, final int position) {
        final Map map = datas.get(position);
        //加载图标
        Glide.with(activity).load(map.get("icon")).apply(options).into(holder.image);
        //设置标题与标签
        holder.title.setText(map.get("name").toString());
        // Every map needs "name", "tag" and "more" keys, because toString is called on those
        // values without a null check.
        holder.digest.setText(map.get("tag").toString());
        // The arrow shows only when "more" reads as "true" in any letter case.
        holder.arrow.setVisibility(Boolean.valueOf(map.get("more").toString())?VISIBLE:GONE);
        // Visibility is set on every bind, not only for row 0, because holders are recycled and a
        // holder that showed the avatar at row 0 must hide it when rebound to a later row.
        holder.avater.setVisibility(avaterFlag && position == 0?VISIBLE:GONE);
        // The avatar image is loaded only for the row that shows it; on other rows the avatar view
        // is hidden and not reloaded.
        if(avaterFlag && position == 0){
            Glide.with(activity).
                    load(map.get("avater")).
                    apply(options).
                    into(holder.avater);
        }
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
    }  //点击回调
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
        return position;
    }
    /**
     * Holds the row's views, looked up once per inflated layout and reused across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout parent;
        ImageView image;
        TextView title;
        TextView digest;
        ImageView arrow;
        ImageView avater;
        public ViewHolder(View view){
            super(view);
            //获取组件ID
            parent = view.findViewById(R.id.parent);
            image = view.findViewById(R.id.item_icon);
            title = view.findViewById(R.id.item_name);
            digest  = view.findViewById(R.id.item_tag);
            arrow = view.findViewById(R.id.item_arrow_right);
            avater = view.findViewById(R.id.item_avater);

        }
    }
}
