/*
 * Shows a list of map rows as message rows in a RecyclerView. Each row shows the map's name and
 * text values, and a tap on the row is passed to the optional click listener with the row's
 * position. The adapter reads straight from the list it was given, so the caller must change that
 * list and then notify the adapter itself.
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Activity activity;
    /**
     * Kept by reference, with no copy. Every row must hold non-null name and text entries, because
     * binding calls toString on both of them.
     */
    private List<Map> datas;
    private MessageAdapter.OnItemClickListener listener;

    RequestOptions options = new RequestOptions().placeholder(R.mipmap.data_none)
            .error(R.mipmap.data_none).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public MessageAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }


    @NonNull
    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.message_item, parent, false);
        return new MessageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageAdapter.ViewHolder holder, int position) {
        final Map data = datas.get(position);
        holder.name.setText(data.get("name").toString());
        holder.brief.setText(data.get("text").toString());
        // The listener field is read when the tap happens, not at bind time. A listener set after
        // binding still gets taps, and while none is set taps are ignored.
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


    public void setOnItemClickListener(MessageAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }


    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes whenever rows are inserted or removed
        // above it.
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        TextView name;
        TextView brief;
        TextView time;

        public ViewHolder(View view) {
            super(view);
            parent = (RelativeLayout) view.findViewById(R.id.parent);
            name = (TextView) view.findViewById(R.id.item_name);
            brief = (TextView) view.findViewById(R.id.item_brief);
            time = (TextView) view.findViewById(R.id.item_time);
        }
    }
}
