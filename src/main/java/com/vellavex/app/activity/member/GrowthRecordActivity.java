/*
 * Shows growth stages as a horizontal tab strip and, for the selected tab, reference measurements
 * and a description of changes. The "type" extra picks the title and the measurement set and is
 * sent as the request argument. The "child" extra's gender picks boy or girl figures. httpData
 * loads the tabs and selects the first, and changeData fills the two text views from growthData,
 * which both the response handler and tab clicks set.
 */
package com.vellavex.app.activity.member;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.adapter.GrowthTabAdapter;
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
 * 胎儿变化/宝宝变化
 */
public class GrowthRecordActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;//标题栏
    @BindView(R.id.tab_list_view)
    RecyclerView tabListView;
    @BindView(R.id.item_standard)
    TextView standard;
    @BindView(R.id.item_change)
    TextView change;
    private GrowthTabAdapter tabListAdaper;

    /**
     * Never set to false in this class, so every successful response replaces the tabs rather than
     * appending.
     */
    private boolean pullFlag = true;
    private LinkedList<Map> tabDatas = new LinkedList<Map>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_growth_record, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);//设置状态栏透明
        QMUIStatusBarHelper.setStatusBarLightMode(this);//设置状态栏黑色字体
        initTopBar();
        initView();
        httpData();
    }

    /**
     * 0 shows baby changes with gender-specific height, weight and head circumference; any other
     * value shows fetus changes with boy height and weight only.
     */
    private int type = 0;
    /**
     * This default is overwritten from the gender of the "child" extra. Any value other than "男"
     * takes the girl branch in changeData.
     */
    private String gender = "男";

    private void initTopBar() {
        // initTopBar runs before initView and httpData, so type and gender are set before the
        // first request and the first changeData.
        type = getIntent().getIntExtra("type", 0);
        gender = (String) MyGson.fromJson(getIntent().getStringExtra("child")).get("gender");
        QMUIAlphaImageButton backButton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle(type == 0 ? "宝宝变化" : "胎儿变化");
    }

    public void initView() {
        // A horizontal layout makes the tab strip; tabDatas starts empty and httpData fills it.
        tabListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabListAdaper = new GrowthTabAdapter(this, tabDatas);
        tabListView.setAdapter(tabListAdaper);
        tabListAdaper.setOnItemClickListener(new GrowthTabAdapter.OnItemClickListener() {

            @Override
            public void onClick(int position) {
                // Sets "checked" true on the tapped tab and false on all others, and makes that
                // tab the shown data. For example, three tabs with position 2 tapped become false,
                // false, true.
                for (int index = 0; index < tabDatas.size(); index++) {
                    growthData = tabDatas.get(position);
                    tabDatas.get(index).put("checked", index == position);
                }
                tabListAdaper.notifyDataSetChanged();
                changeData();
            }
        });

    }

    private Map growthData;

    /**
     * Does nothing until growthData is set. Each item map must carry "variety" and the height and
     * weight keys for the chosen branch.
     */
    public void changeData() {
        if (growthData != null) {
            // Example: type 0 with gender "女" reads girlHeight, girlWeight and girlCircumference
            // into three lines, while type 1 gives two lines from the boy keys whatever the
            // gender.
            String _standard = type == 0 ? ("男".equals(gender) ? ("身高：" + growthData.get("boyHeight") + "\n体重：" + growthData.get("boyWeight") + "\n头围：" + growthData.get("boyCircumference")) :
                    ("身高：" + growthData.get("girlHeight") + "\n体重：" + growthData.get("girlWeight") + "\n头围：" + growthData.get("girlCircumference")))
                    : ("身高：" + growthData.get("boyHeight") + "\n体重：" + growthData.get("boyWeight"));
            standard.setText(_standard);
            change.setText(growthData.get("variety").toString());
        }
    }

    @SuppressWarnings("unchecked")
    public void httpData() {
        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_GROWTH_LIST);
        AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {

            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    @SuppressWarnings("rawtypes")
                    Result re = MyGson.fromJson(result, Result.class);
                    // A code other than 0, a parse error, a failure or a cancel only logs; the
                    // tabs and text stay as they were.
                    if (re.getCode() == 0) {
                        if (pullFlag)
                            tabDatas.clear();
                        List<Map> data = (List<Map>) re.getData();
                        // Marks the first item checked and makes it growthData. On an empty list
                        // nothing is selected, and changeData keeps the previous text, or shows
                        // nothing on the first load.
                        for (int i = 0; i < data.size(); i++) {
                            growthData = data.get(0);
                            data.get(i).put("checked", i == 0);
                        }
                        tabDatas.addAll(data);
                        tabListAdaper.notifyDataSetChanged();

                        changeData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        }, taskHelper);
        // type is the only request argument, so baby and fetus lists come from the same
        // GET_GROWTH_LIST action.
        taskHandler.execute(type);
    }
}
