/*
 * Lists checkup plan entries stored as maps, showing each one's name, an optional checkup time, a
 * completed or not-completed label, and a check icon. Completion comes from the numeric "state",
 * and the icon comes from a "check" key in the same map. Binding a completed entry writes
 * check=true into the caller's map. Taps on the row and taps on the check icon go to two separate
 * listeners, both given the adapter position.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class CheckupPlanAdapter extends RecyclerView.Adapter<CheckupPlanAdapter.ViewHolder> {
  private List<Map> datas;
  private Activity activity;
  private LayoutInflater layoutInflater;
  /**
   * Optional. A row tap with no listener set does nothing.
   */
  private OnItemClickListener listener;
  /**
   * Receives taps on the check icon only. When it is null, those taps are ignored.
   */
  private OnItemSelectListener selectListener;

  public CheckupPlanAdapter(Activity activity, List<Map> datas) {
    this.activity = activity;
    this.datas = datas;
    layoutInflater = LayoutInflater.from(activity);
  }

  //自定义的ItemClick事件
  public interface OnItemClickListener {
    void onClick(int position);
  }

  //自定义的ItemSelect事件
  public interface OnItemSelectListener {
    void onClick(int position);
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    TextView foucus;
    ImageView check;
    TextView name;
    TextView time;
    LinearLayout line;
    RelativeLayout parent;

    public ViewHolder(View ItemView) {
      super(ItemView);
      parent = ItemView.findViewById(R.id.parent);
      foucus = ItemView.findViewById(R.id.item_focus);
      check = ItemView.findViewById(R.id.item_check);
      name = ItemView.findViewById(R.id.item_name);
      time = ItemView.findViewById(R.id.item_time);
      line = ItemView.findViewById(R.id.item_line);
    }
  }

  @Override
  public CheckupPlanAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View convertView = layoutInflater.inflate(R.layout.checkup_plan_list_item, viewGroup, false);
    return new CheckupPlanAdapter.ViewHolder(convertView);
  }

  /**
   * Each entry map must contain "name" and "state". A missing key fails on toString.
   */
  @Override
  public void onBindViewHolder(@NonNull CheckupPlanAdapter.ViewHolder myViewHolder, final int position) {
    final Map item = datas.get(position);
    myViewHolder.name.setText(item.get("name").toString());
    // When "checkupTime" is absent, the text is cleared and the view hidden, so a recycled row
    // shows no stale time.
    myViewHolder.time.setText(item.get("checkupTime") == null ? "" : item.get("checkupTime").toString());
    myViewHolder.time.setVisibility(item.get("checkupTime") == null ? View.GONE : View.VISIBLE);
    //check:是否选中；
    //state：4：已完成；
    if (Float.valueOf(item.get("state").toString()) == 4) {
      // "state" is compared as a float, so 4 and "4.0" both count as completed. The write goes
      // into the shared map, so the item stays checked later and the caller sees it too.
      item.put("check", true);
      myViewHolder.foucus.setText("已完成");
      myViewHolder.foucus.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
    } else {
      myViewHolder.foucus.setText("未完成");
      myViewHolder.foucus.setTextColor(activity.getResources().getColor(R.color.colorAccent));
    }
    // Only a "check" value whose text is "true" (any case) shows the selected icon. A missing key
    // or any other value shows the plain one.
    myViewHolder.check.setImageResource(item.get("check") == null || !Boolean.valueOf(item.get("check").toString()) ? R.drawable.check : R.drawable.selected_check);
    // The divider is hidden on the last row only. With 3 items, position 2 hides it and positions
    // 0 and 1 show it.
    myViewHolder.line.setVisibility(position < datas.size() - 1 ? View.VISIBLE : View.GONE);

    //条目点击交给外部设置的监听处理
    myViewHolder.parent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The position is fixed at bind time. It goes stale if items move without the rows being
        // rebound.
        if (listener != null) listener.onClick(position);
      }
    });

    myViewHolder.check.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selectListener != null) selectListener.onClick(position);
      }
    });
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }

  /**
   * Returns the position itself as the item id.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public void setOnItemSelectListener(OnItemSelectListener listener) {
    this.selectListener = listener;
  }
}
