/*
 * Groups purchased products by shop: each outer item shows the row's "shopName" and contains a
 * nested RecyclerView filled by GoodBuyItemAdapter from the row's "products" list.
 * onCreateViewHolder inflates good_buy, and on every bind onBindViewHolder builds a new layout
 * manager and a new inner adapter for that row. The nested list therefore shows whatever products
 * the row holds when it is bound. Outer items have no click handling.
 */
package com.vellavex.app.adapter.good;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GoodBuyAdapter extends RecyclerView.Adapter<GoodBuyAdapter.ViewHolder> {

  RequestOptions options = new RequestOptions()
      .placeholder(R.mipmap.nopic)
      .error(R.mipmap.nopic)
      .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

  private LayoutInflater layoutInflater;
  //上下文,数据对象
  private Activity activity;
  /**
   * Each element is one shop group whose "products" entry holds the maps for the nested list.
   */
  private LinkedList<Map> datas;

  public GoodBuyAdapter(Activity context, LinkedList<Map> datas) {
    this.activity = context;
    this.datas = datas;
    this.layoutInflater = LayoutInflater.from(context);
  }

  //将item设置到itemView,也可以初始化其中的事件监听
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //定义一个View,设置为RecycleView的item.xml文件,将item.xml解析为一个View, 在遍历adapter中的数据时,会调用到
    int layoutId = R.layout.good_buy;
    View itemView = layoutInflater.inflate(layoutId, parent, false);
    //初始该Holder,并返回
    ViewHolder holder = new ViewHolder(itemView);
    return holder;
  }

  // 获取该itemView中的具体元素,并为所有元素初始化设置
  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
    //获取该position下的对象
    Map data = datas.get(position);
    holder.shopName.setText(data.get("shopName").toString());
    // Tells the nested list that its own size does not depend on its adapter's contents.
    holder.goodListView.setHasFixedSize(true);
    // A fresh vertical LinearLayoutManager replaces whatever the recycled holder carried from its
    // previous row.
    holder.goodListView.setLayoutManager(new LinearLayoutManager(activity));

    // The inner adapter takes a LinkedList, so the products are copied into a new one for each
    // bind.
    LinkedList<Map> goodDatas = new LinkedList<>();
    // "products" must be a non-null List, or the cast or addAll fails; its elements are added
    // unchecked and must be maps for the inner bind to work.
    List list = (List) data.get("products");
    goodDatas.addAll(list);

    // The new adapter reads only this row's product copy, so one shop's items never appear under
    // another shop.
    GoodBuyItemAdapter adapter = new GoodBuyItemAdapter(activity, goodDatas);
    holder.goodListView.setAdapter(adapter);
    adapter.notifyDataSetChanged();

  }

  @Override
  public int getItemCount() {
    //有多少个item数目, 必须返回
    return datas.size();
  }

  @Override
  public long getItemId(int position) {
    // Ids equal positions, so they move when shop groups ahead are added or removed.
    return position;
  }

  /**
   * 自定义viewholder, extends RecyclerView.ViewHolder
   * 并关联RecycleView,即itemView为item.xml的view定义一个变量
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    LinearLayout parent;
    TextView shopName;
    RecyclerView goodListView;

    public ViewHolder(View itemView) {
      super(itemView);
      //获取到相应的组建
      parent = (LinearLayout) itemView.findViewById(R.id.parent);
      shopName = (TextView) itemView.findViewById(R.id.shop_name);
      goodListView = (RecyclerView) itemView.findViewById(R.id.good_list_view);

    }

  }
}
