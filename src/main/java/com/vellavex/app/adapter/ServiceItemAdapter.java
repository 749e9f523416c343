/*
 * Lists service entries, one row per map in the caller's list, showing each entry's name and brief
 * text. Tapping a row passes its bind-time position to the registered listener. With no listener
 * set, taps do nothing. The list is kept by reference, so the caller must notify the adapter after
 * changing it.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Map;

public class ServiceItemAdapter extends RecyclerView.Adapter<ServiceItemAdapter.ViewHolder> {
    private LinkedList<Map> datas;
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    private LayoutInflater layoutInflater;
    private Activity activity;
    private OnItemClickListener listener;

    public ServiceItemAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @androidx.annotation.NonNull
    @Override
    public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = this.layoutInflater.inflate(R.layout.service_item_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final ViewHolder holder, final int position) {
        final Map item = datas.get(position);
        // Both "name" and "brief" are read without null checks, so every entry needs both keys, or
        // binding throws.
        holder.name.setText(item.get("name").toString());
        holder.brief.setText(item.get("brief").toString());
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position comes from bind time, not from the holder, so it matches the
                    // list only as long as rows are rebound after changes.
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an entry's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        TextView name;
        TextView brief;

        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            name = view.findViewById(R.id.item_name);
            brief = view.findViewById(R.id.item_brief);
        }
    }

    /**
     * A single listener is held; setting a new one replaces the old, and passing null disables
     * taps.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
