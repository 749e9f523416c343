/*
 * Shows timeline entries, each with a time, an age, text and a nested grid of pictures. Taps on an
 * entry and on its remove icon go by position to two separate optional listeners; the adapter
 * itself never changes the list. On each bind, the "pics" JSON list is parsed with MyGson and
 * handed to a new GrideImageAdaper in the entry's own RecyclerView. The number of grid columns is
 * chosen from the picture count.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.widgets.GrideViewItemDecoration;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GrowthAdapter extends RecyclerView.Adapter<GrowthAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private Activity activity;
    private OnItemClickListener listener;
    private OnItemRemoveListener removeListener;
    /**
     * Holds only the adapter made by the latest bind. Each entry's RecyclerView keeps its own
     * adapter.
     */
    private GrideImageAdaper picListAdaper;

    public GrowthAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            time = view.findViewById(R.id.item_time);
            age = view.findViewById(R.id.item_age);
            content = view.findViewById(R.id.item_content);
            remove = view.findViewById(R.id.item_remove);
            picListView = view.findViewById(R.id.pic_list_view);
        }
        LinearLayout parent;
        TextView time;
        TextView age;
        TextView content;
        ImageView remove;
        RecyclerView picListView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = layoutInflater.inflate(R.layout.growth_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Map data = datas.get(position);
        // "subTime" and "content" must be present. A missing key throws here, before the picture
        // block's try is reached.
        holder. time.setText(data.get("subTime").toString());
        // A missing age shows a fixed default text instead.
        holder.age.setText(data.get("age") == null ?"2岁3个月":data.get("age").toString());
        holder. content.setText(data.get("content").toString());
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onClick(position);
                }
            }
        });
        // Only reports the position. Removing the entry and notifying the adapter happen outside
        // this class.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(removeListener != null){
                    removeListener.onClick(position);
                }
            }
        });
        // Any failure reading "pics", such as a missing key or bad JSON, is caught and printed.
        // The text fields above are already set, and the picture grid is cleared on this bind.
        try {
          List<Map> list  = MyGson.fromJsonList(data.get("pics").toString());
            // Copies the parsed entries into a LinkedList for the nested adapter.
            LinkedList<Map> picList = new LinkedList<>();
            picList.addAll(list);
            // One picture gets a single column, an even count gets 2, and an odd count above 1
            // gets 3. For example, 4 pictures make a 2 by 2 grid and 5 make rows of 3 and 2. An
            // empty list counts as even, giving 2 columns and no cells.
            int spanCount = 3;
            if(list.size() == 1){
                spanCount = 1;
            }else if(list.size() % 2 ==0){
                spanCount = 2;
            }
            // A recycled view already carries the spacing decoration, so it is added only once.
            // Adding it on every bind would stack the spacing.
            if (holder.picListView.getItemDecorationCount() == 0) {
                holder. picListView. addItemDecoration(new GrideViewItemDecoration(10));
            }
            // A new layout manager is set on every bind because the span count can differ from the
            // item this view showed before.
            holder. picListView.setLayoutManager(new GridLayoutManager(activity,spanCount));
            picListAdaper = new GrideImageAdaper(activity,picList);
            holder. picListView.setAdapter(picListAdaper);
        }catch (Exception e){
            e.printStackTrace();
            holder.picListView.setAdapter(null);
        }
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
    public void setOnItemRemoveListener(OnItemRemoveListener removeListener) {
        this.removeListener = removeListener;
    }
    public interface OnItemClickListener{
        void onClick(int position);
    }
    public interface OnItemRemoveListener{
        void onClick(int position);
    }
}
