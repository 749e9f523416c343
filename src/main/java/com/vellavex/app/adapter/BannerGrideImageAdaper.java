/*
 * Shows a banner of menu pages, where each page is a LinkedList of menu-entry maps drawn as a
 * nested 5-column grid through GrideImageItemAdaper. When an entry is tapped, its index within the
 * page and the banner page number are combined into one global menu number. A switch on that
 * number picks the target screen, and ToolsUtil.showActivity launches it from the held activity.
 * The vaccine entry reads the logged-in account's principal data from MyApplication to choose
 * between two screens.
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
import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.checkup.CheckupChildPlanActivity;
import com.vellavex.app.activity.doctor.DoctorActivity;
import com.vellavex.app.activity.member.MenstruationActivity;
import com.vellavex.app.activity.member.MyInspectionActivity;
import com.vellavex.app.activity.member.MyPregnancyActivity;
import com.vellavex.app.activity.member.MyPrepareActivity;
import com.vellavex.app.activity.vaccine.HospitalActivity;
import com.vellavex.app.activity.vaccine.VaccineBuyActivity;
import com.vellavex.app.activity.vaccine.VaccinePlanActivity;
import com.vellavex.app.activity.vaccine.VaccineReserveActivity;
import com.vellavex.app.widgets.GrideViewItemDecoration;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BannerGrideImageAdaper extends BannerAdapter<LinkedList<Map>, BannerGrideImageAdaper.BannerGrideImageHolder> {
  /**
   * Used for the grid layout manager, the item adapter and every Intent. It stays null when the
   * one-argument constructor is used.
   */
  private Activity activity;
  /**
   * Shared by all pages and clicks, and overwritten by the switch on each tap before it is
   * launched.
   */
  private Intent mIntent;

  public BannerGrideImageAdaper(List<LinkedList<Map>> datas) {
    super(datas);
  }

  public BannerGrideImageAdaper(Activity activity, List<LinkedList<Map>> datas) {
    super(datas);
    this.activity=activity;
  }

  class BannerGrideImageHolder extends RecyclerView.ViewHolder {
    public RecyclerView menuListView;

    public BannerGrideImageHolder(View view) {
      super(view);
      menuListView = view.findViewById(R.id.menu_list_view);
    }
  }

  //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
  @Override
  public BannerGrideImageHolder onCreateHolder(ViewGroup parent, int viewType) {
    return new BannerGrideImageHolder(BannerUtils.getView(parent, R.layout.banner_gride_image));
  }

  /**
   * Runs each time a banner page is bound, so the nested list gets a new layout manager and a new
   * item adapter every time.
   */
  @Override
  public void onBindView(BannerGrideImageHolder holder, LinkedList<Map> menuDatas, final int position, int size) {

    // Holders are reused across pages. Adding the 10-unit spacing only when none exists keeps the
    // gaps from piling up on each rebind.
    if (holder.menuListView.getItemDecorationCount() == 0) {
      holder.menuListView.addItemDecoration(new GrideViewItemDecoration(10));
    }
    holder.menuListView.setLayoutManager(new GridLayoutManager(activity, 5));
    holder.menuListView.setHasFixedSize(true);
    holder.menuListView.setNestedScrollingEnabled(false);
    // The item adapter wraps this page's own list, so index in the click callback counts from 0
    // within the page.
    GrideImageItemAdaper adaper = new GrideImageItemAdaper(activity, menuDatas);
    adaper.setOnItemClickListener(new GrideImageItemAdaper.OnItemClickListener() {
      @Override
      public void onClick(int index) {
        // The global number is index + position * 10. For example, page 1 (position 1), index 2
        // gives 12 and opens MyPrepareActivity. Page 0, index 4 gives 4 and opens the web page.
        Map item = menuDatas.get(index);
        // 每页10个菜单，按全局序号跳转
        switch (index + (position * 10)) {
        case 0:
          mIntent = new Intent(activity, VaccineReserveActivity.class);
          break;
        case 1:
          // The principal map's "vaccine" value must be present and numeric, because it is parsed
          // with toString and Float.valueOf. A value of 0 (such as "0.0") opens the buy screen,
          // and any other value opens the plan screen.
          if (Float.valueOf(MyApplication.mApp.getLoginAccount().getPrincipal().get("vaccine").toString()) == 0)
            mIntent = new Intent(activity, VaccineBuyActivity.class);
          else mIntent = new Intent(activity, VaccinePlanActivity.class);
          break;
        case 2:
          mIntent = new Intent(activity, CheckupChildPlanActivity.class);
          break;
        case 3:
          mIntent = new Intent(activity, HospitalActivity.class);
          break;
        case 4:
          mIntent = new Intent(activity, QMUIWebActivity.class);
          // The web screen takes its title from the tapped entry's "name" and its URL from the app
          // config link.
          mIntent.putExtra("title", item.get("name").toString());
          mIntent.putExtra("url", MyApplication.appConfig.getLink());
          break;

        case 10:
          mIntent = new Intent(activity, MyInspectionActivity.class);
          break;
        //我的孕期
        case 11:
          mIntent = new Intent(activity, MyPregnancyActivity.class);
          break;
        //备孕管家
        case 12:
          mIntent = new Intent(activity, MyPrepareActivity.class);
          break;
        //月经助手
        case 13:
          mIntent = new Intent(activity, MenstruationActivity.class);
          break;
        //在线咨询
        case 14:
          mIntent = new Intent(activity, DoctorActivity.class);
          break;
        }
        ToolsUtil.showActivity(activity, mIntent);
      }
    });
    holder.menuListView.setAdapter(adaper);
    adaper.notifyDataSetChanged();
  }


}
