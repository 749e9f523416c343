/*
 * Binds a list of map-backed topic records to RecyclerView rows, each showing a cover image loaded
 * through Glide, a name, and a badge icon shown when the price is above zero. The constructor
 * chosen fixes the display variant for the adapter's life: a compact text style, a fixed image
 * height in dp, or, with two arguments, neither. Taps on a row are forwarded by position to the
 * listener given to setOnItemClickListener, which is read at click time and so may be attached
 * after the rows are bound.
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
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
    private LinkedList<Map> datas;
    private Activity activity;
    /**
     * Shared by every bind: the same placeholder image shows while a cover loads and stays when
     * the load fails.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.nopic)
            .error(R.mipmap.nopic)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    private LayoutInflater layoutInflater;
    private OnItemClickListener listener;
    private boolean isSmall = false;
    /**
     * Set only by the matching constructor; 0 means the image keeps the height from the row
     * layout.
     */
    private int fixedHeight = 0;
    public TopicAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    public TopicAdapter(Activity activity, LinkedList<Map> datas, int fixedHeight) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
        this.fixedHeight = fixedHeight;
    }

    public TopicAdapter(Activity activity, LinkedList<Map> datas, boolean isSmall) {
        this.activity = activity;
        this.datas = datas;
        this.isSmall = isSmall;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.topic_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each record must hold a numeric "price" for the badge below; "cover" and "name" may be
        // absent.
        Map data = datas.get(position);
        Glide.with(activity).load(data.get("cover")).apply(options).into(holder.image);
        // The compact style replaces the title's layout params with a 30dp-high full-width block
        // and uses a smaller, muted text.
        if (isSmall) {
            holder.box.setPadding(0, 0, 1, 0);
            holder.title.setTextSize(14);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(activity, 30));
            lp.setMargins(10, 0, 10, 0);
            holder.title.setLayoutParams(lp);
            holder.title.setTextColor(activity.getResources().getColor(R.color.colorTextBrief));
        }
        // The image is hidden unless the cover value's text is longer than 10 characters, so a
        // short value such as "a.png" (5) collapses the image even though the load above still
        // runs.
        holder.image.setVisibility(data.get("cover") != null&&data.get("cover").toString().length() > 10 ? View.VISIBLE : View.GONE);
        if (fixedHeight > 0) {
            // Converts the dp height to pixels for this screen, so a fixedHeight of 120 gives a
            // 120dp-tall image, cropped to fill it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(activity, fixedHeight));
            holder.image.setLayoutParams(lp);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        holder.title.setText(data.get("name") == null ? "" : data.get("name").toString());
        // Parses the price text as a float: "0" or "0.00" hides the badge, "9.9" shows it.
        holder.free.setVisibility(Float.valueOf(data.get("price").toString()) > 0 ? View.VISIBLE : View.GONE);
        // The position is captured at bind time, so the listener receives the index this row had
        // when it was last bound.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClick(position);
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

    public
    interface OnItemClickListener{
        void onClick(int position);
    }

    /**
     * Looks up the row's child views once per inflated item so later binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        LinearLayout box;
        ImageView image;
        TextView title;
        ImageView free;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = (RelativeLayout) itemView.findViewById(R.id.parent);
            box = (LinearLayout) itemView.findViewById(R.id.item_box);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            title = (TextView) itemView.findViewById(R.id.item_title);
            free = (ImageView) itemView.findViewById(R.id.item_free);
        }
    }
}
