/*
 * Binds a LinkedList of maps into text_item chips that show "name", styled by the map's integer
 * "status", and forwards taps by bound position. Selection state lives in the maps, so after
 * changing a status the caller must notify the adapter for the new style to appear.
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

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder> {

    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private OnItemClickListener listener;
    RequestOptions options = new RequestOptions().placeholder(R.mipmap.data_none).error(R.mipmap.data_none).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public TextAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.text_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Map data = datas.get(position);
        holder.text.setText(data.get("name").toString());
        // "status" must be a boxed Integer; null throws NullPointerException when unboxed. Status
        // 0 uses colorText, and any other value uses colorWhite.
        holder.text.setTextColor(activity.getResources().getColor(
                (Integer)data.get("status") == 0 ? R.color.colorText : R.color.colorWhite
        ));
        // The background tests for 1 instead: status 1 gets the theme background and every other
        // value the normal one.
        holder.text.setBackground(activity.getResources().getDrawable(
                (Integer)data.get("status") == 1 ? R.drawable.background_corners_theme_cicle : R.drawable.background_corners_normal_cicle
        ));
        // Reports the position captured at this bind; rebind after list changes.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    //添加点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Holds the chip's container and text view, found once per inflated item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parent;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
            text = (TextView) itemView.findViewById(R.id.item_text);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Ids are positions and change when earlier items move.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }
}
