/*
 * Binds chat message maps to rows with an avatar loaded by Glide, the sender name, the message
 * text, the time and a read marker. Row taps go by position to one optional listener. Every image
 * request shares the same RequestOptions, so all rows use child_cover as both placeholder and
 * error image.
 */
package com.vellavex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class InstantMsgAdapter extends RecyclerView.Adapter<InstantMsgAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private LinkedList<Map<String, Object>> datas;
    private OnItemClickListener listener;
    /**
     * With DiskCacheStrategy.AUTOMATIC, Glide picks what to cache on disk for each source.
     */
    RequestOptions options = new RequestOptions().placeholder(R.mipmap.child_cover)
            .error(R.mipmap.child_cover).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public InstantMsgAdapter(Context context, LinkedList<Map<String, Object>> datas) {
        this.context = context;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.instant_msg_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Map data = datas.get(position);
        // A null avatar is loaded as an empty string rather than null; the shared options still
        // apply to that request.
        Glide.with(context).load(data.get("avater") == null ? "" : data.get("avater")
                .toString()).apply(options).into(holder.image);
        // memberName, message and time are required, because a missing one throws from toString.
        holder.name.setText(data.get("memberName").toString());
        holder.msg.setText(data.get("message").toString());
        holder.time.setText(data.get("time").toString());
        // Unread is the default: a missing or non-true reading gets the theme circle, and only a
        // value that Boolean.valueOf reads as true (any letter case) gets the normal circle.
        holder.read.setBackground(context.getResources().getDrawable(data.get("reading") == null || !Boolean.valueOf(data.get("reading").toString()) ?
                R.drawable.background_corners_theme_cicle : R.drawable.background_corners_normal_cicle));
        // The listener field is read at click time, so one set after binding still gets the tap.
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

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The id is just the position and changes if rows move.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        ImageView image;
        TextView name, msg, time;
        LinearLayout read;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            image = itemView.findViewById(R.id.item_image);
            name = itemView.findViewById(R.id.item_name);
            msg = itemView.findViewById(R.id.item_msg);
            time = itemView.findViewById(R.id.item_time);
            read = itemView.findViewById(R.id.item_read);
        }
    }
}
