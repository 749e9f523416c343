/*
 * Binds vaccine records, each a map, to checkable RecyclerView rows showing a cost label, the
 * name, dose progress, a suggested or service time, prevention text and stock state. The type
 * given to the constructor selects a reduced row: type 1 hides the dose and time lines. Binding
 * writes back into the records, since a record whose state is 4 gets "check" set to true, so the
 * list shared with the caller keeps that mark afterwards. Row taps and check-icon taps go to two
 * separate listeners by position, letting the caller tell opening an item apart from toggling its
 * selection.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class VaccineAdapter extends RecyclerView.Adapter<VaccineAdapter.ViewHolder> {
    
    private List<Map> datas;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private OnItemClickListener listener;
    private int type = 0;
    private OnItemSelectListener selectListener;
    
    public VaccineAdapter(Activity activity, List<Map> datas, int type) {
        this.activity = activity;
        this.datas = datas;
        this.type = type;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.vaccine_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Map data = datas.get(position);
        // The label depends on whether "free" parses to exactly 0: "0" or "0.0" gives the first
        // label on the primary colour, any other number the second label on the protocol colour.
        if (Float.valueOf(data.get("free").toString()) == 0) {
            holder.free.setText("免费");
            holder.free.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.free.setText("自费");
            holder.free.setBackgroundColor(activity.getResources().getColor(R.color.colorProtocol));
        }
        holder.name.setText(data.get("vaccineName").toString());
        holder.digest.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        // Dose counts are parsed as floats and truncated, so a dose of "2.0" and a sumDose of
        // "3.0" show as dose 2 of 3; both keys must be present.
        holder.digest.setText("(第" + Float.valueOf(data.get("dose").toString()).intValue() + "剂/共" + Float.valueOf(data.get("sumDose").toString()).intValue() + "剂)");
        String time = null;
        if (data.get("serviceTime") != null) {
            time = data.get("serviceTime").toString();
        }
        // When both keys exist, the appointment text replaces the service time.
        if (data.get("appointment") != null) {
            time = "建议" + data.get("appointment").toString() + "接种";
        }
        Log.e("ABD", "onBindViewHolder: " + MyGson.toJson(data));
        holder.time.setText(time);
        // A record with neither time key leaves time null, which hides the line.
        holder.time.setVisibility(time == null || type == 1 ? View.GONE : View.VISIBLE);
        // State 4 marks the record selected in place, so other code reading the same list later
        // sees check as true.
        if (Float.valueOf(data.get("state").toString()) == 4) {
            data.put("check", true);
        }
        // "check" may hold a Boolean or its text; anything else, including a missing key, shows
        // the empty box.
        holder.check.setImageResource(data.get("check") != null && Boolean.valueOf(data.get("check").toString()) ? R.drawable.selected_check : R.drawable.check);
        holder.prevention.setText(data.get("prevention") == null ? "预防相关疾病" : data.get("prevention").toString());
        // The divider shows on every row except the last.
        holder.line.setVisibility(position < datas.size() - 1 ? View.VISIBLE : View.GONE);
        if (data.get("stock") != null) {
            holder.stock.setVisibility(View.VISIBLE);
            // Out of stock when stock is not positive or reservations take all of it: stock 5 with
            // reservation 5 leaves 0 and gives the no-stock label, while stock 5 with reservation
            // 3 leaves 2 and gives the in-stock label. "reservation" is read only when stock is
            // positive, and must then be present.
            if (Float.valueOf(data.get("stock").toString()) <= 0 || Float.valueOf(data.get("stock").toString()) - Float.valueOf(data.get("reservation").toString()) <= 0) {
                holder.stock.setText("无苗");
                holder.stock.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            } else {
                holder.stock.setText("有苗");
                holder.stock.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            }
        } else {
            holder.stock.setVisibility(View.GONE);
        }
        // State 4 overrides the stock text and colour; when "stock" is absent the view stays
        // hidden, so this text is not seen.
        if (Float.valueOf(data.get("state").toString()) == 4) {
            holder.stock.setText("已接种");
            holder.stock.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        }
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClick(position);
            }
        });
        // Tapping the check icon goes to the select listener, not the row listener.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener != null)
                    selectListener.onClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        selectListener = onItemSelectListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }


    public interface OnItemSelectListener {
        void onClick(int position);
    }

    /**
     * Looks up the row's child views once per inflated item so later binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        Button free;
        ImageView check;
        TextView name;
        TextView digest;
        TextView time;
        LinearLayout line;
        TextView stock;
        TextView prevention;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
            free = (Button) itemView.findViewById(R.id.item_icon);
            check = (ImageView) itemView.findViewById(R.id.item_check);
            name = (TextView) itemView.findViewById(R.id.item_name);
            digest = (TextView) itemView.findViewById(R.id.item_digest);
            time = (TextView) itemView.findViewById(R.id.item_time);
            line = (LinearLayout) itemView.findViewById(R.id.item_line);
            stock = (TextView) itemView.findViewById(R.id.item_stock);
            prevention = (TextView) itemView.findViewById(R.id.item_prevention);
        }
    }
}
