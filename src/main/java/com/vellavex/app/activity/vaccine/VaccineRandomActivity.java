/*
 * Shows a list of vaccines fetched for a child and a unit, split into child and adult tabs, and
 * returns the one the user picks to the calling screen. onCreate binds the views, reads the intent
 * extras in initView and starts httpData. The response replaces allDatas, and packageDatas filters
 * it by the showChildren flag that the tabs toggle into vaccineDatas, the list the adapter
 * displays. Selecting an eligible row puts its JSON in the result intent with code 97 and
 * finishes, while tapping a row opens its detail screen.
 */
package com.vellavex.app.activity.vaccine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.member.VaccineShowActivity;
import com.vellavex.app.adapter.VaccineAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 选择疫苗
 **/
public class VaccineRandomActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.one)
    TextView childTab;//儿童疫苗标签
    @BindView(R.id.two)
    TextView adultTab;//成人疫苗标签
    @BindView(R.id.vaccine_list_view)
    RecyclerView vaccineListView;//疫苗信息的recylcerview列表

    @BindView(R.id.vaccine_scroll)
    ScrollView scrollView;
    @BindView(R.id.none_data)
    RelativeLayout noneData;

    private String TAG = getClass().getSimpleName();

    /**
     * Chooses which end-of-load call finishRefreh makes. Only true is ever assigned here, so each
     * load ends as a refresh and updates the empty-state view.
     */
    private boolean pullFlag = true;
    private String child;
    private String unit;
    private String childBirth;
    private VaccineAdapter vaccineListAdaper;//疫苗信息列表的适配器
    /**
     * Holds references to maps that are also in allDatas, so a change made through one list, such
     * as setting check, is seen in both.
     */
    private LinkedList<Map> vaccineDatas = new LinkedList<>();//当前的疫苗列表
    private LinkedList<Map> allDatas = new LinkedList<>();//所有的疫苗列表
    private boolean showChildren = true;//true:儿童疫苗  false:成人疫苗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding against the inflated root before setContentView fills the fields from that view
        // directly rather than from the window.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_vaccine,null);
        ButterKnife.bind(this, view);
        setContentView(view);
        try {
            QMUIStatusBarHelper.translucent(this);
            QMUIStatusBarHelper.setStatusBarDarkMode(this);

            initTopBar();
            // initView must run before httpData, since it is what reads child and unit from the
            // intent. Any exception here is printed and the screen stays as far as it got.
            initView();

            //初始化疫苗列表的请求
            httpData(child);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initTopBar() {
        QMUIAlphaImageButton imgb = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        imgb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VaccineRandomActivity.this.finish();
                VaccineRandomActivity.this.overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("选择疫苗").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void initView(){
        childTab.setText("儿童疫苗");
        adultTab.setText("成人疫苗");

        unit = getIntent().getStringExtra("unit");
        child = getIntent().getStringExtra("child");
        //获取宝宝的生日
        childBirth = getIntent().getStringExtra("childBirth");

        /*
        * 初始化疫苗列表
        * */
        vaccineListView.setLayoutManager(new LinearLayoutManager(this));
        vaccineListView.setHasFixedSize(true);
        vaccineListView.setNestedScrollingEnabled(false);
        vaccineListAdaper = new VaccineAdapter(this,vaccineDatas,1);
        //查看疫苗详情
        vaccineListAdaper.setOnItemClickListener(new VaccineAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // Opens the detail screen for the row at pos, passing the row's map as JSON under
                // the vaccine extra.
                Intent intent = new Intent(activity, VaccineShowActivity.class);
                String data = MyGson.toJson(vaccineDatas.get(pos));
                intent.putExtra("vaccine",data);
                ToolsUtil.showActivity(activity,intent);
            }
        });

        //选中了某个疫苗信息
        vaccineListAdaper.setOnItemSelectListener(new VaccineAdapter.OnItemSelectListener() {
            @Override
            public void onClick(int pos) {
                Log.e("我选择的", "onClick: "+pos+" "+MyGson.toJson(pos));
                Map data = vaccineDatas.get(pos);
                // Values are read through toString and parsed as floats, so state text of either 4
                // or 4.0 compares equal to 4.
                float status = Float.valueOf(data.get("state").toString()).floatValue();

                //已接种
                if(status==4){
                    ToolsUtil.displayToast("当前疫苗已接种，无法继续预约！",VaccineRandomActivity.this.activity);
                }
                //无库存或已被预约完
                else if(Float.valueOf(data.get("stock").toString())<=0||
                        Float.valueOf(data.get("stock").toString())-
                                Float.valueOf(data.get("reservation").toString())<=0){
                    ToolsUtil.displayToast("当前疫苗无苗，无法继续预约！",VaccineRandomActivity.this.activity);
                }
                else{
                    // Marks the row as chosen, then reuses the activity's own launch intent to
                    // carry the row's JSON back as the result with code 97 before closing.
                    data.put("check", true);
                    vaccineListAdaper.notifyDataSetChanged();
                    Intent intent = VaccineRandomActivity.this.activity.getIntent();
                    String jData = MyGson.toJson(data);
                    intent.putExtra("vaccine",jData);
                    VaccineRandomActivity.this.activity.setResult(97,intent);
                    VaccineRandomActivity.this.activity.finish();
                }
            }
        });

        vaccineListView.setAdapter(vaccineListAdaper);


        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Called while the lists are still empty, which shows the empty-state view until the first
        // response arrives.
        finishRefreh();
    }

    /**
     * Both tab handlers restyle the tabs so the selected one gets the theme background and white
     * text. They then refilter the already loaded allDatas without a new request.
     */
    @OnClick(R.id.one)
    public void childClick(View v){
        showChildren = true;
        childTab.setTextColor(getResources().getColor(R.color.colorWhite));
        childTab.setBackground(getResources().getDrawable(R.drawable.background_corners_theme_cicle));
        adultTab.setTextColor(getResources().getColor(R.color.colorText));
        adultTab.setBackground(getResources().getDrawable(R.drawable.background_corners_white_cicle));

        packageDatas(true);
    }

    @OnClick(R.id.two)
    public void aultClick(View v){
        showChildren = false;
        childTab.setTextColor(getResources().getColor(R.color.colorText));
        childTab.setBackground(getResources().getDrawable(R.drawable.background_corners_white_cicle));
        adultTab.setTextColor(getResources().getColor(R.color.colorWhite));
        adultTab.setBackground(getResources().getDrawable(R.drawable.background_corners_theme_cicle));

        packageDatas(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag = true;
        httpData(child);
    }

    /**
     * When pullFlag is true, shows the empty-state view if no rows are displayed and ends the
     * pull-to-refresh animation. Otherwise it only ends a load-more animation.
     */
    public void finishRefreh(){
        if(pullFlag){
            noneData.setVisibility(vaccineDatas.size()>0?View.GONE:View.VISIBLE);
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gIvGoBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the vaccine list for the given child together with the unit field. Success, failure
     * and cancel all reach finishRefreh, so the refresh animation always stops.
     */
    public void httpData(String child){

        AsyncTaskCallback aCallback = new AsyncTaskCallback() {

            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: "+result);
                try {
                    Result rs = MyGson.fromJson(result,Result.class);
                    // Only a code of 0 updates the lists; any other code leaves the current rows
                    // shown.
                    if(rs.getCode()==0){
                        if(pullFlag){
                            vaccineDatas.clear();
                        }
                        List data = (List) rs.getData();
                        // allDatas is replaced, not appended to, and then refiltered for the
                        // current tab so the list matches whichever tab is selected.
                        allDatas.clear();
                        allDatas.addAll(data);
                        packageDatas(showChildren);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }finally {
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

        };
        HttpTaskHelperImpl item = new HttpTaskHelperImpl(HttpConfig.GET_MY_VACCINE_RANDOM_STOCK);
        AsyncTaskHandler loader = new AsyncTaskHandler(aCallback, item);
        loader.execute(child,unit);
    }

    /*
   * 按成人和儿童疫苗规整
   * */
    public void packageDatas(boolean children){
        // Rebuilds vaccineDatas from allDatas. Rows tagged exactly 成人 go to the adult tab, and
        // every other row, including rows with no tag, goes to the children tab, so each row lands
        // in exactly one tab.
        vaccineDatas.clear();
        for(Map data:allDatas){
            Log.e(TAG, "packageDatas: "+MyGson.toJson(data));
            String tag = data.get("tag")==null?"":data.get("tag").toString();
            if(children&&!"成人".equals(tag)){
                vaccineDatas.add(data);
            }
            if(!children&&"成人".equals(tag)){
                vaccineDatas.add(data);
            }
        }
        vaccineListAdaper.notifyDataSetChanged();
        noneData.setVisibility(vaccineDatas.size()>0?View.GONE:View.VISIBLE);
    }

}
