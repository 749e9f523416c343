/*
 * Shows a vaccination schedule for the selected child and lets the user filter it by mode (child
 * or adult) and by vaccine type. onResume fills the horizontal child list from
 * MyApplication.childs. Tapping a child sets child, marks it checked and calls httpData(), which
 * requests GET_MY_VACCINE with the child's serial and caches the response in allDatas.
 * packageDatas() rebuilds vaccineDatas, which is shared with the list adapter, from that cache
 * using showChild and mtype. The top-bar popup and the two tabs change showChild or mtype and
 * re-filter the cache without a new request.
 */
package com.vellavex.app.activity.vaccine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.adapter.ChildChooiceAdapter;
import com.vellavex.app.adapter.ToolsAdapter;
import com.vellavex.app.adapter.VaccineAgeAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 疫苗计划
 */
public class VaccinePlanActivity extends BaseActivity implements OnRefreshListener{
    /**日志TAG{VaccinePlanActivity}*/
    private String TAG = this.getClass().getSimpleName();

    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;    //刷新

    @BindView(R.id.vaccine_list_view)
    RecyclerView vaccineListView;   //展示列表

    @BindView(R.id.child_list_view)
    RecyclerView childListView;   //儿童列表
    @BindView(R.id.item_childs)
    LinearLayout childsBox;

    /**
     * Built over vaccineDatas, so packageDatas() changes that list in place and then notifies this
     * adapter.
     */
    private VaccineAgeAdapter vaccineListAdaper;
    private ChildChooiceAdapter childListAdaper;

    /**
     * Passed as the task argument in httpData(); set only in changeChildInfo().
     */
    private String childSerial;
    private String childBirth;  //当前选中儿童的出生日期

    /**
     * The map chosen from childDatas. It stays null until a child is tapped, and httpData() makes
     * no request while it is null.
     */
    private Map<String, Object> child;

    /**
     * Only ever set to true in this class, so finishRefreh() always takes its refresh branch and
     * each successful response clears vaccineDatas.
     */
    private boolean pullFlag = true;

    @BindView(R.id.one)
    TextView oneTab;

    @BindView(R.id.two)
    TextView twoTab;

    @BindView(R.id.none_data)
    RelativeLayout noneData;

    /**疫苗分类数据*/
    private LinkedList<Map> vaccineDatas = new LinkedList<>();

    /**
     * Raw groups from the last successful response. Each group maps keys whose text begins with a
     * number followed by '-' to lists of vaccine maps that carry "vaccineType".
     */
    private LinkedList<Map> allDatas = new LinkedList<>();

    /**
     * Rebuilt from MyApplication.childs on every onResume. Each map must hold "serial" and
     * "birth", and the code writes "checked" into it.
     */
    private LinkedList<Map> childDatas = new LinkedList<>();

    private QMUIPopup statePopup;   //状态弹窗

    @BindView(R.id.switch_tab)
    RelativeLayout switchTab;

    /**
     * Null until the user picks a child, tab or mode. "" disables type filtering, and "一类" or "二类"
     * keeps only vaccines whose vaccineType matches.
     */
    private String mtype = null;

