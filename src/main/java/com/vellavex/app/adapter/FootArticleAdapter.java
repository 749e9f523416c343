/*
 * Lists footprint rows, each an article with an optional cover, a title and a digest, using one
 * footprint_item layout per Map. onBindViewHolder hides the divider on the first row, hides the
 * cover when its value is absent or short, and starts the Glide load in both cases. Taps on the
 * row and on the remove icon go to two separate optional listeners, each given the position the
 * row was bound at. The adapter never changes the list itself; removing an item and notifying the
 * adapter is up to the caller.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.MyApplication;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class FootArticleAdapter extends RecyclerView.Adapter<FootArticleAdapter.ViewHolder> {
    private MyApplication mBaseApplication = MyApplication.mApp;
    private String TAG = this.getClass().getSimpleName();
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.nopic)
            .error(R.mipmap.nopic)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private FootArticleAdapter.OnItemRemoveListener removeListener;
    private FootArticleAdapter.OnItemClickListener listener;

    // 创建ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        ImageView remove;
        ImageView avater;
        TextView title;
        TextView digest;
        LinearLayout line;

        public ViewHolder(View view) {
            super(view);
            parent = (LinearLayout) view.findViewById(R.id.parent);
            remove = (ImageView) view.findViewById(R.id.item_remove);
            avater = (ImageView) view.findViewById(R.id.item_icon);
            title = (TextView) view.findViewById(R.id.item_title);
            digest = (TextView) view.findViewById(R.id.item_digest);
            line = (LinearLayout) view.findViewById(R.id.item_line);
        }
    }

    // 构造函数
    public FootArticleAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public long getItemId(int position) {
        //可以理解为从0自增长的long型数值
        return position;
    }

    @Override
    public FootArticleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.footprint_item, parent, false);
        FootArticleAdapter.ViewHolder holder = new FootArticleAdapter.ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final FootArticleAdapter.ViewHolder holder, final int position) {
        Map map = datas.get(position);

        // Only the first row hides item_line; both outcomes are set explicitly because holders are
        // recycled between positions.
        holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // A cover of 20 characters or fewer counts as no image, so a 15-character value hides the
        // view while a 60-character URL shows it.
        holder.avater.setVisibility(map.get("cover") == null || map.get("cover").toString().length() <= 20 ? View.GONE : View.VISIBLE);
        // The load still runs while the view is hidden, and a null cover is replaced by an empty
        // string first.
        Glide.with(activity)
                .load(map.get("cover") == null ? "" : map.get("cover"))
                .apply(options)
                .into(holder.avater);

        // Title and digest fall back to empty text when their keys are missing, so these lines
        // never throw.
        holder.title.setText(map.get("name") == null ? "" : map.get("name").toString());
        holder.digest.setText(map.get("digest") != null ? map.get("digest").toString() : "");

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        // The remove listener receives the position captured at bind time, so it only follows list
        // changes once this row is bound again.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return datas.size();
    }

    /**
     * Row-tap callback; passing null turns row taps off.
     */
    public void setOnItemClickListener(FootArticleAdapter.OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Remove-icon callback, kept apart from the row-tap listener so each can be set on its own.
     */
    public void setOnItemRemoveListener(FootArticleAdapter.OnItemRemoveListener listener){
        this.removeListener = listener;
    }

    public interface OnItemClickListener{

        void onClick(int position);
    }

    public interface OnItemRemoveListener{

        void onClick(int position);
    }
}
