/*
 * Lists points transactions from map rows, each showing the remark, a signed points amount and a
 * timestamp, and reports row taps by position to an optional listener.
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

import java.util.List;
import java.util.Map;

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.ViewHolder> {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<Map> datas;
    private OnItemClickListener listener;

    public IntegralAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.integral_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Map data = datas.get(position);
        // The integral value is parsed as a float and truncated toward zero, so "5.9" becomes 5
        // and "-2.5" becomes -2.
        int integral = Float.valueOf(data.get("integral").toString()).intValue();
        holder.name.setText(data.get("remark").toString());
        // Only positive amounts get an explicit plus sign: 5 shows "+5", -3 shows "-3" and 0 shows
        // "0".
        holder.cost.setText("" + (integral > 0 ? "+" + integral : integral));
        // Keeps the first 16 characters of subTime, which for a yyyy-MM-dd HH:mm:ss value is the
        // date with hours and minutes; a shorter string throws.
        holder.time.setText(data.get("subTime").toString().substring(0, 16));
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so one set after binding still gets
                // taps.
                if (listener != null) listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        TextView name, cost, time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            name = itemView.findViewById(R.id.item_name);
            cost = itemView.findViewById(R.id.item_cost);
            time = itemView.findViewById(R.id.item_time);
        }
    }

    /**
     * The id is the position itself, not tied to the transaction.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
