/*
 * Lists the vaccines on offer for one child at one unit, split between a child tab and an adult
 * tab. initView reads the unit, child and childBirth extras and attaches VaccineAgeAdapter to
 * vaccineDatas. httpData fetches the whole list for the child and unit into allDatas, and
 * packageDatas copies into vaccineDatas only the entries whose key's leading number falls on the
 * selected tab's side of 216. Pull-to-refresh reruns the request, and every outcome ends in
 * finishRefreh so the spinner stops. showChildren remembers the selected tab so a refresh filters
 * the new data for it.
 */
package com.vellavex.app.activity.vaccine;

import android.annotation.SuppressLint;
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
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.adapter.VaccineAgeAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VaccineActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    private String TAG = getClass().getSimpleName();
    //TopBar
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    //单位名称
    private String unit, child, childBirth;
    @BindView(R.id.vaccine_list_view)
    RecyclerView vaccineListView;
    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    @BindView(R.id.one)
    TextView childTab;
    @BindView(R.id.two)
    TextView adultTab;
    @BindView(R.id.vaccine_scroll)
    ScrollView scrollView;

    private VaccineAgeAdapter vaccineListAdaper;
    /**
     * When true, a successful response is a full reload and finishRefreh ends a refresh gesture;
     * when false, the load-more indicator is stopped instead.
     */
    private boolean pullFlag = true;
    /**
     * The adapter is built on this same list, so packageDatas refills it in place and then
     * notifies the adapter.
     */
    private LinkedList<Map> vaccineDatas = new LinkedList<>();//处理后的疫苗数据
    /**
     * Unfiltered data from the last successful request; switching tabs filters this list and does
     * not fetch again.
     */
    private LinkedList<Map> allDatas = new LinkedList<>();
    /**
     * Selected tab, true for the child tab.
     */
    private boolean showChildren = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_vaccine, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        try {
            QMUIStatusBarHelper.translucent(this);
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
            initTopBar();
            initView();
            // The first load uses the child id read in initView, so initView must run before it.
            httpData(child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initTopBar() {
        QMUIAlphaImageButton back = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        back.setScaleType(ImageView.ScaleType.CENTER_CROP);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("选择疫苗").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void initView() {
        unit = getIntent().getStringExtra("unit");
        child = getIntent().getStringExtra("child");
        childBirth = getIntent().getStringExtra("childBirth");
        vaccineListView.setLayoutManager(new LinearLayoutManager(this));
        vaccineListAdaper = new VaccineAgeAdapter(this, vaccineDatas,childBirth,parent);
        vaccineListView.setAdapter(vaccineListAdaper);
        // Looks the refresh layout up again by id in the content view set above, then registers
        // this activity as its refresh listener.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
    }

    //儿童tab点击事件
    @OnClick(R.id.one)
    public void childClick(View v) {
        showChildren = true;
        childTab.setTextColor(getResources().getColor(R.color.colorWhite));
        childTab.setBackground(getResources().getDrawable(R.drawable.background_corners_theme_cicle));
        adultTab.setTextColor(getResources().getColor(R.color.colorText));
        adultTab.setBackground(getResources().getDrawable(R.drawable.background_corners_white_cicle));
        // The adapter gets the same childBirth on both tabs; only the filtering in packageDatas
        // differs.
        vaccineListAdaper.changeBirth(childBirth);
        packageDatas(true);
    }
    //大人tab点击事件
    @OnClick(R.id.two)
    public void aultClick(View v) {
        showChildren = false;
        childTab.setTextColor(getResources().getColor(R.color.colorText));
        childTab.setBackground(getResources().getDrawable(R.drawable.background_corners_white_cicle));
        adultTab.setTextColor(getResources().getColor(R.color.colorWhite));
        adultTab.setBackground(getResources().getDrawable(R.drawable.background_corners_theme_cicle));
        vaccineListAdaper.changeBirth(childBirth);
        packageDatas(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pullFlag = true;
        httpData(child);
    }

    public void finishRefreh() {
        if (pullFlag == true) {
            // The empty-data view is updated only on the refresh path.
            noneData.setVisibility(vaccineDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // gIvGoBack is the only id this listener reacts to.
            case R.id.gIvGoBack:
                finish();
                break;
        }
    }

    /**
     * 获取该单位下该孩子接种记录的疫苗数据
     */
    @SuppressLint("TimberArgCount")
    public void httpData(String childId) {
        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_MY_VACCINE_STOCK);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    Result mResult = MyGson.fromJson(result, Result.class);
                    if (mResult.getCode() == 0) {
                        // A full reload clears the displayed list first; packageDatas clears it
                        // again before refilling.
                        if (pullFlag) {
                            vaccineDatas.clear();
                        }
                        // The data is cast to a list of maps before allDatas is cleared, so a
                        // response of another shape throws, is logged, and the previous allDatas
                        // stays.
                        List<Map> list = (List<Map>) mResult.getData();

                        allDatas.clear();
                        allDatas.addAll(list);

                        packageDatas(showChildren);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // finally stops the refresh indicator even when the code is non-zero or
                    // parsing throws.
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
        // Arguments go in order: child id, then unit.
        asyncTaskHandler.execute(childId, unit);
    }

    public void packageDatas(boolean isChild) {
        // Both the adapter's own data and the backing list are cleared before refilling.
        vaccineListAdaper.clearDatas();
        vaccineDatas.clear();
        for (Map map : allDatas) {
            float age = 0;
            // Only the last key visited counts, and age keeps the number before its first hyphen,
            // so a key of "24-36" gives 24. A map with no keys keeps age 0 and goes to the child
            // tab; a key whose prefix is not numeric throws to the caller.
            for (Object key : map.keySet()) {
                age = Float.valueOf(key.toString().split("-")[0]);
            }
            // 18*12 is 216. Below 216 goes to the child tab, and 216 or above goes to the other
            // tab.
            if (isChild&&age<18*12)
                vaccineDatas.add(map);
            if (!isChild&&age>=18*12)
                vaccineDatas.add(map);
        }
        // The whole list is redrawn, and the empty view is shown when no entry matched the
        // selected tab.
        vaccineListAdaper.notifyDataSetChanged();
        noneData.setVisibility(vaccineDatas.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
