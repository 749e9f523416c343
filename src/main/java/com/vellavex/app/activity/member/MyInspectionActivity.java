/*
 * Shows a paged list of inspection rows loaded from the server, with pull-to-refresh, load-more
 * and an empty-state view. The list is also marked with a pregnancy start date that is derived
 * from a second request. recordDatas is shared by reference with the adapter, so every change to
 * it is followed by a notifyDataSetChanged call. pullFlag decides whether a response replaces or
 * appends rows and which indicator finishRefreh stops; callbacks read it when the response
 * arrives. Tapping a row opens it for a result that marks the row done, and selecting a row sends
 * its serial to a modify endpoint and stores the returned state.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.MyInspectionAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyInspectionActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.record_list_view)
    RecyclerView recordListView;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    /**
     * Built over recordDatas itself, so it sees each add, clear or set made here once it is
     * notified.
     */
    private MyInspectionAdapter recordListAdaper;
    private String TAG = getClass().getSimpleName();

    /**
     * True means the next httpData replaces the list and ends the refresh indicator; false means
     * it appends and ends the load-more indicator.
     */
    private boolean pullFlag = true;
    /**
     * Each entry is a map decoded from the server's JSON; this class reads its "serial" key and
     * writes its "state" key.
     */
    private LinkedList<Map> recordDatas = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and bound before setContentView, since
        // ButterKnife searches the inflated view directly.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_my_inspection, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();
        // The list request and the pregnancy request run independently, and each one ends by
        // calling finishRefreh.
        httpData();
        httpPregnancyData();

    }

    private void initTopBar() {
        QMUIAlphaImageButton backButton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backButton.setScaleType(ImageView.ScaleType.CENTER_CROP);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInspectionActivity.this.finish();
                MyInspectionActivity.this.overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);

                }
        });

        // The right-hand text button opens MyInspectionRecordActivity.
        Button record = mTopBar.addRightTextButton("单子存档", 0);
        record.setTextSize(12);
        record.setTextColor(getResources().getColor(R.color.colorPrimary));
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(MyInspectionActivity.this, MyInspectionRecordActivity.class);
                ToolsUtil.showActivity(MyInspectionActivity.this, mIntent);
            }
        });

        mTopBar.setTitle("产检提醒");
    }

    private void initView(){
        recordListView.setLayoutManager(new LinearLayoutManager(this));
        recordListAdaper = new MyInspectionAdapter(this, recordDatas);
        recordListView.setAdapter(recordListAdaper);
        recordListAdaper.setOnItemClickListener(new MyInspectionAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // The row is sent as JSON together with its position, so onActivityResult can
                // write the changed row back into the same slot.
                Map myInspection = recordDatas.get(pos);
                Intent intent = new Intent(MyInspectionActivity.this,InspectionShowActivity.class);
                intent.putExtra("myInspection",MyGson.toJson(myInspection));
                intent.putExtra("position",pos);
                ToolsUtil.showActivityResult(activity, intent,245);

            }
        });
        // Selecting a row, as opposed to tapping it, posts a state change for that row through
        // httpSubData.
        recordListAdaper.setOnItemSelectListener(new MyInspectionAdapter.OnItemSelectListener() {
            @Override
            public void onClick(int pos) {
                httpSubData(pos);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pullFlag = true;
        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        pullFlag = false;
        httpData();
    }

    /**
     * In refresh mode it also shows the empty-state view when no rows are held; in load-more mode
     * that view is left as it is.
     */
    public void finishRefreh() {
        if (pullFlag){
            noneData.setVisibility(recordDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }
    public void httpData() {

        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_MY_INSPECTION);

        AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    Result rs = MyGson.fromJson(result, Result.class);
                    if (rs.getCode() == 0) {
                        // A refresh clears the list before adding the new page, while a load-more
                        // keeps the existing rows and appends.
                        if (pullFlag)
                            recordDatas.clear();
                        // Data must be a list of maps. Anything else makes the cast throw; the
                        // exception is caught, and the finally block still redraws the list and
                        // stops the indicator.
                        List<Map> list = (List<Map>) rs.getData();
                        recordDatas.addAll(list);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The finally block redraws the list and stops the indicator on a non-zero
                    // code or a parse error as well, so rows cleared before an error are not left
                    // on screen.
                    recordListAdaper.notifyDataSetChanged();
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
        // Sends 0 on refresh or the number of rows already held on load more, followed by 15; for
        // example, with 30 rows loaded, a load more executes (30, 15).
        handler.execute(pullFlag ? 0 : recordDatas.size(), 15);

    }
    /**
     * Fetches the pregnancy state and passes the adapter a date string that it uses when drawing
     * rows.
     */
    public void httpPregnancyData() {

        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_PREGNANCY_STATE);

        AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "孕期数据 " + result);
                try {
                    Result rs = MyGson.fromJson(result, Result.class);
                    // Data must be a map; any other shape makes the cast throw, the exception is
                    // caught, and the adapter keeps its previous date.
                    if (rs.getCode() == 0 && rs.getData() != null) {
                        Map data = (Map) rs.getData();
                        String date = null;
                        // lastEndure is used only when predictTime is missing; if both are
                        // missing, the adapter receives null.
                        String time = data.get("lastEndure") != null ?data.get("lastEndure").toString() : null;
                        // The offset is -1 * 7 * 40 = -280 days from predictTime, which is parsed
                        // and formatted as yyyy-MM-dd.
                        if (data.get("predictTime") != null) {
                            // pregnancy start: 40 weeks before the predicted date
                            date = DataTransferUtil.getNextDay(-1 * (7 * 40), "yyyy-MM-dd",
                                    DataTransferUtil.string2Date("yyyy-MM-dd", data.get("predictTime").toString()));
                        }else{
                            date = time;
                        }
                        recordListAdaper.changePregnancyTime(date);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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
        }, helper);
        // Passes the same two arguments as the list request in httpData.
        handler.execute(pullFlag ? 0 : recordDatas.size(), 15);

    }


    /**
     * Only resultCode is checked, so any positive code is handled whatever the request code; the
     * result must carry the row JSON, and the position defaults to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode > 0){
            String objStr  = data.getStringExtra("myInspection");
            int pos = data.getIntExtra("position",0);
            Map obj = MyGson.fromJson(objStr);
            // The returned row is marked with state 1 before it replaces the entry at its original
            // position.
            obj.put("state",1);
            recordDatas.set(pos,obj);
            Log.e(TAG, "onActivityResult: 当我是空气啊" + MyGson.toJson(obj));
            recordListAdaper.notifyDataSetChanged();
        }
    }
    /**
     * Sends the row's serial to the modify endpoint and, on code 0, stores the response data as
     * that row's "state".
     */
    public void httpSubData(int pos) {
        Map map = recordDatas.get(pos);
        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.MODIFY_MY_INSPECTION);
        AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    Result rs = MyGson.fromJson(result, Result.class);
                    if (rs.getCode() == 0) {
                        // The row is looked up again at pos when the response arrives, not when
                        // the request was made.
                        Map item = recordDatas.get(pos);
                        item.put("state",rs.getData());
                        recordListAdaper.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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
        }, helper);
        // The row must hold a "serial" value; its string form is the only argument sent.
        handler.execute(map.get("serial").toString());

    }

}
