/*
 * Shows a caller-owned list of article maps as rows with a cover image, title and digest, with a
 * divider between rows. Each row's tap opens QMUIWebActivity with that article's title and url. It
 * then passes an Action built from the same map to FooterUtil.footer. The adapter only reads datas
 * by position, so the caller must notify it after changing the list.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.vellavex.app.FooterUtil;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.entity.Action;

import java.util.LinkedList;
import java.util.Map;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {
    private Activity activity;
    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    /**
     * Both the loading placeholder and the error image are nopic, so a row shows nopic until the
     * cover loads or when it fails.
     */
    RequestOptions options = new RequestOptions().placeholder(R.mipmap.nopic).error(R.mipmap.nopic).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    public ArticleAdapter(Activity activity, LinkedList<Map> datas){
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = layoutInflater.inflate(R.layout.article_item, viewGroup, false);
        ViewHolder viewHolder = new ArticleAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final Map data = datas.get(i);
        Glide.with(activity).load(data.get("cover")).apply(options).into(holder.image);
        // The cover is shown only when its string is longer than 10 characters. A 5-character
        // value, for example, is still handed to Glide but the image view stays GONE.
        holder.image.setVisibility((data.get("cover")!=null && data.get("cover").toString().length()>10)?View.VISIBLE:View.GONE);
        // Only the first row hides its divider, so lines appear between items and never above the
        // list.
        holder.line.setVisibility(i==0?View.GONE:View.VISIBLE);
        holder.title.setText((data.get("title")!=null) ? data.get("title").toString() : "");
        holder.digest.setText((data.get("digest")!=null) ? data.get("digest").toString() : "");
        // The listener captures this binding's map and replaces any listener left from a previous
        // binding of a recycled holder.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, QMUIWebActivity.class);
                intent.putExtra("title", data.get("title").toString());
                intent.putExtra("url", data.get("url").toString());
                ToolsUtil.showActivity(activity, intent);
                // Only a null cover is replaced by an empty string here; title, serial and url are
                // read with toString, so the click expects them present.
                Action action = new Action(data.get("title").toString(),data.get("cover")==null?"":data.get("cover").toString(),data.get("serial").toString(),"material", data.get("url").toString());
                FooterUtil.footer(action);
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        ImageView image;
        TextView title;
        TextView digest;
        LinearLayout line;

        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            image = view.findViewById(R.id.item_image);
            title = view.findViewById(R.id.item_title);
            digest = view.findViewById(R.id.item_digest);
            line = view.findViewById(R.id.line);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the adapter position.
        return i;
    }

}
