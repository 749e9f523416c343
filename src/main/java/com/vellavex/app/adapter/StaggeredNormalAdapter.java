/*
 * Binds row maps into staggered_normal_item cards with an optional cover, a title, a comment count
 * and a like count, and forwards taps and long presses by position. Unlike the footer variant, it
 * reads "title", "comment" and "praise" with no null checks, so every map must carry those keys.
 */
package com.vellavex.app.adapter;

import android.content.Context;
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

public class StaggeredNormalAdapter extends RecyclerView.Adapter<StaggeredNormalAdapter.ViewHolder> {

    /**
     * Caller-owned list, read again on each bind.
     */
    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private Context activity;
    private OnItemClickListener listener;
    private OnItemLongClickListener longListener;
    /**
     * data_none serves as both the loading image and the failure image for covers.
     */
    RequestOptions options = new RequestOptions().placeholder(R.mipmap.data_none).error(R.mipmap.data_none).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public StaggeredNormalAdapter(Context activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.staggered_normal_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Map data = datas.get(position);
        // Covers need to be non-null and at least 20 characters long; e.g. an 8-character value
        // hides the view and skips the load.
        if (data.get("cover") != null && data.get("cover").toString().length() >= 20) {
            holder.cover.setVisibility(View.VISIBLE);
            Glide.with(activity).load(data.get("cover").toString()).apply(options).into(holder.cover);
        } else {
            holder.cover.setVisibility(View.GONE);
        }
        // These three keys must be present: toString on a missing value throws
        // NullPointerException and aborts the bind. Each value shows as its toString, so a Double
        // 3.0 reads "3.0".
        holder.name.setText(data.get("title").toString());
        holder.comment.setText(data.get("comment").toString());
        holder.like.setText(data.get("praise").toString());
        // Reports the position as of this bind; notify the adapter after list changes so the
        // position stays current.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longListener != null) {
                    longListener.onClick(position);
                }
                // Not consuming the long press lets the plain click listener fire on release as
                // well.
                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    //添加点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longListener) {
        this.longListener = longListener;
    }


    /**
     * Caches the child views of staggered_normal_item once per inflated card.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parent;
        ImageView cover;
        TextView name;
        TextView like;
        TextView comment;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
            cover = (ImageView) itemView.findViewById(R.id.item_image);
            name = (TextView) itemView.findViewById(R.id.item_name);
            like = (TextView) itemView.findViewById(R.id.item_like);
            comment = (TextView) itemView.findViewById(R.id.item_comment);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemLongClickListener {
        void onClick(int position);
    }

    /**
     * Ids are the adapter position and change when rows before an item move.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }
}
