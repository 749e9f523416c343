/*
 * Shows question and reply pairs as an expandable list. Each row shows its "opinion" and hides its
 * "reply" box until tapped. A tap flips a "check" flag stored in the row's own map and rebinds all
 * rows, so the open state lives in the data and survives recycling. Several rows can be open at
 * once, because a tap changes only its own map.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private List<Map> datas;
    private Activity activity;
    private OnItemClickListener listener;
    private OnItemSelectListener selectListener;

    public HelpAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            name = view.findViewById(R.id.item_name);
            digest = view.findViewById(R.id.item_digest);
            box = view.findViewById(R.id.item_box);
        }
        LinearLayout parent;
        TextView name;
        TextView digest;
        LinearLayout box;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = layoutInflater.inflate(R.layout.help_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Map data = datas.get(position);
        Log.e("哇哈哈", "onBindViewHolder: 重新渲染" + MyGson.toJson(data));
        // "opinion" and "reply" must be in every map, or toString throws.
        holder.name.setText(data.get("opinion").toString());
        holder.digest.setText(data.get("reply").toString());
        // A missing check counts as closed, and only the text "true" opens the box, so a new row
        // starts collapsed.
        holder.box.setVisibility(data.get("check") == null ? View.GONE: Boolean.valueOf(data.get("check").toString()) ? View.VISIBLE: View.GONE);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // A missing or false flag becomes true, and true becomes false. The stored value is
              // a Boolean, whose text reads back as "true" or "false" on the next bind.
              data.put("check", data.get("check") == null || !Boolean.valueOf(data.get("check").toString())? true: false);
              Log.e("sdfsdfds", "onClick: "+ MyGson.toJson(data));
              // Rebinds every row, and each row reads its flag again to show or hide its box.
              notifyDataSetChanged();
            }
        });
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public void setOnItemSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnItemSelectListener{
        void onClick(int position);
    }
    public interface OnItemClickListener{
        void onClick(int position);
    }
}
