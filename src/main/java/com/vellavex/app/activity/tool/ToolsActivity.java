/*
 * Shows a four-column grid of twelve tool shortcuts and opens the screen that matches the tapped
 * cell. onCreate binds the views and styles the status bar. initTopBar then adds a back button and
 * title, and initView builds the list of icon and label maps, hands it to the grid adapter and
 * registers a click listener. The listener switches on the tapped position, fills the inherited
 * mIntent with a target screen and any extras, and passes it to ToolsUtil.showActivity. Positions
 * follow the order of the names and images arrays, so the arrays and the switch cases must be
 * changed together.
 */
package com.vellavex.app.activity.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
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
import com.vellavex.app.activity.service.StoreActivity;
import com.vellavex.app.activity.vaccine.VaccineBuyActivity;
import com.vellavex.app.activity.vaccine.VaccinePlanActivity;
import com.vellavex.app.activity.vaccine.VaccineReserveActivity;
import com.vellavex.app.adapter.GrideImageItemAdaper;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.widgets.GrideViewItemDecoration;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * desc:更多工具
 */
public class ToolsActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.menu_list_view)
    RecyclerView menuListView;

    private GrideImageItemAdaper menuListAdaper;
    /**
     * Each entry is a map with "img" (a drawable id) and "name" (the label). The adapter draws the
     * grid from this list, and the click listener reads the label back from it by position.
     */
    private LinkedList<Map> menuDatas = new LinkedList<Map>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_tools,null);
        // Binding runs against the freshly inflated view before it becomes the content, so mTopBar
        // and menuListView are set before initTopBar and initView use them.
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();
    }

    private void initTopBar() {
        QMUIAlphaImageButton backButton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsActivity.this.finish();
                // Called right after finish, so the closing screen slides out to the right while
                // the screen beneath stays still.
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("更多工具");
    }

    public void initView(){
        // names[i] and images[i] are paired by index, so both arrays must keep the same length; a
        // shorter images array would throw ArrayIndexOutOfBoundsException in the loop below.
        String names[]={"经期记录","产检提醒","孕期记录","待产准备","母婴服务","体检报告","在线寻医","预约服务","接种计划","疫苗快查","亲子早教","精品商城"};
        Integer images[] = {R.mipmap.tools_jingqi,R.mipmap.tools_cjtx,R.mipmap.tools_yqjl,R.mipmap.tools_dczb,R.mipmap.muying,R.mipmap.tools_tjjh,R.mipmap.tools_zxxy,R.mipmap.tools_ymyy,R.mipmap.tools_jzjh,R.mipmap.tools_ymkc,R.mipmap.qinzi,R.mipmap.tools_jpsc};
        for (int i = 0; i < names.length; i++){
            Map<String,Object> data = new HashMap<String,Object>();
            data.put("img",images[i]);
            data.put("name",names[i]);
            menuDatas.add(data);
        }
        menuListView.setHasFixedSize(true);
        menuListView.addItemDecoration(new GrideViewItemDecoration(10));
        // With 4 spans, the 12 entries fill exactly 3 rows.
        menuListView.setLayoutManager(new GridLayoutManager(this,4));
        menuListAdaper = new GrideImageItemAdaper(this,menuDatas);
        menuListView.setAdapter(menuListAdaper);
        menuListAdaper.notifyDataSetChanged();
        menuListAdaper.setOnItemClickListener(new GrideImageItemAdaper.OnItemClickListener(){
            @Override
            public void onClick(int position) {
                // The label stored in the map is reused as the "title" extra for the screens that
                // take one.
                Map data = menuDatas.get(position);
                // Cases 0 to 11 cover every index the 12-entry list can produce, and each case
                // assigns mIntent before the shared showActivity call after the switch.
                switch (position){
                    case 0://经期记录
                        mIntent = new Intent(ToolsActivity.this, MenstruationActivity.class);
                        break;
                    case 1://产检提醒
                        mIntent = new Intent(ToolsActivity.this, MyInspectionActivity.class);
                        // Cases 1 and 3 pass both a title and a url made from
                        // Constants.APP_ROOT_URL plus a path, for example APP_ROOT_URL +
                        // "/my/inspection".
                        mIntent.putExtra("title", data.get("name").toString());
                        mIntent.putExtra("url", Constants.APP_ROOT_URL+"/my/inspection");
                        break;
                    case 2://孕期记录
                        mIntent = new Intent(ToolsActivity.this, MyPregnancyActivity.class);
                        break;
                    case 3://待产准备
                        mIntent = new Intent(ToolsActivity.this, MyPrepareActivity.class);
                        mIntent.putExtra("title", data.get("name").toString());
                        mIntent.putExtra("url", Constants.APP_ROOT_URL+"/my/prepare");
                        break;
                    case 4://母婴服务
                        mIntent = new Intent(ToolsActivity.this, StoreActivity.class);
                        // StoreActivity serves two tiles, which are told apart by the "catlog"
                        // extra: 0 here for 母婴服务 and 1 for 亲子早教 in case 10.
                        mIntent.putExtra("catlog", 0);
                        break;
                    case 5://体检报告
                        mIntent = new Intent(ToolsActivity.this, CheckupChildPlanActivity.class);
                        break;
                    case 6://在线寻医
                        mIntent = new Intent(ToolsActivity.this, DoctorActivity.class);
                        break;
                    case 7://预约服务
                        mIntent = new Intent(ToolsActivity.this, VaccineReserveActivity.class);
                        break;
                    case 8://接种计划
                        // The logged-in account's "vaccine" value is parsed as a float. A value
                        // equal to 0, such as "0" or "0.0", opens VaccineBuyActivity, and any
                        // other number opens VaccinePlanActivity. A missing key or non-numeric
                        // text throws here.
                        String vaccine = mBaseApplication.getLoginAccount().getPrincipal().get("vaccine").toString();
                        if(Float.valueOf(vaccine) == 0){
                            mIntent = new Intent(ToolsActivity.this, VaccineBuyActivity.class);
                        }else{
                            mIntent = new Intent(ToolsActivity.this, VaccinePlanActivity.class);
                        }
                        break;
                    case 9://疫苗快查
                        mIntent = new Intent(ToolsActivity.this, QMUIWebActivity.class);
                        mIntent.putExtra("title", data.get("name").toString());
                        // Cases 9 and 11 open the in-app web view with a URL from the app-wide
                        // config, not a fixed path.
                        mIntent.putExtra("url", MyApplication.appConfig.getLink());
                        break;
                    case 10://亲子早教
                        mIntent = new Intent(ToolsActivity.this, StoreActivity.class);
                        mIntent.putExtra("catlog", 1);
                        break;
                    case 11://精品商城
                        mIntent = new Intent(ToolsActivity.this, QMUIWebActivity.class);
                        mIntent.putExtra("title", data.get("name").toString());
                        mIntent.putExtra("url", MyApplication.appConfig.getShop());
                        break;
                }
                // Runs after the switch for every position, so each case only has to prepare
                // mIntent.
                ToolsUtil.showActivity(activity, mIntent);
            }
        });
    }
}
