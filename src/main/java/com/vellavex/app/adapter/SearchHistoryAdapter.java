/*
 * Lists past search terms, one row per map, showing each map's "name" text. Tapping a row hands
 * that row's bind-time position to the registered listener, if there is one. The adapter keeps the
 * caller's list rather than a copy, so its row count follows the caller's changes once notified.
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

import java.util.LinkedList;
import java.util.Map;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {
    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private OnItemClickListener listener;

    public SearchHistoryAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @androidx.annotation.NonNull
    @Override
    public SearchHistoryAdapter.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = this.layoutInflater.inflate(R.layout.search_history_item, parent, false);
        return new SearchHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, int position) {
        final Map item = datas.get(position);
        // "name" is read without a null check, so every history entry needs it, or binding throws.
        holder.text.setText((item.get("name").toString()));
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured when the row was bound. If rows shift
                    // without a rebind, the listener receives the older index.
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not follow an entry when the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        TextView text;

        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            text = view.findViewById(R.id.item_text);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
