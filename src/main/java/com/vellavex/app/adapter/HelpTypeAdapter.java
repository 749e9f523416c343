/*
 * Groups help entries under headings. Each map in the list holds a heading as its key and that
 * heading's entries as the value. Binding puts the key into the title and hands the entries to a
 * new HelpAdapter in the row's nested vertical RecyclerView.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelpTypeAdapter extends RecyclerView.Adapter<HelpTypeAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private List<Map> datas;
    private Activity activity;
    private MyApplication mBaseApplication;
    /**
     * Holds only the nested adapter from the latest bind.
     */
    private HelpAdapter helpListAdaper;

    public HelpTypeAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        mBaseApplication = MyApplication.mApp;
        layoutInflater = LayoutInflater.from(activity);
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            nameTab = view.findViewById(R.id.name_tab);
            name = view.findViewById(R.id.item_name);
            helps = view.findViewById(R.id.item_help);
        }
        LinearLayout parent;
        LinearLayout nameTab;
        TextView name;
        RecyclerView helps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = layoutInflater.inflate(R.layout.help_type_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Map dataItem = datas.get(position);
        List<Map> helpList = new ArrayList<>();
        String name = "";
        float aFloat =  0;
        // Each map's keys are walked in the map's own order, which suits a map with one key. With
        // more keys, all their lists are joined and the title becomes the last key read. An empty
        // map leaves the title empty and the nested list blank.
        for (Object key : dataItem.keySet()) {
            name = (String) key;
            // The cast to List is checked when the code runs, so a value that is not a list throws
            // a ClassCastException here.
            helpList.addAll((List<Map>) dataItem.get(key));
        }
        Log.e("我不知道mingzi ", "onBindViewHolder: " + name );
        Log.e("我不知道", "onBindViewHolder: " + aFloat );

        holder.name.setText(name);
        holder.helps.setLayoutManager(new LinearLayoutManager(activity));
        // A new HelpAdapter is made on every bind, but it holds the same entry maps. The "check"
        // flags stored in them therefore keep rows expanded across rebinds.
        helpListAdaper = new HelpAdapter(activity,helpList);
        holder.helps.setAdapter(helpListAdaper);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

}
