/*
 * Lists plan entries: each map's "name" fills the title and its "content" fills a description.
 * Whether descriptions show is decided once for the whole list in the constructor.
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

/**
 * 计划条目的适配器
 */
public class PlanItemAdapter extends RecyclerView.Adapter<PlanItemAdapter.ViewHolder> {

    private Activity activity;
    private List<Map> datas;
    private LayoutInflater layoutInflater;
    /**
     * Fixed at construction; changing it means building a new adapter.
     */
    private boolean showDesc = false;

    public PlanItemAdapter(Activity activity, List<Map> datas, boolean show)
    {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
        showDesc = show;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = layoutInflater.inflate(R.layout.plan_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        Map map = datas.get(position);
        // Each bound map is logged as JSON at error level.
        Log.e("不知道说什么好", "onBindViewHolder: " + showDesc + MyGson.toJson(map) );
        // A missing name shows as empty text rather than "null".
        holder.name.setText(map.get("name") == null ? "" : map.get("name").toString());
        holder.desc.setVisibility(showDesc ? View.VISIBLE : View.GONE);
        // The description text is set even when the view is hidden, so it is ready if a row shows
        // it.
        holder.desc.setText(map.get("content") != null ? map.get("content").toString() : "");
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }



    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row, not the plan entry.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout parent;
        TextView name;
        TextView desc;
        public ViewHolder(View view)
        {
            super(view);
            parent = view.findViewById(R.id.parent);
            name = view.findViewById(R.id.item_name);
            desc = view.findViewById(R.id.item_desc);
        }
    }
}
