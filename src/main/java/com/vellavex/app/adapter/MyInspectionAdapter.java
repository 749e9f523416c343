/*
 * Binds inspection rows, held as maps, to a RecyclerView list. Each row shows its time, its name,
 * its focus text and a check icon drawn from its state. Once a date string is supplied through
 * changePregnancyTime, the name also gets a date computed from that string and the row's day
 * offset. Row taps go to the item click listener and check-icon taps go to the separate select
 * listener, each with the row position.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class MyInspectionAdapter extends RecyclerView.Adapter<MyInspectionAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private Activity activity;
    private List<Map> datas;

    private MyInspectionAdapter.OnItemClickListener listener;
    private MyInspectionAdapter.OnItemSelectListener selectListener;


    /**
     * Date string parsed with the yyyy-MM-dd pattern. While it is null, rows show only their name,
     * with no computed date.
     */
    private String pregnancyTime;

    public MyInspectionAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inspection_item, parent, false);
        return new MyInspectionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Map data = datas.get(position);
        Log.e("预产期", "onBindViewHolder: "+pregnancyTime );
        // Joining with an empty string shows the text "null" instead of failing when the time
        // entry is missing.
        holder.name.setText(""+data.get("time"));

        if(pregnancyTime==null){
            holder.day.setText(data.get("name").toString());
        }else{
            // The day entry may arrive as a decimal string such as "12.0", so it is parsed as a
            // float and truncated to 12. That int goes to DataTransferUtil.getNextDay together
            // with the parsed date and the output pattern.
            holder.day.setText(data.get("name").toString() + "  " +
                    DataTransferUtil.getNextDay((int)Float.valueOf(data.get("day").toString()).floatValue(),"yyyy-MM-dd",DataTransferUtil.string2Date("yyyy-MM-dd",pregnancyTime)));
        }


        holder.focus.setText(""+ data.get("focus"));
        // State is compared as a float, so both "1" and "1.0" show the selected drawable. Any
        // other number shows the plain check, and a missing state throws.
        holder.check.setImageResource( Float.valueOf(data.get("state").toString())==1 ? R.drawable.selected_check : R.drawable.check);
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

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
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(MyInspectionAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemSelectListener(MyInspectionAdapter.OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }


    public interface OnItemSelectListener {
        void onClick(int position);
    }

    /**
     * Replaces the date used by every row and calls notifyDataSetChanged so all visible rows
     * rebind with newly computed dates. Passing null returns the rows to name-only labels.
     */
    public void changePregnancyTime(String time) {
        this.pregnancyTime = time;
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        TextView name;
        TextView day;
        TextView focus;
        ImageView check;

        public ViewHolder(View view) {
            super(view);
            parent = (LinearLayout) view.findViewById(R.id.parent);
            check = (ImageView) view.findViewById(R.id.item_check);
            name = (TextView) view.findViewById(R.id.item_name);
            day = (TextView) view.findViewById(R.id.item_day);
            focus = (TextView) view.findViewById(R.id.item_focus);
        }
    }
}
