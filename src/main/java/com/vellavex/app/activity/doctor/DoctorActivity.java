/*
 * Lists doctors, with search by name, pull-to-refresh and load-more paging. initView first shows
 * the list cached after the last refresh, then onCreate calls httpData for fresh data. The search
 * box copies its text into name on every change. The search key, refresh and load more each set
 * pullFlag and call httpData, which sends name and an offset. The callback then replaces or
 * extends doctorDatas, caches each replaced page and always calls finishRefreh. Tapping a row
 * opens DoctorShowActivity with that doctor's map as JSON.
 */
package com.vellavex.app.activity.doctor;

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

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.DoctorAdapter;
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

public class DoctorActivity extends BaseActivity implements TextWatcher, OnRefreshListener, OnLoadMoreListener, TextView.OnEditorActionListener {
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.doctor_list_view)
    RecyclerView doctorListView;
    /**
     * True means the next response replaces doctorDatas and is cached; false means it is appended.
     */
    private boolean pullFlag = true;
    /**
     * Shared with DoctorAdapter; click positions index straight into this list.
     */
    private LinkedList<Map> doctorDatas = new LinkedList<>();
    private DoctorAdapter doctorListAdaper;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    @BindView(R.id.input_key)
    EditText keyText;
    /**
     * The current search text, sent as the first request argument; it starts empty.
     */
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_doctor, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);  // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this); // 黑色状态栏
        initTopBar();
        initView();
        httpData();
    }

    private void initTopBar() {
        QMUIAlphaImageButton button = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        button.setScaleType(ImageView.ScaleType.CENTER_CROP);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });

        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("在线寻医");
    }

    public void initView() {
        keyText.clearFocus();
        keyText.addTextChangedListener(this);
        keyText.setOnEditorActionListener(this);

        doctorListView.setLayoutManager(new LinearLayoutManager(this));
        doctorListAdaper = new DoctorAdapter(this, doctorDatas);
        doctorListView.setAdapter(doctorListAdaper);
        doctorListAdaper.setOnItemClickListener(new DoctorAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                mIntent = new Intent(DoctorActivity.this, DoctorShowActivity.class);
                // The tapped map goes out as JSON under "doctor", the key DoctorShowActivity
                // parses.
                mIntent.putExtra("doctor", MyGson.toJson(doctorDatas.get(position)));
                ToolsUtil.showActivity(DoctorActivity.this, mIntent);
            }
        });
        // Shows the last cached list before the network answers; it is null if nothing has been
        // cached yet.
        String str = mCache.getAsString(Constants.CACHE_DOCTOR);
        if (str != null) {
            doctorDatas.addAll(MyGson.fromJsonLinkedList(str));
            doctorListAdaper.notifyDataSetChanged();
        }
        refreshLayout.setOnRefreshListener(this);//刷新监听
        refreshLayout.setOnLoadMoreListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e(TAG, "onTextChanged: " + s);
        // Updated on every keystroke, but a request is only sent on the search action.
        name = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 根据actionId来判断是哪个键，这里的IME_ACTION_SEARCH就是搜索
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            pullFlag = true;
            if (name.length() > 0) httpData();
        }
        return false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pullFlag = true;
        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // With pullFlag false, httpData uses the current list size as the offset and appends the
        // results.
        pullFlag = false;
        httpData();
    }

    /**
     * After load more, only the footer stops; the empty-data view is updated only on refresh or
     * search.
     */
    public void finishRefreh() {
        if (pullFlag) {
            noneData.setVisibility(doctorDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else refreshLayout.finishLoadMore();
    }

    /**
     * 网络请求
     */
    public void httpData() {
        mBaseApplication.getLocation();
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_DOCTOR);
        AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String jSON) {
                Log.e(TAG, "OnTaskComplete: " + jSON);
                try {
                    Result result = MyGson.fromJson(jSON, Result.class);
                    if (result.getCode() == 0) {
                        if (pullFlag) doctorDatas.clear();
                        List<Map> deptInfos = (List<Map>) result.getData();
                        doctorDatas.addAll(deptInfos);
                        doctorListAdaper.notifyDataSetChanged();
                        // Only replacing responses are cached, so the cache holds the latest first
                        // page and never pages added by load more.
                        if (pullFlag) mCache.put(Constants.CACHE_DOCTOR, MyGson.toJson(deptInfos));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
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
        }, httpTaskHelper);
        // The third argument is the offset: 0 on refresh or search, otherwise the number of
        // doctors already shown. For example, with 15 rows loaded, load more sends 15. The empty
        // string and 15 are sent the same on every call.
        handler.execute(name, "", pullFlag ? 0 : doctorDatas.size(), 15);
    }
}
