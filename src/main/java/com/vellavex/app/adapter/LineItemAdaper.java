/*
 * Shows a pick list of labels; tapping one sends its label back as the host Activity's result and
 * closes the host.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class LineItemAdaper extends RecyclerView.Adapter<LineItemAdaper.ViewHolder> {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;

    public LineItemAdaper(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.line_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Map data = datas.get(position);
        // label must be present, because a missing one makes toString throw during binding.
        holder.label.setText(data.get("label").toString());
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("pickData", data.get("label").toString());
                // The caller must check for result code 96 and read the label from the "pickData"
                // extra; the label comes from the row map captured at bind time.
                activity.setResult(96, intent);
                // finish ends the host activity right after the result is set, so one tap both
                // answers the caller and dismisses the screen.
                activity.finish();
                Log.e("关闭", "onClick: ");
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        TextView label;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            label = itemView.findViewById(R.id.item_label);
        }
    }

    /**
     * The id is the position itself.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

}
