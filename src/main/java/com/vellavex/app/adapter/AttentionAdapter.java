/*
 * Lists map rows, each with an avatar, a name, a brief and a follow toggle, reading one of two key
 * sets picked by the type field. Type 0 reads cover, holderName and digest, and any other value
 * reads memberAvater, memberName and memberDigest. Each row's "check" flag, stored in the caller's
 * map, sets the toggle text. Row and toggle taps report the row's current adapter position to the
 * registered listeners.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.ViewHolder> {

    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.child_cover)
            .error(R.mipmap.child_cover)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    /**
     * Changed only through changeType; rows already bound keep the old key set until they are
     * rebound.
     */
    private int type = 0;

    private Activity activity;
    private List<Map> datas;
    private LayoutInflater layoutInflater;

    private OnItemClickListener listener;
    private OnItemCheckListener checkListener;

    public AttentionAdapter(Activity context, List<Map> datas) {
        this.activity = context;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify the adapter, so the caller must refresh the list after switching.
     */
    public void changeType(int type){
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.attention_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Map map = datas.get(position);

        // A missing key throws on toString, and nothing in this bind catches it.
        Glide.with(activity)
                .load(map.get(type == 0 ? "cover" : "memberAvater").toString())
                .apply(options)
                .into(holder.avater);

        holder.name.setText(map.get(type == 0 ? "holderName" : "memberName").toString());
        holder.brief.setText(map.get(type == 0 ? "digest" : "memberDigest").toString());
        // Writes into the caller's map on its first bind: true for type 0, false otherwise. A
        // fan followed back keeps the true that the follow set.
        if (map.get("check") == null) map.put("check", (type == 0 ? true : false));
        // Read through its string form, so a stored Boolean true or the text "true" both show
        // 取消关注; anything else shows 关注.
        String check = Boolean.valueOf(map.get("check").toString()) ? "取消关注" : "关注";
        holder.check.setText(check);

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Re-read at tap time so moves and removals since the bind are reflected;
                // NO_POSITION, seen while a removal is pending, drops the tap.
                int current = holder.getAdapterPosition();
                if (listener != null && current != RecyclerView.NO_POSITION) {

                    listener.onClick(current);

                }

            }
        });

        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int current = holder.getAdapterPosition();
                if (checkListener != null && current != RecyclerView.NO_POSITION) {

                    checkListener.onClick(current);

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Ids equal positions, so they follow the slot and not the item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the four views once per holder, to be reused on every rebind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout parent;

        ImageView avater;

        TextView name;
        TextView brief;

        TextView check;

        public ViewHolder(View view) {
            super(view);

            parent = view.findViewById(R.id.parent);
            avater = view.findViewById(R.id.item_icon);
            name = view.findViewById(R.id.item_name);
            brief = view.findViewById(R.id.item_brief);

            check = view.findViewById(R.id.item_check);

        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.checkListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemCheckListener {
        void onClick(int position);
    }

}
