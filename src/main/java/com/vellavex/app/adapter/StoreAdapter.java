/*
 * Binds a LinkedList of store maps into store_item rows with a picture, a name, an activity badge,
 * a formatted distance, a score label with a rating bar, and a county/nature tag. Each row's click
 * passes its bound position to the listener from setOnItemClickListener. "pic", "name" and
 * "active" are read without null checks, while distance, score, county and nature have defaults.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Map;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

    /**
     * Rows shared with the caller by reference; notify the adapter after changing them.
     */
    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private OnItemClickListener listener;
    /**
     * Always two decimals with at least one integer digit, e.g. 0.5 formats as "0.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    RequestOptions options = new RequestOptions().placeholder(R.mipmap.nopic).error(R.mipmap.nopic).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public StoreAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.store_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Map data = datas.get(position);
        if (data.get("covers") != null) {
            Log.e("sd", "onBindViewHolder: " + data.get("covers"));
            MyGson.fromJsonList(data.get("covers").toString());
        }
        // "pic" must be present; nopic shows while the image loads and if it fails.
        Glide.with(activity).load(data.get("pic").toString()).apply(options).into(holder.cover);

        // A missing distance counts as 0 and is shown as "0.00m".
        float value = data.get("distance") == null ? 0 : Float.valueOf(data.get("distance").toString());
        // Values under 1000 are shown in metres and the rest are converted to kilometres: 850
        // gives "850.00m" and 1500 gives "1.50Km".
        String distance = value < 1000 ? decimalFormat.format(value) + "m"
                : (decimalFormat.format(value * 0.001) + "Km");
        holder.name.setText(data.get("name").toString());
        // The badge text is fixed; only its visibility changes per row.
        holder.active.setText("活动");
        // The Float is unboxed and compared with 1, so "1" or "1.0" shows the badge and any other
        // value, such as 0 or 2, hides it.
        holder.active.setVisibility(Float.valueOf(data.get("active").toString()) == 1 ? View.VISIBLE : View.GONE);
        holder.distance.setText(distance);
        // Float formatting adds a decimal, so a score of 4 is shown as "4.0分"; a missing score as
        // "5.0分".
        holder.score.setText((data.get("score") == null ? 5 : Float.valueOf(data.get("score").toString())) + "分");
        // The rating bar takes the same value as the label and defaults to 5 when the score is
        // absent.
        holder.scoreShow.setRating(data.get("score") == null ? 5 : Float.valueOf(data.get("score").toString()));
        // A missing county or nature becomes an empty string, so the separating space is always
        // there; e.g. only county "X" gives "X ".
        holder.tag.setText((data.get("county") == null ? "" : data.get("county").toString())
                + " " + (data.get("nature") != null ? data.get("nature").toString() : ""));
        // Position is fixed at bind time; the adapter must be notified after list changes so it
        // stays accurate.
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
     * Caches the store_item child views, including the rating bar, once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout parent;
        ImageView cover;
        TextView name;
        TextView active;
        TextView score;
        SimpleRatingBar scoreShow;
        TextView distance;
        TextView tag;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = (RelativeLayout) itemView.findViewById(R.id.parent);
            cover = (ImageView) itemView.findViewById(R.id.item_icon);
            name = (TextView) itemView.findViewById(R.id.item_name);
            active = (TextView) itemView.findViewById(R.id.item_active);
            score = (TextView) itemView.findViewById(R.id.item_score);
            scoreShow = (SimpleRatingBar) itemView.findViewById(R.id.item_score_show);
            distance = (TextView) itemView.findViewById(R.id.item_distance);
            tag = (TextView) itemView.findViewById(R.id.item_tag);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Ids equal positions, so they shift when rows are inserted or removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }
}
