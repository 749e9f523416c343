/*
 * Shows a searchable, paged list of organizations fetched from the server, with pull-to-refresh
 * and load-more. onCreate binds the views, sets up the top bar and list, fills the list from a
 * cached copy of the last refreshed page, and then requests fresh data. Every request goes through
 * httpData, where pullFlag decides whether the response replaces the shared organizationDatas list
 * or is appended to it. With a positive optionType the screen also works as a picker and returns
 * the chosen entry with result code 99.
 */
package com.vellavex.app.activity.vaccine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.HospitalAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HospitalActivity extends BaseActivity implements TextWatcher, OnRefreshListener, OnLoadMoreListener,
        TextView.OnEditorActionListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.hospital_list_view)
    RecyclerView organizationListView;
    @BindView(R.id.input_key)
    EditText keyText;
    private String TAG = getClass().getSimpleName();
    /**
     * When true, the next request starts at offset 0 and its rows replace the list; when false,
     * its rows are appended. httpData reads this flag once for each request.
     */
    private boolean pullFlag = true;
    private LinkedList<Map> organizationDatas = new LinkedList<Map>();
    private HospitalAdapter organizationListAdaper;
    /**
     * Updated on every keystroke, but sent only when a request is made.
     */
    private String name = "";
    private String role = "";// storeManage 门店管理
    private String number = "";
    /**
     * A value of 0 opens HospitalStockShowActivity on row click and sends an empty role; any other
     * value opens HospitalShowActivity and sends role "storeManage".
     */
    private int type = 0;
    /**
     * A value above 0 turns on selection mode, in which picking a row finishes this screen with
     * that row as the result.
     */
    private int optionType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_hospital, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);


        QMUIStatusBarHelper.translucent(this);// 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        initTopBar();
        initView();
        httpData();
    }

    /**
     * 初始化顶部
     */
    private void initTopBar() {
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("门诊选择");
    }

    public void initView() {
        keyText.clearFocus();
        optionType = getIntent().getIntExtra("optionType", 0);
        type = getIntent().getIntExtra("type", 0);
        number = getIntent().getStringExtra("number");
        // A missing extra becomes an empty string, so later uses never see null.
        number = number == null ? "" : number;
        role = type == 0 ? "" : "storeManage";// 门店选择或门店管理
        keyText.addTextChangedListener(this);// 搜索框
        keyText.setOnEditorActionListener(this);

        organizationListView.setLayoutManager(new LinearLayoutManager(this));
        organizationListAdaper = new HospitalAdapter(this, organizationDatas, optionType, number);
        organizationListView.setAdapter(organizationListAdaper);
        organizationListAdaper.setOnItemClickListener(new HospitalAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                mIntent = new Intent(HospitalActivity.this, type == 0 ? HospitalStockShowActivity.class :
                        HospitalShowActivity.class);
                // The clicked row's map is passed as JSON under "org", and HospitalShowActivity
                // parses it back in its initView.
                mIntent.putExtra("org", MyGson.toJson(organizationDatas.get(position)));
                ToolsUtil.showActivity(HospitalActivity.this, mIntent);
            }
        });

        if (optionType > 0) {// 选择
            organizationListAdaper.setOnItemSelectListener(new HospitalAdapter.OnItemSelectListener() {
                @Override
                public void onClick(int position) {
                    // The same intent that started this screen is returned with the chosen row
                    // under "org" and result code 99, and the row is marked "select" first.
                    organizationDatas.get(position).put("select", true);
                    organizationListAdaper.notifyDataSetChanged();

                    mIntent = getIntent();
                    mIntent.putExtra("org", MyGson.toJson(organizationDatas.get(position)));
                    setResult(99, mIntent);
                    finish();
                }
            });
        }

        // The JSON cached by the last successful refresh is shown at once, so the list is filled
        // while the network request runs; with no cache the list stays empty until the response
        // arrives.
        String result = mCache.getAsString(Constants.CACHE_ORG);
        if (result != null) {
            organizationDatas.addAll(MyGson.fromJsonLinkedList(result));
            organizationListAdaper.notifyDataSetChanged();
        }
        refreshLayout.setOnRefreshListener(this);// 刷新
        refreshLayout.setOnLoadMoreListener(this);// 加载更多
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
        Log.e(TAG, "onTextChanged: " + charSequence);
        name = charSequence.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 搜索
            pullFlag = true;
            // Empty search text sends no request, so clearing the box does not reload the full
            // list until the user pulls to refresh.
            if (name.length() > 0) {
                httpData();
            }
        }
        // Returning false lets the editor's default handling of the action continue.
        return false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag = true;
        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag = false;
        httpData();
    }

    // 关闭拉动视具
    private void finishRefreh(boolean fresh) {
        if (fresh) {
            // The empty-state view is updated only after a refresh, because load-more can only add
            // rows.
            noneData.setVisibility(organizationDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    // 获取信息
    public void httpData() {
        LatLng latlng = mBaseApplication.getLocation();
        // The flag is captured per request, so each callback stops the right spinner even if
        // pullFlag changes before the response arrives.
        final boolean fresh = pullFlag;
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_ORGANIZATIONS);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String body) {
                List<Map<String, Object>> list;
                Log.e(TAG, "OnTaskComplete: " + body);
                try {
                    Result result = MyGson.fromJson(body, Result.class);
                    // A response whose code is not 0 leaves the list unchanged, but the finally
                    // block still stops the spinner.
                    if (result.getCode() == 0) {
                        if (fresh) {
                            // The list is cleared only after a response with code 0, so a refresh
                            // that fails keeps the old rows visible.
                            organizationDatas.clear();
                        }
                        list = (List<Map<String, Object>>) result.getData();
                        organizationDatas.addAll(list);
                        organizationListAdaper.notifyDataSetChanged();

                        if (fresh) {
                            // Only the first page is cached: a refresh replaces the cache, and
                            // pages added by load-more are never stored.
                            mCache.put(Constants.CACHE_ORG, MyGson.toJson(list));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    organizationListAdaper.notifyDataSetChanged();
                    DisplayToast("数据加载失败");
                } finally {
                    // Running this in finally stops the spinner even when parsing throws.
                    finishRefreh(fresh);
                }

            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                finishRefreh(fresh);

            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh(fresh);

            }
        }, httpTaskHelper);
        // Longitude and latitude are 0 when no location is known. The offset is 0 for a refresh or
        // search and otherwise the number of rows already loaded; for example, with 30 rows
        // loaded, load-more asks for 15 rows starting at 30.
        asyncTaskHandler.execute(
                "",
                name, // 关键字
                "",
                1,
                "",
                latlng == null ? 0 : latlng.longitude, // lng
                latlng == null ? 0 : latlng.latitude, // lat
                type, // type
                "",
                role, // role
                pullFlag ? 0 : organizationDatas.size(), // 已加载条数
                15 // 每次加载条数
        );
    }
}
