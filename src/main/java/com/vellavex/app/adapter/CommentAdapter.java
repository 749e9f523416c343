/*
 * Shows a list of comments in a RecyclerView, one comment_item row per Map in the list given to
 * the constructor. onCreateViewHolder inflates a row, and ViewHolder looks up its views once;
 * onBindViewHolder then fills them from the map's avater, nickname, reply, subTime and praise
 * entries and loads the avatar with Glide through the shared options. The list is held by
 * reference, so the caller changes it and then notifies the adapter. Taps on the praise area and
 * on the whole row go to two separate callbacks, each set through its own setter and ignored while
 * unset.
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
import com.vellavex.app.widgets.ChatTextView;

import java.util.List;
import java.util.Map;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    /**
     * Shared by every avatar load: data_none shows while loading and when a load fails, and
     * AUTOMATIC lets Glide choose what to keep on disk based on where the image came from.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.data_none)
            .error(R.mipmap.data_none)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<Map> datas;
    private CommentAdapter.OnItemClickListener listener;
    /**
     * Receives praise-area taps; the setter takes HospitalAdapter's interface for this, not the
     * OnItemSelectListener declared in this class.
     */
    private HospitalAdapter.OnItemSelectListener selectListener;

    // 创建ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        ImageView avater;
        TextView name;
        ChatTextView brief;
        TextView time;
        TextView praise;
        LinearLayout praiseIcon;

        public ViewHolder(View view) {
            super(view);
            parent = (RelativeLayout) view.findViewById(R.id.parent);
            avater = (ImageView) view.findViewById(R.id.item_icon);
            name = (TextView) view.findViewById(R.id.item_name);
            brief = (ChatTextView) view.findViewById(R.id.item_brief);
            time = (TextView) view.findViewById(R.id.item_time);
            praise = (TextView) view.findViewById(R.id.item_praise);
            praiseIcon = (LinearLayout) view.findViewById(R.id.praise);
        }
    }

    // 构造函数
    public CommentAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Ids equal positions, so an item's id changes when rows are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        //可以理解为从0自增长的long型数值
        return position;
    }

    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.comment_item, parent, false);
        CommentAdapter.ViewHolder holder = new CommentAdapter.ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final CommentAdapter.ViewHolder holder, final int position) {
        // All five keys must be present, because a missing one makes toString throw a
        // NullPointerException and the row fails to bind.
        Map map = datas.get(position);
        Glide.with(activity)
                .load(map.get("avater").toString())
                .apply(options)
                .into(holder.avater);
        holder.name.setText(map.get("nickname").toString());
        holder.brief.setText(map.get("reply").toString());
        holder.time.setText(map.get("subTime").toString());
        holder.praise.setText(map.get("praise").toString());

        // Both click handlers capture the position this row was bound at, and that value is what
        // the callback receives until the row is bound again.
        holder.praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before setOnItemSelectListener is called do nothing.
                if (selectListener!= null) {
                    selectListener.onClick(position);
                }
            }
        });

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

        // Reads the size of the shared list each time, so it follows the caller's changes once the
        // adapter is notified.
        return datas.size();
    }

    /**
     * Replaces any earlier row-tap listener; passing null turns row taps off again.
     */
    public void setOnItemClickListener(CommentAdapter.OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{

        void onClick(int position);
    }

    /**
     * Wires the praise-area callback; passing null turns praise taps off again.
     */
    public void setOnItemSelectListener(HospitalAdapter.OnItemSelectListener listener){
        this.selectListener = listener;
    }

    public interface OnItemSelectListener{

        void onClick(int position);
    }

}
