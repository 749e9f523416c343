/*
 * Shows a list of products from map rows, each with a cover image, a name, a sale price, a
 * struck-through market price, a member price and a monthly sales count. The type passed at
 * construction picks one item layout for the whole list: 0 uses good_item and any other value uses
 * good_small_item, and the same ViewHolder lookup serves either. Prices arrive in hundredths and
 * are scaled and formatted to two decimals in onBindViewHolder. A tap on an item passes its
 * position to the listener registered through setOnItemClickListener.
 */
package com.vellavex.app.adapter.good;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class GoodAdapter extends RecyclerView.Adapter<GoodAdapter.ViewHolder> {

  RequestOptions options = new RequestOptions()
      .placeholder(R.mipmap.nopic)
      .error(R.mipmap.nopic)
      .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

  private LayoutInflater layoutInflater;

  //条目点击的回调监听
  private OnItemClickListener listener;

  //上下文,数据对象
  private Activity activity;
  private LinkedList<Map> datas;
  /**
   * Always prints two fraction digits, so 19.9 shows as "19.90" and 5 as "5.00".
   */
  private DecimalFormat decimalFormat = new DecimalFormat("0.00");
  /**
   * Fixed at construction; onCreateViewHolder reads it to choose the item layout.
   */
  private int type = 0;

  public GoodAdapter(Activity context, LinkedList<Map> datas, int type) {
    this.activity = context;
    this.datas = datas;
    this.type = type;
    this.layoutInflater = LayoutInflater.from(context);
  }

  //将item设置到itemView,也可以初始化其中的事件监听
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //定义一个View,设置为RecycleView的item.xml文件,将item.xml解析为一个View, 在遍历adapter中的数据时,会调用到
    int layoutId = type == 0 ? R.layout.good_item : R.layout.good_small_item;
    // The viewType argument is not used, so every holder in one adapter gets the same layout.
    View itemView = layoutInflater.inflate(layoutId, parent, false);
    //初始该Holder,并返回
    ViewHolder holder = new ViewHolder(itemView);
    return holder;

  }

  // 获取该itemView中的具体元素,并为所有元素初始化设置
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
    //获取该position下的对象
    Map data = datas.get(position);

    // Logs the whole row as JSON on every bind, under the initGoods tag.
    Log.e("initGoods", "onBindViewHolder: "+MyGson.toJson(data));
    // dontAnimate makes the cover appear without a transition, and "image50" must be present since
    // toString is called on it.
    Glide.with(activity).load(data.get("image50").toString()).
        apply(options).dontAnimate().into(holder.cover);
    holder.name.setText(data.get("name").toString());

    //普通价格
    holder.price.setText("¥"
        + decimalFormat.format(Float.valueOf(data.get("price").toString()) * 0.01));
    //原价
    holder.oprice.setPaintFlags(holder.oprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    holder.oprice.setText("¥"
        + decimalFormat.format(Float.valueOf(data.get("marketPrice").toString()) * 0.01));
    // The member price is scaled the same way, so "1500" shows "¥15.00".
    holder.vip.setText("¥"
        + decimalFormat.format(Float.valueOf(data.get("memberPrice").toString()) * 0.01));

    // Sales are parsed as a float and truncated, so "12.0" shows 12 and "7.9" shows 7.
    holder.sale.setText("销量：" + Float.valueOf(data.get("monthSales").toString()).intValue());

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
    //有多少个item数目, 必须返回
    return datas.size();
  }

  public interface OnItemClickListener {
    void onClick(int position);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }


  @Override
  public long getItemId(int position) {
    // Ids equal positions and shift whenever rows ahead of them change.
    return position;
  }

  /**
   * 自定义viewholder, extends RecyclerView.ViewHolder
   * 并关联RecycleView,即itemView为item.xml的view定义一个变量
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    LinearLayout parent;
    ImageView cover;
    TextView name,price,oprice,vip,sale;

    public ViewHolder(View itemView) {
      super(itemView);
      //获取到相应的组建
      parent = (LinearLayout) itemView.findViewById(R.id.parent);
      cover = (ImageView) itemView.findViewById(R.id.item_image);
      name = (TextView) itemView.findViewById(R.id.item_name);
      price = (TextView) itemView.findViewById(R.id.item_price);
      oprice = (TextView) itemView.findViewById(R.id.item_oprice);
      vip = (TextView) itemView.findViewById(R.id.item_vip);
      sale = (TextView) itemView.findViewById(R.id.item_sale);
    }

  }
}
