/*
 * Shows a banner whose pages are lists of store maps, each page drawn as a 2-column grid with
 * SmallTopicAdapter and 20-unit spacing. Tapping a store serializes its map to JSON with MyGson
 * and opens StoreActiveActivity with it as the "store" extra.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.service.StoreActiveActivity;
import com.vellavex.app.widgets.GrideViewItemDecoration;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BannerStoreRecommendAdaper extends BannerAdapter<LinkedList<Map>, BannerStoreRecommendAdaper.BannerGrideImageHolder> {
  /**
   * Null when built with the one-argument constructor; used for the grid, the adapter and the
   * Intent.
   */
  private Activity activity;
  private Intent mIntent;

  public BannerStoreRecommendAdaper(List<LinkedList<Map>> datas) {
    super(datas);
  }

  public BannerStoreRecommendAdaper(Activity activity, List<LinkedList<Map>> datas) {
    super(datas);
    this.activity = activity;
  }

  class BannerGrideImageHolder extends RecyclerView.ViewHolder {
    public RecyclerView storeView;

    public BannerGrideImageHolder(View view) {
      super(view);
      storeView = view.findViewById(R.id.menu_list_view);
    }
  }

  //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
  @Override
  public BannerGrideImageHolder onCreateHolder(ViewGroup parent, int viewType) {
    return new BannerGrideImageHolder(BannerUtils.getView(parent, R.layout.banner_gride_image));
  }

  @Override
  public void onBindView(BannerGrideImageHolder holder, LinkedList<Map> storeDatas, final int position, int size) {

    holder.storeView.setHasFixedSize(true);
    // The check keeps a reused holder from getting a second spacing decoration on each rebind.
    if (holder.storeView.getItemDecorationCount() == 0) {
      holder.storeView.addItemDecoration(new GrideViewItemDecoration(20));
    }
    holder.storeView.setLayoutManager(new GridLayoutManager(activity, 2));
    SmallTopicAdapter adapter = new SmallTopicAdapter(activity, storeDatas);
    holder.storeView.setAdapter(adapter);
    adapter.setOnItemClickListener(new SmallTopicAdapter.OnItemClickListener() {

      @Override
      public void onClick(int position) {
        // Any failure, such as an out-of-range index or a serialization error, is printed and the
        // tap does nothing.
        try {
          Map store = storeDatas.get(position);
          mIntent = new Intent(activity, StoreActiveActivity.class);
          // The whole store map goes across as a JSON string, so the receiving screen must parse
          // it back.
          mIntent.putExtra("store", MyGson.toJson(store));
          ToolsUtil.showActivity(activity, mIntent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    adapter.notifyDataSetChanged();
  }

}
