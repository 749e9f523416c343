/*
 * Shows comment maps as post_comment_item rows with the author and reply text on one line and the
 * time below. Taps on the row and on its remove area are passed to two separate listeners as
 * positions, and each listener is checked for null when the tap happens. The caller decides what a
 * tap does, since the adapter only reports the position.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

/**
 * 帖子详情的评论适配器
 */
public class PostCommentAdapter extends RecyclerView.Adapter<PostCommentAdapter.ViewHolder> {

    private Activity activity;
    private List<Map> datas;
    private LayoutInflater layoutInflater;

    /**
     * Receives taps on the whole row.
     */
    private OnItemClickListener listener;
    /**
     * Receives taps on the remove area only.
     */
    private OnItemRemoveListener removeListener;

    RequestOptions options;

    public PostCommentAdapter(Activity activity, List<Map> datas)
    {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
        options = new RequestOptions()
                .placeholder(R.mipmap.data_none)
                .error(R.mipmap.data_none)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = layoutInflater.inflate(R.layout.post_comment_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        Map map = datas.get(position);
        // The nickname goes through concatenation, so a missing one prints "null", while "reply"
        // must be present because toString() is called on it.
        holder.name.setText(map.get("nickname") + " " + map.get("reply").toString());
        // "subTime" must be present; it is shown without formatting.
        holder.time.setText(map.get("subTime").toString());
        // Both listeners capture the position from the latest bind, so after datas changes the
        // rows must be rebound before the reported index lines up again.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener  != null)removeListener.onClick(position);
            }
        });
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * 定义接口，设置监听器，监听条目的点击事件
     *
     * 如果业务简单，只需要一个接口足以，如果业务统烦，则需要设置多个接口，
     * 切记：接口的命名要有意义
     */
    public interface OnItemClickListener{
        /**
         * position is the index into the list passed to the constructor.
         */
        void onClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public interface OnItemRemoveListener{
        /**
         * Reports the index only; removing the entry and notifying the adapter is left to the
         * caller.
         */
        void onClick(int position);
    }
    public void setOnItemRemoveListener(OnItemRemoveListener listener){
        this.removeListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when comments are added or removed.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout parent;
        TextView name;
        TextView time;
        LinearLayout remove;
        public ViewHolder(View view)
        {
            super(view);
            parent = view.findViewById(R.id.parent);
            name = view.findViewById(R.id.item_name);
            time = view.findViewById(R.id.item_time);
            remove = view.findViewById(R.id.item_remove);
        }
    }
}
