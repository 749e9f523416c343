/*
 * Shows a read-only list of map rows, filling each row's name and description text from the "name"
 * and "desc" keys, with no click handling.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class InspectionpProjectAdapter extends RecyclerView.Adapter<InspectionpProjectAdapter.ViewHolder> {
    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference; changes to the list show only after a notify call on this adapter.
     */
    private List<Map> datas;

    public InspectionpProjectAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.inspection_project_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Map data = datas.get(position);
        // Both keys must be present: a missing name or desc makes toString throw during binding.
        holder.name.setText(data.get("name").toString());
        holder.desc.setText(data.get("desc").toString());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        TextView name, desc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            name = itemView.findViewById(R.id.item_name);
            desc = itemView.findViewById(R.id.item_desc);
        }
    }

    /**
     * The id is the position itself and carries no link to the row's data.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

}
