/*
 * Lists service records, one row per map in the caller's list, showing when the record was
 * submitted, the organisation name and the service name. Tapping a row passes its bind-time
 * position to the registered listener, and with none set the tap does nothing. The adapter holds
 * the caller's list itself, so the row count follows that list once the caller notifies the
 * adapter.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class ServiceRecordAdapter extends RecyclerView.Adapter<ServiceRecordAdapter.ViewHolder> {
    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private OnItemClickListener listener;
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.child_cover)
            .error(R.mipmap.child_cover)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    public ServiceRecordAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @androidx.annotation.NonNull
    @Override
    public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = this.layoutInflater.inflate(R.layout.service_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final ViewHolder holder, final int position) {
        final Map item = datas.get(position);
        // "subTime", "orgName" and "serviceName" are read without null checks, so each record
        // needs all three keys, or binding throws.
        holder.time.setText(item.get("subTime").toString());
        holder.store.setText(item.get("orgName").toString());
        holder.service.setText(item.get("serviceName").toString());
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position was captured at bind time. After an insert or removal that is
                    // not followed by a rebind, it can point at a different record.
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not tied to a particular record.
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        TextView store;
        TextView time;
        TextView service;

        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            store = view.findViewById(R.id.item_store);
            time = view.findViewById(R.id.item_time);
            service = view.findViewById(R.id.item_service);
        }
    }

    /**
     * Only one listener is stored; a later call replaces it, and null turns taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
