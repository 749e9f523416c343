/*
 * Lists visitor records from map rows, each item showing an avatar, a member name, the row's
 * "name" entry as a brief line, and the leading date part of a time stamp. RecyclerView inflates
 * visitor_item once per holder in onCreateViewHolder and refills the cached views per position in
 * onBindViewHolder. The list is held by reference, so the caller updates it and then notifies the
 * adapter. Tapping an item passes its position to the listener set through setOnItemClickListener,
 * when one is present.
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

import java.util.List;
import java.util.Map;

public class VisitorAdapter extends RecyclerView.Adapter<VisitorAdapter.ViewHolder> {

  /**
   * The data_none image stands in both while the avatar loads and when it cannot be loaded.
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
   * Read directly on every count and bind, so the caller must notify the adapter after editing it.
   */
  private List<Map> datas;

  public VisitorAdapter(Activity context, List<Map> datas) {
    this.activity = context;
    this.datas = datas;
    this.layoutInflater = LayoutInflater.from(context);
  }

  //将item设置到itemView,也可以初始化其中的事件监听
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //定义一个View,设置为RecycleView的item.xml文件,将item.xml解析为一个View, 在遍历adapter中的数据时,会调用到
    View itemView = layoutInflater.inflate(R.layout.visitor_item, parent, false);
    //初始该Holder,并返回
    ViewHolder holder = new ViewHolder(itemView);
    return holder;

  }

  // 获取该itemView中的具体元素,并为所有元素初始化设置
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
    //获取该position下的对象
    Map data = datas.get(position);

    // The avatar value is turned into a string before loading, so every row needs a non-null
    // "memberAvater" entry.
    Glide.with(activity).load(data.get("memberAvater").toString()).apply(options).into(holder.avater);
    // "memberName" and "name" must also be present, since toString is called on each.
    holder.name.setText(data.get("memberName").toString());
    holder.brief.setText(data.get("name").toString());
    // Keeps only the first ten characters of subTime, so a value shaped like "yyyy-MM-dd HH:mm:ss"
    // shows as "yyyy-MM-dd"; the value must be at least ten characters long or substring throws.
    holder.time.setText(data.get("subTime").toString().substring(0,10));
    // Rebound on each bind so the click reports the position this view currently shows.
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
    // Ids equal positions, so they shift when rows ahead are added or removed.
    return position;
  }

  /**
   * 自定义viewholder, extends RecyclerView.ViewHolder
   * 并关联RecycleView,即itemView为item.xml的view定义一个变量
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout parent;
    ImageView avater;
    TextView name, brief, time;

    public ViewHolder(View itemView) {
      super(itemView);
      //获取到相应的组建
      parent = (RelativeLayout) itemView.findViewById(R.id.parent);
      // The avatar is the view with the item_icon id.
      avater = (ImageView) itemView.findViewById(R.id.item_icon);
      name = (TextView) itemView.findViewById(R.id.item_name);
      brief = (TextView) itemView.findViewById(R.id.item_brief);
      time = (TextView) itemView.findViewById(R.id.item_time);

    }

  }
}
