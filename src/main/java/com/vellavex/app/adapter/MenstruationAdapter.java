/*
 * Lists menstrual cycle maps where the first row is the current cycle and every later row is a
 * previous one. Row 0 is drawn in the primary colour with a visible edit icon. Other rows get back
 * the text colours their views had when the holder was created. Each row shows the start day, the
 * length and the interval, and row taps go by position to an optional listener.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class MenstruationAdapter extends RecyclerView.Adapter<MenstruationAdapter.ViewHolder> {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private OnItemClickListener listener;
    private String TAG = getClass().getSimpleName();

    public MenstruationAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.menstruation_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Map data = datas.get(position);

        // Both branches set colours and edit visibility because holders are recycled: without the
        // else branch, a holder that once showed row 0 would keep the primary colour and edit icon
        // in a later row.
        if (position == 0) {
            holder.label.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.day.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.menstruation.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.edit.setVisibility(View.VISIBLE);
        } else {
            holder.label.setTextColor(holder.labelColors);
            holder.day.setTextColor(holder.dayColors);
            holder.menstruation.setTextColor(holder.menstruationColors);
            holder.edit.setVisibility(View.GONE);
        }
        // The label depends only on position: row 0 reads "当前" and every other row reads "上次".
        holder.label.setText(position == 0 ? "当前" : "上次");
        holder.day.setText(data.get("day") == null ? "" : data.get("day")
                .toString());  //经期日期
        // Values may arrive as "5.0"; they are parsed as a float and truncated, so 5.0 shows
        // "持续5天", and a missing value leaves the text empty.
        holder.menstruation.setText(data.get("menstruation") == null ? "" : "持续" + Float.valueOf(data.get("menstruation").toString()).intValue() + "天");// 经期持续天数(天)
        // The interval is handled the same way: 28.0 shows "间隔28天", and a non-numeric value throws
        // NumberFormatException.
        holder.period.setText(data.get("period") == null ? "" : "间隔" + Float.valueOf(data.get("period").toString()).intValue() + "天");// 经期间隔天数(天)
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so one set after binding still gets
                // taps.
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

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        TextView label, day, menstruation, period;
        ImageView edit;
        /**
         * Default text colours, captured before any bind changes them, and used to restore every
         * row but the first.
         */
        ColorStateList labelColors, dayColors, menstruationColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            label = itemView.findViewById(R.id.item_label);
            day = itemView.findViewById(R.id.item_day);
            menstruation = itemView.findViewById(R.id.item_metruation);
            period = itemView.findViewById(R.id.item_period);
            edit = itemView.findViewById(R.id.item_edit);
            // getTextColors keeps the layout's whole ColorStateList, so state-dependent colours
            // come back intact.
            labelColors = label.getTextColors();
            dayColors = day.getTextColors();
            menstruationColors = menstruation.getTextColors();
        }
    }
}
