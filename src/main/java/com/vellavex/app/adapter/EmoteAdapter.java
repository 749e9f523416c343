/*
 * Shows emoticons in a list or grid, one ImageView per name in the given list.
 */
package com.vellavex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vellavex.app.MyApplication;

import java.util.List;

/**
 * 表情列表适配器
 */
public class EmoteAdapter extends BaseAdapter {
    private Context context;
    /**
     * Names of the emoticons; they are used as keys into MyApplication.mEmoticonsId.
     */
    private List<String> datas;

    public EmoteAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as-is; only the image changes.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // Looks up the drawable resource for the name at this position.
        imageView.setImageResource(MyApplication.mEmoticonsId.get(datas.get(position)));
        return imageView;
    }
}
