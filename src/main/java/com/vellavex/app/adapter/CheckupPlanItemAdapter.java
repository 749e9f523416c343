/*
 * Binds a List of Map rows into vaccine_item rows for checkup plan items. Each bind labels the
 * item "必检" or "选检" based on need, shows sortName and an optional checkupTime, draws the check
 * image from the check key, and hides the divider under the last row. A state of 4 writes
 * check=true back into the caller's map, so that mark stays in the shared data. Row taps go to
 * OnItemClickListener and taps on the check image go to OnItemSelectListener, each with the bound
 * index.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class CheckupPlanItemAdapter extends RecyclerView.Adapter<CheckupPlanItemAdapter.ViewHolder> {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<Map> datas;

    class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout parent;
        Button foucus;
        ImageView check;
        TextView name;
        TextView time;
        LinearLayout line;
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            foucus = view.findViewById(R.id.item_focus);
            check = view.findViewById(R.id.item_check);
            name = view.findViewById(R.id.item_name);
            time = view.findViewById(R.id.item_time);
            line = view.findViewById(R.id.item_line);
        }
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnItemSelectListener selectListener;

    public void setOnItemSelectListener(OnItemSelectListener listener) { this.selectListener = listener; }

    public interface OnItemSelectListener {
        void onClick(int position);
    }



    public CheckupPlanItemAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public CheckupPlanItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.vaccine_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Map map = datas.get(position);

        // need is parsed from its text form, so "1.0" is above 0 and gives "必检" on colorPrimary,
        // while "0" or a negative value gives "选检" on colorProtocol. A missing need throws.
        Float need = Float.valueOf(map.get("need").toString());
        if(need > 0) {
            holder.foucus.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.foucus.setText("必检");
        } else {
            holder.foucus.setBackgroundColor(activity.getResources().getColor(R.color.colorProtocol));
            holder.foucus.setText("选检");
        }

        holder.name.setText(map.get("sortName").toString());
        // checkupTime drives both the text and the visibility, so a missing value hides the time
        // view and a present value shows it.
        holder.time.setText(map.get("checkupTime") == null?"":map.get("checkupTime").toString());
        holder.time.setVisibility(map.get("checkupTime") == null?View.GONE:View.VISIBLE);

        Float state = Float.valueOf(map.get("state").toString());
        // Comparing the Float with 4 is numeric, so "4" and "4.0" both match. This runs on every
        // bind, so clearing check in the map for such an item has no lasting effect while its
        // state stays 4.
        if(state == 4) map.put("check",true);
        // The check image shows selected only when check is present and reads "true" in any letter
        // case.
        holder.check.setImageResource(map.get("check") != null && Boolean.valueOf(map.get("check").toString())?R.drawable.selected_check:R.drawable.check);

        // The divider shows on every row except the last: with 3 items, positions 0 and 1 show it
        // and position 2 hides it. Rows already drawn keep their divider until they are bound
        // again.
        holder.line.setVisibility(position < datas.size() -1 ?View.VISIBLE:View.GONE);

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

        // Only the check image, not the whole row, triggers the select callback.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(position);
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
