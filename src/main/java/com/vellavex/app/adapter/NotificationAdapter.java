/*
 * Shows notification switches: each entry in datas is a map whose "name" becomes the row title and
 * whose "check" sets the switch. When a switch is toggled, the row's position picks which flag to
 * set on the shared NotificationConfig, and the whole config is then stored in the application
 * cache under Constants.CACHE_NOTIFICATION. The listener is detached before the switch is set
 * during binding, so restoring a recycled row's state does not write to the config.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.config.NotificationConfig;
import com.vellavex.app.http.Constants;

import java.util.LinkedList;
import java.util.Map;

import org.afinal.simplecache.ACache;

/**
 * 设置页面点击某个条目时的适配器
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private Activity activity;
    private ACache mcache;
    private NotificationConfig notificationConfig;
    /**
     * Each map must hold non-null "name" and "check" values, because both are read through
     * toString().
     */
    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;

    public NotificationAdapter(Activity activity, LinkedList<Map> datas, NotificationConfig config) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
        // The cache comes from the application object, so the config written here is the same one
        // other code reads back under the same key.
        this.mcache = MyApplication.mApp.mCache;
        notificationConfig = config;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = layoutInflater.inflate(R.layout.notification_item,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Map map = datas.get(position);
        holder.title.setText(map.get("name").toString());
        // Boolean.valueOf is true only for the text "true" in any case, so "TRUE" reads as on
        // while "1" or "yes" reads as off.
        boolean is = Boolean.valueOf(map.get("check").toString());
        // The listener is cleared first because setChecked on a recycled holder would otherwise
        // fire the previous row's listener, which would write that row's flag with this row's
        // value.
        holder.checked.setOnCheckedChangeListener(null);
        holder.checked.setChecked(is);
        // The thumb image is picked here to match the stored state; the listener swaps it again on
        // each toggle.
        Drawable drawable = activity.getResources().getDrawable(is ? R.drawable.switch_thumb_open : R.drawable.switch_thumb_close);
        holder.checked.setThumbDrawable(drawable);
        holder.checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((Switch)buttonView).setThumbDrawable(activity.getResources().getDrawable(isChecked ? R.drawable.switch_thumb_open : R.drawable.switch_thumb_close));
                // Row order is fixed: 0 new message, 1 sign, 2 be-attend, 3 comment, 4 praise, 5
                // reply. A row at position 6 or above sets no flag, but the unchanged config is
                // still written to the cache.
                switch (position){
                    case 0:
                        notificationConfig.setNewMsg(isChecked);
                        break;
                    case 1:
                        notificationConfig.setSign(isChecked);
                        break;
                    case 2:
                        notificationConfig.setBeAttend(isChecked);
                        break;
                    case 3:
                        notificationConfig.setComment(isChecked);
                        break;
                    case 4:
                        notificationConfig.setPraise(isChecked);
                        break;
                    case 5:
                        notificationConfig.setReply(isChecked);
                        break;
                }
                // 向缓存里面写入
                mcache.put(Constants.CACHE_NOTIFICATION, notificationConfig);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when rows are inserted or removed.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout parent;
        TextView title;
        Switch checked;

        public ViewHolder(View view)
        {
            super(view);
            parent = view.findViewById(R.id.parent);
            title = view.findViewById(R.id.item_name);
            checked = view.findViewById(R.id.item_switch);
        }
    }
}
