/*
 * Lists past cycle records from map rows, each showing the start day, the cycle length and the
 * interval in days. Every row is styled the same, and row taps go by position to an optional
 * listener.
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

public class MenstruationRecordAdapter extends RecyclerView.Adapter<MenstruationRecordAdapter.ViewHolder> {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private OnItemClickListener listener;
    private String TAG = getClass().getSimpleName();

    public MenstruationRecordAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.menstruation_record_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Map data = datas.get(position);
        // A missing day leaves the text empty instead of throwing.
        holder.day.setText(data.get("day") == null ? "" : data.get("day")
                .toString());  //经期日期
        // Values are parsed as a float and truncated, so "28.0" shows "28天" and "4.7" shows "4天";
        // a missing value shows nothing, but a non-numeric one throws NumberFormatException.
        holder.period.setText(data.get("period") == null ? "" : Float.valueOf(data.get("period").toString()).intValue() + "天");// 经期间隔天数(天)
        holder.menstruation.setText(data.get("menstruation") == null ? "" : Float.valueOf(data.get("menstruation").toString()).intValue() + "天");// 经期持续天数(天)
        // The listener field is read at click time, so one set after binding still gets taps,
        // using the position captured at bind time.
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
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The id equals the position and carries no link to the record.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        TextView day, menstruation, period;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            day = itemView.findViewById(R.id.item_day);
            menstruation = itemView.findViewById(R.id.item_metruation);
            period = itemView.findViewById(R.id.item_period);
        }
    }
}