    /**显示状态: 儿童或成人*/
    private boolean showChild = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated and bound before setContentView, so the bound fields exist when
        // the setup methods run.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_vaccine_plans, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
        // Any exception during setup is only printed, which can leave the screen partly
        // initialised.
        try{
            QMUIStatusBarHelper.translucent(this);
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
            initTopBar();
            initView();
            intChildView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds fresh popup content on each open: two entries, type 0 (child) and type 1 (adult),
     * whose "checked" flags mirror showChild.
     */
    public View intPullStateView(){
        View stateLayout = LayoutInflater.from(this).inflate(R.layout.popup_state, null, false);
        LinkedList menuDatas = new LinkedList<Map>();
        Map sateMap = new HashMap<String, Object>();
        sateMap.put("name", "儿童");
        sateMap.put("type", 0);
        sateMap.put("checked", showChild);
        menuDatas.add(sateMap);

        Map physicalMap = new HashMap<String, Object>();
        physicalMap.put("name", "成人");
        physicalMap.put("type", 1);
        physicalMap.put("checked", !showChild);
        menuDatas.add(physicalMap);

        RecyclerView menuListView = stateLayout.findViewById(R.id.menu_list_view);
        menuListView.setHasFixedSize(true);
        menuListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        ToolsAdapter stateListAdaper = new ToolsAdapter(getApplicationContext(), menuDatas);
        menuListView.setAdapter(stateListAdaper);
        stateListAdaper.notifyDataSetChanged();
        stateListAdaper.setOnItemClickListener(new ToolsAdapter.OnItemClickListener() {

            @Override
            public void onClick(int pos) {
                // Position 0 selects child mode with the "一类" filter and restores the first tab's
                // selected style. Any other position selects adult mode with "" (no type filter)
                // and hides the tab switch.
                showChild  = (pos == 0) ? true: false;
                mtype  = showChild ?  "一类":"";
                sateMap.put("checked", showChild);
                physicalMap.put("checked", !showChild);
                stateListAdaper.notifyDataSetChanged();
                // statePopup is assigned in the switch button handler before the popup is shown,
                // so it is set whenever this listener fires.
                statePopup.dismiss();
                if(showChild){
                    oneTab.setTextColor(getResources().getColor(R.color.colorWhite));
                    oneTab.setBackground(getResources().getDrawable(R.drawable.background_corners_theme_cicle));
                    twoTab.setTextColor(getResources().getColor(R.color.colorText));
                    twoTab.setBackground(getResources().getDrawable(R.drawable.background_corners_white_cicle));
                }
                switchTab.setVisibility(showChild ? View.VISIBLE: View.GONE);
                // Re-filters the cached allDatas only; no request is sent.
                packageDatas(showChild, mtype);
            }
        });
        return stateLayout;
    }

    private void initTopBar() {
        QMUIAlphaImageButton backButton = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        backButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        Button switchBtn = mTopBar.addRightTextButton("切换", 0);
        switchBtn.setTextColor(getResources().getColor(R.color.white));
        switchBtn.setTextSize(14);
        switchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VaccinePlanActivity activity = VaccinePlanActivity.this;
                View stateLayout = intPullStateView();
                // A new 150dp popup is built and anchored to the switch button on every click.
                statePopup = QMUIPopups.popup(activity, QMUIDisplayHelper.dp2px(activity, 150))
                        .preferredDirection(1)
                        .view(stateLayout)
                        .skinManager(QMUISkinManager.defaultInstance(activity))
                        .edgeProtection(QMUIDisplayHelper.dp2px(activity, 0))
                        .dimAmount(0.6f)
                        .offsetX(QMUIDisplayHelper.dp2px(activity, 20))
                        .offsetYIfBottom(QMUIDisplayHelper.dp2px(activity, 5))
                        .shadow(true)
                        .arrow(true)
                        .animStyle(3)
                        .onDismiss(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        });
                statePopup.show(switchBtn);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("接种计划").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void initView(){
        childsBox.setVisibility(View.VISIBLE);
        oneTab.setText("一类疫苗(免费)");
        twoTab.setText("二类疫苗(自费)");
        vaccineListView.setLayoutManager(new LinearLayoutManager(this));
        // childBirth is still null here; changeChildInfo() supplies the real date later through
        // changeBirth().
        vaccineListAdaper = new VaccineAgeAdapter(this, vaccineDatas, childBirth, parent);
        vaccineListView.setAdapter(vaccineListAdaper);

        //刷新
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        // With vaccineDatas still empty, this shows the empty-state view and ends any refresh.
        finishRefreh();
    }

    public void intChildView(){
        childListView.setHasFixedSize(true);
        childListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        childListAdaper = new ChildChooiceAdapter(this, childDatas);
        childListView.setAdapter(childListAdaper);
        childListAdaper.setOnItemClickListener(new ChildChooiceAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // Marks as checked only the maps whose serial string equals the tapped child's
                // serial, so children that share a serial would all be checked.
                child = childDatas.get(pos);
                for(Map map : childDatas){
                        map.put("checked", child.get("serial").toString().equals(map.get("serial").toString()) ? true : false);
                }
                childListAdaper.notifyDataSetChanged();

                Log.e(TAG, "类型onClick1: " + mtype);
                // Defaults the filter to the first tab on the first pick, so packageDatas() gets a
                // non-null type when the response arrives.
                mtype = mtype == null ? "一类" : mtype;
                Log.e(TAG, "类型onClick2: " + mtype);

                changeChildInfo();

            }
        });
    }

    /**切换儿童*/
    public void changeChildInfo(){
        if(child != null){
            // A map without "serial" or "birth" throws here, because toString() is called on null.
            childSerial = child.get("serial").toString();
            childBirth = child.get("birth").toString();
            // The second argument is 0 in child mode and 1 in adult mode, matching packageDatas().
            vaccineListAdaper.changeBirth(childBirth, showChild ? 0 : 1);
            httpData();
        }
    }

    @OnClick(R.id.one)
    public void childClick(View v){
        oneTab.setTextColor(getResources().getColor(R.color.colorWhite));
        oneTab.setBackground(getResources().getDrawable(R.drawable.background_corners_theme_cicle));
        twoTab.setTextColor(getResources().getColor(R.color.colorText));
        twoTab.setBackground(getResources().getDrawable(R.drawable.background_corners_white_cicle));
        mtype = "一类";
        // Re-filters the cached data with the first-tab type; aultClick does the same with "二类".
        packageDatas(showChild, "一类");
    }

    @OnClick(R.id.two)
    public void aultClick(View v){
        oneTab.setTextColor(getResources().getColor(R.color.colorText));
        oneTab.setBackground(getResources().getDrawable(R.drawable.background_corners_white_cicle));
        twoTab.setTextColor(getResources().getColor(R.color.colorWhite));
        twoTab.setBackground(getResources().getDrawable(R.drawable.background_corners_theme_cicle));
        mtype = "二类";
        packageDatas(showChild, "二类");
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh re-requests data for the current child. With no child selected,
        // httpData() only ends the refresh.
        pullFlag =  true;
        httpData();
    }

    public void finishRefreh(){
        // The load-more branch ends a load-more, which initView() has disabled.
        if (pullFlag){
            noneData.setVisibility(vaccineDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }

    }

    /**网络事件*/
    public void httpData(){
        //获取所选儿童的疫苗数据
        if(child == null){
            finishRefreh();
            return;
        }
        // The request address comes from HttpConfig.GET_MY_VACCINE, and execute() below passes
        // childSerial as the task argument.
        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_MY_VACCINE);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }
            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: "+result);
                try{
                    Result r = MyGson.fromJson(result, Result.class);
                    // Only code 0 updates the lists; any other code leaves them as they were, and
                    // finally still ends the refresh.
                    if(r.getCode() == 0){
                        if(pullFlag){
                            vaccineDatas.clear();
                        }

                        // The data is cast to a list of group maps; a failing cast or parse is
                        // caught below.
                        List data = (List) r.getData();
                        allDatas.clear();
                        allDatas.addAll(data);

                        packageDatas(showChild, mtype);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // Runs on success, on a non-zero code and on an exception alike, so the
                    // refresh indicator always stops after a response.
                    finishRefreh();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                finishRefreh();
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh();
            }
        }, helper);
        asyncTaskHandler.execute(childSerial);
    }

    /**按条件展示指定的内容*/
    public void packageDatas(boolean isChild, String type){
        // Scrolls to the top first, so the rebuilt list is shown from its start.
        vaccineListView.scrollToPosition(0);
        Log.e(TAG, "packageDatas: 新类型" + type);
        vaccineListAdaper.changeBirth(childBirth, showChild ? 0 : 1);
        vaccineListAdaper.clearDatas();
        vaccineDatas.clear();
        for(Map map : allDatas){
            float flag = 0;
            Map temp = new HashMap<String, List<Map>>();
            List items = new ArrayList<Map>();
            // For key "24-36", flag becomes 24.0. Because flag is overwritten on each key, its
            // final value comes from the last key visited in the group, and a non-numeric prefix
            // throws.
            for(Object key : map.keySet()){
                flag = Float.valueOf(key.toString().split("-")[0]);
                List<Map> tempItem = (List)map.get(key);
                for(Map vmap : tempItem){
                    // Type "" keeps every vaccine; otherwise only exact vaccineType matches are
                    // kept.
                    if("".equals(type)||type.equals(vmap.get("vaccineType").toString())){
                        items.add(vmap);
                    }
                }
                // items is created once per group, so every key in temp points to the same list,
                // which holds the matches from all of the group's keys.
                temp.put(key, items);
            }
            // Groups with flag below 216 show in child mode, groups of 216 or above show in adult
            // mode. Groups with no matching vaccine are dropped.
            if(items.size() > 0 && isChild && flag < 216){
                //儿童
                vaccineDatas.add(temp);
            }
            if(items.size() > 0 && !isChild && flag >= 216){
                //成人
                Log.e(TAG, "packageDatas: 成人疫苗 " + vaccineDatas.size());
                vaccineDatas.add(temp);
            }
        }
        vaccineListAdaper.notifyDataSetChanged();
        // Shows the empty-state view whenever no group matched the current mode and type.
        noneData.setVisibility(vaccineDatas.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: 唤醒");
        // addAll copies references, so the "checked" flags written below land on the same maps
        // that MyApplication.childs holds.
        childDatas.clear();
        childDatas.addAll(MyApplication.childs);
        // Flags are cleared only while no child is selected, so an existing selection stays
        // checked after returning to the screen. No new request is made here.
        if(childDatas.size() > 0 && child == null){
            for(int i = 0; i < childDatas.size(); i++){
                childDatas.get(i).put("checked", false);
            }
        }
        childListAdaper.notifyDataSetChanged();
    }
}
