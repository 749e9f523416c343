/*
 * Binds article rows with a cover, title and digest from a caller-owned LinkedList of maps into
 * small_article_right_item views, with a divider above every row except the first. The whole row
 * is the touch target: a tap reports its position to the item listener, and a long press reports
 * it to a long-press listener typed as StaggeredNormalAdapter's interface. Unlike
 * SmallLeftArticleAdapter, it shows no counts and sends no network requests.
 */
package com.vellavex.app.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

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

public class SmallRightArticleAdapter  extends RecyclerView.Adapter<SmallRightArticleAdapter.ViewHolder> {

    private String TAG = getClass().getSimpleName();

    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private Activity activity;

    private OnItemClickListener listener;//点击回调
    private OnItemSelectListener selectListener;//选择点击回调
    private OnItemMemberClickListener meberClickListener;//成员单项的特殊点击事件

    private int type;

    /**
     * This field is typed as StaggeredNormalAdapter's long-press interface, which matches the
     * parameter of setOnItemLongClickListener.
     */
    private StaggeredNormalAdapter.OnItemLongClickListener longListener;//长按点击回调
    /**
     * While a cover loads, and when it fails to load, the nopic image is shown.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.nopic) //正在加载时占位图
            .error(R.mipmap.nopic) //加载失败时图片
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public SmallRightArticleAdapter(Activity activity, LinkedList<Map> datas){
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.small_article_right_item, parent, false);
        return new SmallRightArticleAdapter.ViewHolder(view);
    }

    //视图渲染
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Map map = datas.get(position);
        // The divider is hidden on row 0 so that lines appear only between rows, and it is reset
        // on every bind because holders are recycled.
        holder.line.setVisibility(position !=0?VISIBLE:GONE);
        //设置封面
        holder.avater.setVisibility((map.get("cover") != null && map.get("cover").toString().length()>20 )?
                VISIBLE:GONE);
        // The cover view above shows only when the "cover" text is longer than 20 characters.
        // Glide still loads on every bind, with an empty string for null, so a recycled holder
        // does not keep the previous row's image.
        Glide.with(activity).
                load(map.get("cover") == null?"":map.get("cover")).
                apply(options).
                into(holder.avater);

        //设置文题与简述
        holder.title.setText(map.get("title") == null?"":map.get("title").toString());
        // The title and digest show empty text when their key is missing or null.
        holder.digest.setText(map.get("digest") != null?map.get("digest").toString():"");

        //查看素材
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != listener){
                    // The listener is read at tap time and receives the position captured at bind.
                    listener.onClick(position);
                }
            }
        });
        //长按操作
        holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(null != longListener){
                    longListener.onClick(position);
                    // Consuming the long press when a listener exists stops the same touch from
                    // also firing the row's click listener when the finger lifts.
                    return true;
                }
                // Without a long-press listener the long press is left unconsumed, so Android can
                // still deliver a click to parent when the finger lifts.
                return false;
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
    //点击回调
    public void setOnItemSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    //人员列表回调
    public void setOnItemMemberClickListener(OnItemMemberClickListener meberClickListener) {
        this.meberClickListener = meberClickListener;
    }

    //长按事件回调
    public void setOnItemLongClickListener(StaggeredNormalAdapter.OnItemLongClickListener longListener) {
        this.longListener = longListener;
    }

    //点击事件回调
    public interface OnItemClickListener {
        void onClick(int position);
    }

    //选择点击事件回调
    public interface OnItemSelectListener {
        void onClick(int position);
    }

    public interface OnItemMemberClickListener {
        void onClick(int position);
    }

    //长按点击事件回调
    public interface OnItemLongClickListener {
        void onClick(int position);
    }

    //item项的个体传参
    @Override
    public long getItemId(int position) {
        // Returns the row index as the id, so ids identify positions rather than items.
        return position;
    }

    /**
     * Holds the row's views: parent takes both tap and long press, and line is the divider above
     * the row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        //item视图基类
        LinearLayout parent;
        ImageView avater;
        TextView title;
        TextView digest;
        LinearLayout line;
        public ViewHolder(View view){
            super(view);

            parent = view.findViewById(R.id.parent);
            //封面
            avater = view.findViewById(R.id.item_icon);
            title = view.findViewById(R.id.item_title);
            digest = view.findViewById(R.id.item_digest);
            //控制元素
            line = view.findViewById(R.id.item_line);

        }
    }

}
