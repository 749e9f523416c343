/*
 * Lists saved addresses as map rows, each item showing a name, a region built from a JSON array, a
 * street address and a phone number, with a remove icon and a select icon. The type given at
 * construction decides for every row whether the select icon is visible. RecyclerView inflates
 * address_item in onCreateViewHolder and fills the cached views in onBindViewHolder. Three
 * separate callbacks, for the whole item, the remove icon and the select icon, each receive the
 * tapped position, and each is invoked only if its setter has been called.
 */
package com.vellavex.app.adapter.good;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

  RequestOptions options = new RequestOptions()
      .placeholder(R.mipmap.child_cover)
      .error(R.mipmap.child_cover)
      .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

  private LayoutInflater layoutInflater;

  //条目点击的回调监听
  private OnItemClickListener listener;
  /**
   * Kept apart from the item listener so removing and opening an address can be handled
   * independently by the caller.
   */
  private OnItemRemoveClickListener removeListener;
  private OnItemSelectClickListener selectListener;

  //上下文,数据对象
  private Activity activity;
  private List<Map> datas;
  /**
   * Fixed when the adapter is built: 1 shows the select icon on every row, and any other value
   * hides it.
   */
  private int type = 0;

  public AddressAdapter(Activity context, List<Map> datas, int type) {
    this.activity = context;
    this.datas = datas;
    this.type = type;
    this.layoutInflater = LayoutInflater.from(context);
  }

  //将item设置到itemView,也可以初始化其中的事件监听
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //定义一个View,设置为RecycleView的item.xml文件,将item.xml解析为一个View, 在遍历adapter中的数据时,会调用到
    View itemView = layoutInflater.inflate(R.layout.address_item, parent, false);
    //初始该Holder,并返回
    ViewHolder holder = new ViewHolder(itemView);
    return holder;

  }

  // 获取该itemView中的具体元素,并为所有元素初始化设置
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
    //获取该position下的对象
    Map data = datas.get(position);

    // GONE rather than INVISIBLE, so the hidden icon takes no space and cannot receive taps.
    holder.select.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    holder.name.setText(data.get("name").toString());
    // The region is stored as JSON array text and decoded into a string array before display.
    String[] region = MyGson.fromJson(data.get("region").toString(), String[].class);
    String areaStr = "";
    // The first three parts are joined with no separator, so ["A","B","C","D"] shows "ABC", while
    // an array of fewer than three parts shows an empty region.
    if (region.length >= 3) {
      areaStr = region[0] + region[1] + region[2];
    }
    holder.region.setText(areaStr);
    // "address" and "phone" must be present in each row, since toString is called on both.
    holder.address.setText(data.get("address").toString());
    holder.phone.setText(data.get("phone").toString());
    // Reports the position to the remove callback only; the whole-item callback is set separately
    // below.
    holder.remove.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (removeListener != null) {
          removeListener.onClick(position);
        }
      }
    });

    holder.parent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onClick(position);
        }
      }
    });

    // Only reachable when type is 1, because a GONE icon takes no taps.
    holder.select.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (selectListener != null) {
          selectListener.onClick(position);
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

  /**
   * Each action has its own interface of the same shape so the caller can register them
   * independently.
   */
  public interface OnItemRemoveClickListener {
    void onClick(int position);
  }

  public interface OnItemSelectClickListener {
    void onClick(int position);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public void setOnItemRemoveClickListener(OnItemRemoveClickListener listener) {
    this.removeListener = listener;
  }

  public void setOnItemSelectClickListener(OnItemSelectClickListener listener) {
    this.selectListener = listener;
  }

  @Override
  public long getItemId(int position) {
    // Ids equal positions, so they change when an address ahead of this one is removed.
    return position;
  }

  /**
   * 自定义viewholder, extends RecyclerView.ViewHolder
   * 并关联RecycleView,即itemView为item.xml的view定义一个变量
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout parent;
    ImageView select, remove;
    TextView name, phone, region, address;

    public ViewHolder(View itemView) {
      super(itemView);

      //获取到相应的组建
      parent = (RelativeLayout) itemView.findViewById(R.id.parent);
      phone = (TextView) itemView.findViewById(R.id.item_phone);
      name = (TextView) itemView.findViewById(R.id.item_name);
      region = (TextView) itemView.findViewById(R.id.item_region);
      address = (TextView) itemView.findViewById(R.id.item_address);
      remove = (ImageView) itemView.findViewById(R.id.item_remove);
      select = (ImageView) itemView.findViewById(R.id.item_select);
    }

  }
}
