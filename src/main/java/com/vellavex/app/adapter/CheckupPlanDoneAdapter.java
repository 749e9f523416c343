/*
 * Shows a LinkedList of Map rows as checkup_plan_done_item rows, each with a name and a completion
 * label, and passes row taps to an OnItemClickListener with the bound index. The label and its
 * color depend only on the done key. A done value whose integer part is 4 gives "已完成 " in
 * colorPrimary. Any other value, or a missing key, gives "未完成" in colorProtocol.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class CheckupPlanDoneAdapter extends RecyclerView.Adapter<CheckupPlanDoneAdapter.ViewHolder> {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;

    class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout parent;
        TextView name;
        TextView state;
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            name = view.findViewById(R.id.item_name);
            state = view.findViewById(R.id.item_state);
        }
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public CheckupPlanDoneAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.checkup_plan_done_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Map map = datas.get(position);
        holder.name.setText(map.get("name").toString());

        // A missing done key is shown the same way as any value other than 4.
        if(map.get("done") == null) {
            holder.state.setText("未完成");
            holder.state.setTextColor(activity.getResources().getColor(R.color.colorProtocol));
        } else {
            Float done = Float.valueOf(map.get("done").toString());
            // intValue truncates, so "4.0" and "4.9" both give 4 and count as done, while "3.9"
            // gives 3.
            int value = done.intValue();
            // The done text carries a trailing space and the other text does not.
            holder.state.setText(value == 4 ? "已完成 " :"未完成");
            // Text and color are both set on every bind because holders are reused; skipping
            // either would leave the previous item's state in place.
            holder.state.setTextColor(activity.getResources().getColor(value == 4? R.color.colorPrimary:R.color.colorProtocol));
        }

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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
