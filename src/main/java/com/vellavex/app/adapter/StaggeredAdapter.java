/*
 * Binds a LinkedList of row maps into staggered_item cards showing a cover image, a title, an
 * author avatar and name, and a read count. The list is held by reference, so the owner changes it
 * and then notifies the adapter. onBindViewHolder reads each map by key and wires two taps: the
 * avatar opens HomePageActivity with the row as JSON, and the card forwards its position to the
 * listener set through setOnItemClickListener.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.member.HomePageActivity;

import java.util.LinkedList;
import java.util.Map;

public class StaggeredAdapter extends RecyclerView.Adapter<StaggeredAdapter.ViewHolder> {
    /**
     * Rows shared with the caller by reference; each map must hold "cover", "title" and "reading",
     * because toString is called on them without a null check.
     */
    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private OnItemClickListener listener;
    /**
     * Glide options for covers: the nopic image shows while loading and on failure, and Glide
     * chooses disk caching per source.
     */
    RequestOptions options = new RequestOptions().placeholder(R.mipmap.nopic).error(R.mipmap.nopic).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    /**
     * Same pattern for avatars, falling back to the child_cover image.
     */
    RequestOptions avaterOptions = new RequestOptions().placeholder(R.mipmap.child_cover).error(R.mipmap.child_cover).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public StaggeredAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.staggered_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Map data = datas.get(position);
        // Scales the cover to fit while keeping its aspect ratio and aligns it to the top of the
        // view.
        holder.cover.setScaleType(ImageView.ScaleType.FIT_START);
        // Cover strings shorter than 20 characters count as no image and collapse the view; e.g. a
        // 10-character value hides it and a 40-character URL shows it. The Glide load below still
        // runs either way.
        holder.cover.setVisibility(data.get("cover").toString().length() < 20 ? View.GONE : View.VISIBLE);
        Glide.with(activity).load(data.get("cover").toString()).apply(options).dontAnimate().into(holder.cover);

        holder.name.setText(data.get("title").toString());
        // A missing avatar loads an empty string, so the row ends on the child_cover error image.
        Glide.with(activity).load(data.get("memberAvater") != null ? data.get("memberAvater").toString() : "").apply(avaterOptions).dontAnimate().into(holder.avater);
        holder.nickname.setText(data.get("memberName") != null ? data.get("memberName").toString() : "");
        // Goes through Float so numbers that print with a decimal, such as "12.0", display as 12;
        // fractions are cut off, e.g. 7.9 shows 7.
        holder.like.setText(Float.valueOf(data.get("reading").toString()).intValue() + "");
        holder.avater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, HomePageActivity.class);
                // The whole row map is serialized and sent under the "member" extra, so
                // HomePageActivity receives every key of the card, not only the member fields.
                intent.putExtra("member", MyGson.toJson(data));
                ToolsUtil.showActivity(activity, intent);
            }
        });
        // The position is captured when the row is bound; after rows are inserted or removed, the
        // adapter must be notified so holders rebind and report current indexes.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, card taps do nothing.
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

    //添加点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the card's child views once per inflated item, so binding needs no further
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parent;
        ImageView cover;
        TextView name;
        ImageView avater;
        TextView nickname;
        TextView like;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
            cover = (ImageView) itemView.findViewById(R.id.item_image);
            name = (TextView) itemView.findViewById(R.id.item_name);
            avater = (ImageView) itemView.findViewById(R.id.item_avater);
            nickname = (TextView) itemView.findViewById(R.id.item_nickname);
            like = (TextView) itemView.findViewById(R.id.item_like);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Ids equal positions, so an item's id changes when rows before it are added or removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }
}
