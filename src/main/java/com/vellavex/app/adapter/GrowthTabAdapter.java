/*
 * Shows a row of tab labels from a list of maps. The tab whose "checked" is true gets the primary
 * colour and a visible check view. The adapter only reports taps by position and never changes
 * "checked" itself. A new selection therefore appears only after the maps are updated and the
 * adapter is notified.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class GrowthTabAdapter extends RecyclerView.Adapter<GrowthTabAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private List<Map> datas;
    private Activity activity;
    private OnItemClickListener listener;
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.data_none)
            .error(R.mipmap.data_none)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);


    /**
     * Keeps a reference to the caller's list, so edits to it appear after a notify call.
     */
    public GrowthTabAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            name = view.findViewById(R.id.item_name);
            check = view.findViewById(R.id.item_check);
        }
        LinearLayout parent;
        TextView name;
        LinearLayout check;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = layoutInflater.inflate(R.layout.growth_tab_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Map data = datas.get(position);
        Log.e("adapter", "onBindViewHolder: "+ MyGson.toJson(data));
        holder.name.setText(data.get("name").toString());
        // Every map must hold "checked", since its text is parsed without a null check. Only the
        // text "true", in any letter case, counts as selected.
        holder.name.setTextColor(activity.getResources().getColor(Boolean.valueOf(data.get("checked").toString())? R.color.colorPrimary: R.color.colorText));
        // Colour and visibility are both set on every bind, so a recycled tab drops any earlier
        // selection.
        holder.check.setVisibility(Boolean.valueOf(data.get("checked").toString()) ? View.VISIBLE: View.GONE);
        // Reports the position captured at this bind. The listener field is read at tap time and
        // may be null.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onClick(position);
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

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener{
        void onClick(int position);
    }

}
