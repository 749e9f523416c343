/*
 * Binds a LinkedList of Map rows to checkup_plan_chooice_item rows, one row per map in list order.
 * onBindViewHolder reads the name, serviceTime, select, tag and number keys of each map and sets
 * the row's texts, check image and view visibility from them. Taps are only passed on: a tap on
 * the whole row goes to the OnItemClickListener and a tap on the select area goes to the
 * OnItemSelectListener, each with the row index. The list is held by reference, so changes the
 * caller makes to the maps appear once the rows are bound again.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class CheckupPlanChooiceAdapter extends RecyclerView.Adapter<CheckupPlanChooiceAdapter.ViewHolder> {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private int showDone = 0;
    /**
     * Looks up the row's views once per inflated row so that rebinding a recycled row needs no
     * further lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout parent;
        TextView name;
        TextView brief;
        RelativeLayout select;
        ImageView checker;
        TextView state;
        TextView type;
        Button tag;
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            name = view.findViewById(R.id.item_name);
            brief = view.findViewById(R.id.item_brief);
            select = view.findViewById(R.id.select);
            checker = view.findViewById(R.id.checker);
            state = view.findViewById(R.id.item_state);
            type = view.findViewById(R.id.item_type);
            tag = view.findViewById(R.id.item_tag);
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

    public CheckupPlanChooiceAdapter(Activity activity, LinkedList<Map> datas, int showDone) {
        this.activity = activity;
        this.datas = datas;
        this.showDone = showDone;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.checkup_plan_chooice_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Map map = datas.get(position);
        // name must be present, because toString on a missing value throws a NullPointerException;
        // serviceTime instead falls back to an empty string.
        holder.name.setText(map.get("name").toString());
        holder.brief.setText(map.get("serviceTime") == null?"":map.get("serviceTime").toString());
        // The check image shows selected only when select is present and its text is "true" in any
        // letter case; a missing value or any other text, such as "1", shows the plain check.
        holder.checker.setImageResource(map.get("select") != null && Boolean.valueOf(map.get("select").toString())?R.drawable.selected_check:R.drawable.check);
        // Rows are recycled, so visibility is set in both branches; otherwise a type label hidden
        // for an earlier item would stay hidden here.
        if(map.get("tag") == null){
            holder.type.setVisibility(View.GONE);
        }else {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText(map.get("tag").toString());
        }

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the index captured when this row was bound, not looked up at tap
                    // time.
                    listener.onClick(position);
                }
            }
        });
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(position);
                }
            }
        });

        // number is parsed from its text form, so both "3" and "3.0" work: "0.0" gives 0 and hides
        // the tag, while "3" shows it. A missing number throws.
        Float number = Float.valueOf(map.get("number").toString());
        holder.tag.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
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
