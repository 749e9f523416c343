/*
 * Shows a grid of covers, each a gride_cover_item with a QMUI radius image and a name taken from a
 * Map. The four-argument constructor sets two layout flags that the two-argument one leaves false:
 * one gives every image full width with fixed margins, the other makes it circular.
 * onBindViewHolder applies those flags, loads the image with Glide, sets the name, and takes the
 * name colour from an optional resource id, falling back to the colour the layout started with. A
 * cell tap reports the bound position to one optional listener.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class GrideCoverItemAdaper extends RecyclerView.Adapter<GrideCoverItemAdaper.ViewHolder> {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private GrideCoverItemAdaper.OnItemClickListener listener;
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.data_none)
            .error(R.mipmap.data_none)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    // 创建ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        QMUIRadiusImageView image;
        TextView name;
        /**
         * Captured in the constructor before any bind can change the colour, so it holds the
         * layout's own colours for restoring on recycled cells.
         */
        ColorStateList defaultNameColors;

        public ViewHolder(View view) {
            super(view);
            parent = (LinearLayout) view.findViewById(R.id.parent);
            image = (QMUIRadiusImageView) view.findViewById(R.id.item_image);
            name = (TextView) view.findViewById(R.id.item_name);
            defaultNameColors = name.getTextColors();
        }
    }

    /**
     * Both flags stay fixed for the adapter's lifetime, because only the four-argument constructor
     * sets them.
     */
    private boolean isBig = false;
    private boolean isCircle = false;

    // 构造函数
    public GrideCoverItemAdaper(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }


    // 构造函数
    public GrideCoverItemAdaper(Activity activity, LinkedList<Map> datas, boolean isBig, boolean isCircle) {
        this.activity = activity;
        this.datas = datas;
        this.isBig = isBig;
        this.isCircle = isCircle;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public long getItemId(int position) {
        //可以理解为从0自增长的long型数值
        return position;
    }

    @Override
    public GrideCoverItemAdaper.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.gride_cover_item, parent, false);
        GrideCoverItemAdaper.ViewHolder holder = new GrideCoverItemAdaper.ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final GrideCoverItemAdaper.ViewHolder holder, final int position) {
        Map map = datas.get(position);

        // Replaces the image's layout params with full width, wrapped height and 10-pixel margins
        // on every side; setMargins takes pixels, so the gap does not scale with screen density.
        // When isBig is false, the layout's own params are kept.
        if (isBig) {
            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parentParams.setMargins(10, 10, 10, 10);
            holder.image.setLayoutParams(parentParams);
        }

        // Applied on every bind; passing false turns the circle shape off rather than leaving it
        // unchanged.
        holder.image.setCircle(isCircle);
        // image and name must both be present, or toString throws and the bind fails.
        Glide.with(activity)
                .load(map.get("image").toString())
                .apply(options)
                .into(holder.image);
        holder.name.setText(map.get("name").toString());

        // color must be a colour resource id in string form; it goes to getColor, not a colour
        // parser. Without it, the name gets the layout's default colour back.
        if (map.get("color") != null) {
            holder.name.setTextColor(activity.getResources().getColor(Integer.valueOf(map.get("color").toString())));
        } else {
            holder.name.setTextColor(holder.defaultNameColors);
        }

        // The listener receives the position captured at bind time.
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

    /**
     * Replaces any earlier listener; passing null turns taps off.
     */
    public void setOnItemClickListener(GrideCoverItemAdaper.OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{

        void onClick(int position);
    }

}
