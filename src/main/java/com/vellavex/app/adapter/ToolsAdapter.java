/*
 * Binds a LinkedList of maps into tools_item rows with a name and a check icon driven by each
 * map's "checked" value, and forwards taps by bound position. The adapter keeps no selection state
 * of its own: the caller flips "checked" in the map and notifies the adapter so the row rebinds.
 */
package com.vellavex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ViewHolder> {

    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private Context activity;
    /**
     * May stay null, in which case row taps do nothing.
     */
    private OnItemClickListener listener;

    public ToolsAdapter(Context activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.tools_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Map data = datas.get(position);
        holder.title.setText(data.get("name").toString());
        // Boolean.valueOf on the string is true only for "true" in any letter case, so "false",
        // "1" or "yes" all show the unchecked icon. The "checked" key must exist, because toString
        // is called on it directly.
        holder.arrow.setImageDrawable(activity.getResources().getDrawable(
                Boolean.valueOf(data.get("checked").toString())
                        ? R.drawable.selected_check : R.drawable.check)
        );
        // The position comes from this bind; after the list changes, notify the adapter so rows
        // report current indexes.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Caches the row's container, title and check icon views once per inflated item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout parent;
        TextView title;
        ImageView arrow;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = (RelativeLayout) itemView.findViewById(R.id.parent);
            title = (TextView) itemView.findViewById(R.id.item_name);
            arrow = (ImageView) itemView.findViewById(R.id.item_arrow_right);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Ids equal positions and shift when rows before an item are added or removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }
}
