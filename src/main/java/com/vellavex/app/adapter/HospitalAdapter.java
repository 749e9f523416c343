/*
 * Binds a linked list of map rows to hospital_item rows, each showing a name, a distance-prefixed
 * address, a check icon, a tag button and an optional select area. Row taps and select-area taps
 * go by adapter position to two separately registered listeners, and either listener may stay
 * null. The list is held by reference, so after changing it the caller must call the adapter's
 * notify methods. The number string and optionType are fixed at construction and apply to every
 * row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Map;

public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.ViewHolder> {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private OnItemClickListener listener;
    private OnItemSelectListener selectListener;
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    /**
     * Searched by substring: a row's tag shows when that row's whole-number value occurs anywhere
     * in this string.
     */
    private String number = "";
    private int optionType = 0;   //0隐藏选择按钮 其他值显示选择按钮

    public HospitalAdapter(Activity activity, LinkedList<Map> datas, int optionType, String number) {
        this.activity = activity;
        this.datas = datas;
        this.number = number;
        this.optionType = optionType;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.hospital_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Map data = datas.get(position);
        float distance = data.get("distance") == null ? 0 : Float.valueOf(data.get("distance").toString());
        // Values under 1000 print as metres, larger ones are divided by 1000: 850 gives "850.00m",
        // 1500 gives "1.50Km", and a missing distance counts as 0 and gives "0.00m".
        String distanceString = distance < 1000 ? decimalFormat.format(distance) + "m" : decimalFormat.format((distance * 0.001)) + "Km";
        holder.name.setText(data.get("name").toString());
        holder.address.setText(distanceString + " | " + data.get("address").toString());
        // Any select value other than a parseable true, including a missing one, shows the
        // unchecked icon.
        holder.checker.setImageResource(data.get("select") == null || !Boolean.valueOf(data.get("select").toString()) ? R.drawable.check : R.drawable.selected_check);
        // number is parsed as a float and then truncated, so "12.0" becomes "12"; a missing number
        // makes toString throw here.
        String number = "" + Float.valueOf(data.get("number").toString()).intValue();
        Log.e("ccnumber", "onBindViewHolder: " + number + " " + this.number);
        // Example: with this.number "12,35" and row number "12", indexOf returns 0 and the tag
        // shows; a -1 result hides it with GONE, so it takes no space.
        holder.tag.setVisibility(this.number.indexOf(number) > -1 ? View.VISIBLE : View.GONE);
        // The listener field is read at click time, so a listener set after binding still gets
        // taps; position is the value captured at bind time.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        // Set on every bind, so a recycled holder always matches optionType.
        holder.select.setVisibility(optionType == 0 ? View.GONE : View.VISIBLE);
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener != null) selectListener.onClick(position);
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

    public void setOnItemSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        TextView name, address;
        LinearLayout select;
        ImageView checker;
        Button tag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            name = itemView.findViewById(R.id.item_name);
            address = itemView.findViewById(R.id.item_address);
            select = itemView.findViewById(R.id.select);
            checker = itemView.findViewById(R.id.checker);
            tag = itemView.findViewById(R.id.item_tag);
        }
    }

    /**
     * The id is just the position, so it has no tie to the row's data.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemSelectListener {
        void onClick(int position);
    }
}
