/*
 * Renders the products of one shop group inside GoodBuyAdapter's nested list, showing a cover, a
 * product name, a price, a purchase quantity and a format text. GoodBuyAdapter builds one instance
 * per bound shop row and passes it that row's product maps. onCreateViewHolder inflates buy_item,
 * and onBindViewHolder fills each item from keys such as "pimg", "pname", "price", "curBuy" and
 * "format". Items have no click handling.
 */
package com.vellavex.app.adapter.good;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Map;

public class GoodBuyItemAdapter extends RecyclerView.Adapter<GoodBuyItemAdapter.ViewHolder> {

  RequestOptions options = new RequestOptions()
      .placeholder(R.mipmap.nopic)
      .error(R.mipmap.nopic)
      .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

  private LayoutInflater layoutInflater;
  //上下文,数据对象
  private Activity activity;
  private LinkedList<Map> datas;
  /**
   * Always gives two fraction digits, so a scaled price of 8.5 prints "8.50".
   */
  private DecimalFormat decimalFormat = new DecimalFormat("0.00");

  public GoodBuyItemAdapter(Activity context, LinkedList<Map> datas) {
    this.activity = context;
    this.datas = datas;
    this.layoutInflater = LayoutInflater.from(context);
  }

  //将item设置到itemView,也可以初始化其中的事件监听
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //定义一个View,设置为RecycleView的item.xml文件,将item.xml解析为一个View, 在遍历adapter中的数据时,会调用到
    int layoutId = R.layout.buy_item;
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

    // Logs each bound product row as JSON on every bind.
    Log.e("asdasdsa", "onBindViewHolder: "+MyGson.toJson(data));
    // "pimg" must be present since toString is called on it, and dontAnimate shows the cover with
    // no transition.
    Glide.with(activity).load(data.get("pimg").toString()).
        apply(options).dontAnimate().into(holder.cover);
    holder.name.setText(data.get("pname").toString());

    //普通价格
    holder.price.setText("¥"
        + decimalFormat.format(Float.valueOf(data.get("price").toString()) * 0.01));
    // The quantity is shown as the value's own text, without the scaling or formatting used for
    // the price.
    holder.amount.setText(data.get("curBuy").toString());
    // "format" must be present in every product row, since toString is called on it.
    holder.standard.setText(data.get("format").toString());

  }

  @Override
  public int getItemCount() {
    //有多少个item数目, 必须返回
    return datas.size();
  }

  @Override
  public long getItemId(int position) {
    // Ids equal positions within this one shop's list.
    return position;
  }

  /**
   * 自定义viewholder, extends RecyclerView.ViewHolder
   * 并关联RecycleView,即itemView为item.xml的view定义一个变量
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout parent;
    ImageView cover;
    TextView name, price, standard,amount;

    public ViewHolder(View itemView) {
      super(itemView);
      //获取到相应的组建
      parent = (RelativeLayout) itemView.findViewById(R.id.parent);
      cover = (ImageView) itemView.findViewById(R.id.item_image);
      name = (TextView) itemView.findViewById(R.id.item_name);
      price = (TextView) itemView.findViewById(R.id.item_price);
      standard = (TextView) itemView.findViewById(R.id.item_standard);
      amount = (TextView) itemView.findViewById(R.id.buy_amount);

    }

  }
}
