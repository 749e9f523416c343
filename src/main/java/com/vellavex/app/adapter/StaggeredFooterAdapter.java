/*
 * Binds a LinkedList of row maps into staggered_normal_item cards with an optional cover, a name,
 * a comment count and a like count, using defaults wherever a key is missing. Taps and long
 * presses on the card pass the bound position to two listeners registered through separate
 * setters; either may be absent.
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

public class StaggeredFooterAdapter extends RecyclerView.Adapter<StaggeredFooterAdapter.ViewHolder> {

    /**
     * Shared with the caller by reference; its size is returned directly by getItemCount.
     */
    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private Context activity;
    private OnItemClickListener listener;
    private OnItemLongClickListener longListener;
    /**
     * The data_none image shows both while the cover loads and when the load fails.
     */
    RequestOptions options = new RequestOptions().placeholder(R.mipmap.data_none).error(R.mipmap.data_none).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public StaggeredFooterAdapter(Context activity, LinkedList<Map> datas) {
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
        // Only a non-null cover of at least 20 characters is loaded; e.g. a 5-character value
        // hides the view and makes no Glide request.
        if (data.get("cover") != null && data.get("cover").toString().length() >= 20) {
            holder.cover.setVisibility(View.VISIBLE);
            Glide.with(activity).load(data.get("cover").toString()).apply(options).into(holder.cover);
        } else {
            holder.cover.setVisibility(View.GONE);
        }
        // Missing keys fall back: the name to the fixed label "青苗园", the comment and praise counts
        // to "0".
        holder.name.setText(data.get("name") != null ? data.get("name").toString() : "青苗园");
        holder.comment.setText(data.get("comment") == null ? "0" : data.get("comment").toString());
        holder.like.setText(data.get("praise") != null ? data.get("praise").toString() : "0");
        // Position is taken at bind time, so rows must be rebound through notify calls after the
        // list changes.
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
                // Returning false leaves the long press unconsumed, so on release the card's click
                // listener also fires and both callbacks receive the position.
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

    /**
     * OnItemLongClickListener reuses the method name onClick, but it is only invoked from
     * onLongClick.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener longListener) {
        this.longListener = longListener;
    }


    /**
     * Caches the card's child views once per inflated item.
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
     * Ids equal positions and shift when earlier rows change.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }
}
