/*
 * Displays a list of map rows as RecyclerView items, each showing the row's "name" entry as text
 * and its "img" entry as an image loaded through Glide. RecyclerView calls onCreateViewHolder to
 * inflate vip_right_item and cache its child views in a ViewHolder, then calls onBindViewHolder to
 * fill those views for one position. The row list is held by reference, so the caller changes it
 * and then notifies the adapter. A click on an item reports its position to the listener given
 * through setOnItemClickListener, if one is set.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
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
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class VipRightAdapter extends RecyclerView.Adapter<VipRightAdapter.ViewHolder> {

  /**
   * Shared by every bind: data_none is shown while an image loads and when loading fails, and
   * Glide chooses the disk cache strategy per source.
   */
  RequestOptions options = new RequestOptions()
      .placeholder(R.mipmap.data_none)
      .error(R.mipmap.data_none)
      .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

  private LayoutInflater layoutInflater;

  //条目点击的回调监听
  private OnItemClickListener listener;

  //上下文,数据对象
  private Activity activity;
  /**
   * Read live by getItemCount and onBindViewHolder, so any change the caller makes must be
   * followed by a notify call on this adapter.
   */
  private LinkedList<Map> datas;

  public VipRightAdapter(Activity context, LinkedList<Map> datas) {
    this.activity = context;
    this.datas = datas;
    this.layoutInflater = LayoutInflater.from(context);
  }

  //将item设置到itemView,也可以初始化其中的事件监听
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //定义一个View,设置为RecycleView的item.xml文件,将item.xml解析为一个View, 在遍历adapter中的数据时,会调用到
    View itemView = layoutInflater.inflate(R.layout.vip_right_item, parent, false);
    //初始该Holder,并返回
    ViewHolder holder = new ViewHolder(itemView);
    return holder;
  }

  // 获取该itemView中的具体元素,并为所有元素初始化设置
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
    //获取该position下的对象
    Map data = datas.get(position);
    // Each row needs a non-null "name" entry, because toString on a missing value throws before
    // anything is shown.
    holder.title.setText(data.get("name").toString());

    // "img" goes to Glide as the raw object with no toString, so this line does not require the
    // entry to be a string.
    Glide.with(activity).load(data.get("img")).apply(options).into(holder.avater);

    // A new listener is attached on every bind, replacing the one left from the view's previous
    // position, and it reports the position captured at this bind.
    holder.parent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clicks made before a listener is registered are ignored.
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
    // Ids are plain adapter positions, so an item's id changes whenever rows are inserted or
    // removed ahead of it.
    return position;
  }

  /**
   * 自定义viewholder, extends RecyclerView.ViewHolder
   * 并关联RecycleView,即itemView为item.xml的view定义一个变量
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout parent;
    ImageView image;
    TextView title;
    ImageView avater;

    public ViewHolder(View itemView) {
      super(itemView);
      //获取到相应的组建
      parent = (RelativeLayout) itemView.findViewById(R.id.parent);
      image = (ImageView) itemView.findViewById(R.id.item_icon);
      title = (TextView) itemView.findViewById(R.id.item_name);
      avater = (ImageView) itemView.findViewById(R.id.item_avater);
    }

  }
}
