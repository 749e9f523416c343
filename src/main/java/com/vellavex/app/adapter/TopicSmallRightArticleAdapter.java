/*
 * Binds map-backed article records to RecyclerView rows that show a title, a digest, an optional
 * thumbnail, and a badge when the price is above zero. Tap and long press on a row are forwarded
 * by position to listeners attached through the setters; the long-press listener uses the
 * interface declared by StaggeredNormalAdapter. Listeners are read only when an event fires, so
 * they can be set after the rows are bound.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class TopicSmallRightArticleAdapter extends RecyclerView.Adapter<TopicSmallRightArticleAdapter.ViewHolder> {
    private String TAG = getClass().getSimpleName();
    private LinkedList<Map> datas;
    private Activity activity;
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.nopic)
            .error(R.mipmap.nopic)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    private LayoutInflater layoutInflater;
    private OnItemClickListener listener;
    private OnItemMemberClickListener meberClickListener;
    /**
     * Typed with StaggeredNormalAdapter's interface, so callers pass that adapter's listener type
     * to setOnItemLongClickListener.
     */
    private StaggeredNormalAdapter.OnItemLongClickListener longListener;
    private int type;
    private OnItemSelectListener selectListener;

    public TopicSmallRightArticleAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.topic_small_article_right_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Map data = datas.get(position);
        // The divider view is hidden for the first row only.
        holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Each record must hold a numeric "price"; "0" hides the badge, any positive value shows
        // it.
        holder.free.setVisibility(Float.valueOf(data.get("price").toString()) > 0 ? View.VISIBLE : View.GONE);
        // The thumbnail is shown only when the cover text exceeds 20 characters; a null cover
        // hides it, and the load below passes an empty string in its place.
        holder.avater.setVisibility(data.get("cover") != null && data.get("cover").toString().length() > 20 ? View.VISIBLE : View.GONE);
        Glide.with(activity).load(data.get("cover") == null ? "" : data.get("cover")).apply(options).into(holder.avater);
        // An absent title or digest is set to empty text, so a recycled row never keeps text from
        // the record it showed before.
        holder.title.setText(data.get("title") == null ? "" : data.get("title").toString());
        holder.digest.setText(data.get("digest") != null ? data.get("digest").toString() : "");
        // The position is captured at bind time, so both listeners receive the index this row had
        // when it was last bound.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClick(position);
            }
        });
        holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longListener != null) {
                    longListener.onClick(position);
                }
                // Returning false leaves the long press unconsumed by this handler.
                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        selectListener = onItemSelectListener;
    }

    public void setOnItemMemberClickListener(OnItemMemberClickListener onItemClickListener) {
        meberClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(StaggeredNormalAdapter.OnItemLongClickListener listener) {
        this.longListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemSelectListener {
        void onClick(int position);
    }

    public interface OnItemMemberClickListener {
        void onClick(int position);
    }

    public interface OnItemLongClickListener {
        void onClick(int position);
    }

    /**
     * Looks up the row's child views once per inflated item so later binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        ImageView avater;
        ImageView free;
        TextView title;
        TextView digest;
        LinearLayout line;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = (RelativeLayout) itemView.findViewById(R.id.parent);
            avater = (ImageView) itemView.findViewById(R.id.item_icon);
            free = (ImageView) itemView.findViewById(R.id.item_free);
            title = (TextView) itemView.findViewById(R.id.item_title);
            digest = (TextView) itemView.findViewById(R.id.item_digest);
            line = (LinearLayout) itemView.findViewById(R.id.item_line);
        }
    }
}
