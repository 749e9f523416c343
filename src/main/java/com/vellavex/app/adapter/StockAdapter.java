/*
 * Binds a list of vaccine stock maps into stock_item rows, each showing the vaccine name and an
 * availability label with a color. There is no click handling, and the list is read by reference
 * on every bind.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {

    private List<Map> datas;
    private LayoutInflater layoutInflater;
    private Activity activity;

    public StockAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.stock_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Map data = datas.get(position);
        // A missing vaccine name shows as an empty string.
        holder.name.setText(data.get("vaccine") == null ? "" : data.get("vaccine").toString());
        // "stock" and "reservation" must both be present; parsing through Float accepts values
        // printed as "10.0", and intValue truncates, e.g. 2.7 becomes 2.
        int stock = Float.valueOf(data.get("stock").toString()).intValue();
        int reserve = Float.valueOf(data.get("reservation").toString()).intValue();
        // The label compares stock with reservations: stock 5 with 3 reserved shows "有苗", and
        // stock 5 with 5 reserved shows "无苗".
        holder.desc.setText(stock > reserve ? "有苗" : "无苗");
        // The color depends on stock alone: any positive stock uses colorPrimary, and zero or less
        // uses colorAccent.
        holder.desc.setTextColor(activity.getResources().getColor(stock > 0 ? R.color.colorPrimary : R.color.colorAccent));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the row's name and label views, found once per inflated item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout parent;
        TextView name;
        TextView desc;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = (RelativeLayout) itemView.findViewById(R.id.parent);
            name = (TextView) itemView.findViewById(R.id.item_name);
            desc = (TextView) itemView.findViewById(R.id.item_desc);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
