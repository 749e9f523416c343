/*
 * Shows the details of one vaccination reservation passed in as JSON, and lets the user cancel it
 * or open its site in a map app. onCreate binds the views, builds the top bar and fills the fields
 * from the myReserve intent extra. It then starts two background requests keyed by values from
 * that map: one for how many people are waiting ahead, and one for the organisation record whose
 * lat and lng the map button later reads. The cancel button opens a reason popup that reports back
 * through mHandler, which then sends the cancel request with the reservation serial and the
 * reason. myReserve, org and the bound views are shared state read by these callbacks.
 */
package com.vellavex.app.activity.vaccine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.CancelPopupWindow;

import java.util.Map;

/**
 * 预约详情
 */
public class ReserveShowActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    //TopBar
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;
    //预约单号状态
    @BindView(R.id.order_state)
    TextView state;
    @BindView(R.id.order_tips)
    TextView tips;
    @BindView(R.id.order_waite)
    TextView waite;
    //宝宝昵称
    @BindView(R.id.order_childname)
    TextView childName;
    //疫苗名称
    @BindView(R.id.order_project)
    TextView project;
    //预约时间
    @BindView(R.id.order_time)
    TextView time;
    //预约单号
    @BindView(R.id.order_number)
    TextView number;
    //预约接种地点
    @BindView(R.id.order_unit)
    TextView unit;
    //地址
    @BindView(R.id.order_address)
    TextView address;
    //三个步骤
    @BindView(R.id.order_step)
    LinearLayout orderStep;
    //取消按钮
    @BindView(R.id.cancel)
    Button cancle;

    //取消预约理由弹窗
    private PopupWindow reasonPopupWindow;
    /**
     * Reservation fields parsed from the myReserve extra in initView; it stays null when that
     * extra is absent, and every request below reads keys from it.
     */
    private Map<String, Object> myReserve = null;
    /**
     * Organisation record filled in the background by showOrg; it stays null until that request
     * succeeds with code 0, and location checks it before building the map link.
     */
    private Map<String, Object> org = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated first so ButterKnife can bind against this view tree before it
        // becomes the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_reserve_show, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        // initView must run before showWaite and showOrg because both read myReserve, which
        // initView sets; if it is still null, their get calls throw and the catch only logs, so no
        // request is sent.
        initView();
        showWaite();
        showOrg();
    }

    @SuppressLint("SetTextI18n")
    public void initView() {
        try {
            // The popup receives mHandler so the reason the user picks can come back as a message
            // handled below.
            reasonPopupWindow = new CancelPopupWindow(this, mHandler);
            // The ms extra (default 0) hides the step strip when it equals 1; a reservation state
            // of 1 below shows the strip again regardless.
            int type = getIntent().getIntExtra("ms", 0);
            orderStep.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
            String myReserveData = getIntent().getStringExtra("myReserve");
            if (myReserveData != null) {
                myReserve = MyGson.fromJson(myReserveData);
                // Numeric fields are read through Float and truncated, so a value rendered as
                // "1.0" or as "1" both give 1.
                int seriesType = Float.valueOf(myReserve.get("type").toString()).intValue();
                int reserveState = Float.valueOf(myReserve.get("state").toString()).intValue();
                //1已预约，2已过号，3已取消，4已完成
                switch (reserveState) {
                    case 1:
                        state.setText("预约成功");
                        state.setTextColor(getResources().getColor(R.color.colorPrimary));
                        // With ms equal to 1 the tips add a second line saying an overdue number
                        // becomes void.
                        tips.setText(type == 1 ? "请提前15分钟到达现场\n逾期预约号将作废" : "请提前15分钟到达现场");
                        orderStep.setVisibility(View.VISIBLE);
                        cancle.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        state.setText("已过号");
                        state.setTextColor(getResources().getColor(R.color.colorAccent));
                        tips.setText("期待与您再次相遇");
                        break;
                    case 3:
                        state.setText("已取消");
                        state.setTextColor(getResources().getColor(R.color.colorAccent));
                        tips.setText("期待与您再次相遇");
                        break;
                    case 4:
                        state.setText("已完成");
                        state.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tips.setText("期待与您再次相遇");
                        break;
                }

                // A missing key makes toString throw, which skips all remaining fields and is only
                // logged.
                childName.setText(myReserve.get("childName").toString());
                // type 0 shows the vaccine name; any other type shows the project name.
                if (seriesType == 0) {
                    project.setText(myReserve.get("vaccineName").toString());
                } else {
                    project.setText(myReserve.get("projectName").toString());
                }
                time.setText(myReserve.get("appointment").toString());
                unit.setText(myReserve.get("unitName").toString());
                address.setText("地址：" + myReserve.get("unitAddress").toString());
                number.setText(myReserve.get("number").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initTopBar() {
        QMUIAlphaImageButton imgLeft = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        imgLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        // This reads the type extra, which is separate from the ms extra used in initView; only a
        // value of 1 adds the return-home button.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            Button returnHome = mTopBar.addRightTextButton("返回首页", 1);
            returnHome.setTextSize(14);
            returnHome.setTextColor(getResources().getColor(R.color.colorPrimary));
            returnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaseApplication.backHome();
                }
            });
        }
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("预约详情");
    }

    /**
     * 取消预约
     */
    @OnClick(R.id.cancel)
    public void cancel(View view) {
        // Only shows the popup; the cancel request is sent later from mHandler once a reason comes
        // back.
        reasonPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    /**
     * 跳转地图
     */
    @OnClick(R.id.location)
    public void location() {
        try {
            // Does nothing until showOrg has stored an org with both coordinates, so a tap before
            // that request finishes is ignored.
            if (org != null && org.get("lat") != null && org.get("lng") != null) {
                double[] latlng = new double[]{Double.valueOf(org.get("lat").toString()), Double.valueOf(org.get("lng").toString())};
                String url;
                StringBuilder stringBuilder = new StringBuilder();
                // Builds a URI for the androidamap scheme with the unit name as the point label,
                // encoded through Uri.encode, then the coordinates; for lat 30.5 and lng 114.3 the
                // tail reads &lat=30.5&lon=114.3&dev=0.
                stringBuilder.append("androidamap://viewMap?sourceApplication=com.vellavex.app");
                stringBuilder.append("&poiname=");
                stringBuilder.append(Uri.encode(myReserve.get("unitName").toString()));
                stringBuilder.append("&lat=");
                stringBuilder.append(latlng[0]);
                stringBuilder.append("&lon=");
                stringBuilder.append(latlng[1]);
                stringBuilder.append("&dev=0");

                url = stringBuilder.toString();
                Log.e(TAG, "location: " + url);
                mIntent = new Intent();
                mIntent.setAction(android.content.Intent.ACTION_VIEW);
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri = Uri.parse(url);
                mIntent.setData(uri);
                // If no installed app handles the URI, startActivity throws and the catch shows
                // the not-installed toast; a non-numeric lat or lng reaches the same toast.
                startActivity(mIntent);
            }
        } catch (Exception e) {
            e.getMessage();
            DisplayToast("您尚未安装高德地图");
        }
    }

    /**
     * Messages are handled on the thread whose looper created the handler, the main thread here,
     * so the cancel request starts from the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //取消理由弹窗发来的消息
            if (msg.what == 1256) {
                Bundle bundle = msg.getData();
                //取消预约传参
                String reason = bundle.getString("reason");
                cancelReserveRecord(reason);
            }
        }
    };

    /**
     * 取消预约
     */
    public void cancelReserveRecord(String reason) {
        try {
            // Each call builds a fresh helper and task; the task gets the reservation serial first
            // and the reason second.
            HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.CANCEL_MY_RESERVE);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @SuppressLint("TimberArgCount")
                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String data = String.valueOf(result);
                        Log.e(TAG, "取消预约请求结果:" + data);
                        Result mResult = MyGson.fromJson(data, Result.class);
                        // Code 0 shows the server message and closes the screen; the message is
                        // also passed to DisPlay whatever the code.
                        if (mResult.getCode() == 0) {
                            DisplayToast(mResult.getMessage());
                            finish();
                        }
                        DisPlay(mResult.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskFailed() {
                    // A network failure only shows a toast; the screen stays open so the user can
                    // try again.
                    DisplayToast("数据加载失败");
                }
            }, helper);
            asyncTaskHandler.execute(myReserve.get("serial").toString(), reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 前方等待
     */
    @SuppressLint("TimberArgCount")
    public void showWaite() {
        try {
            HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.SHOW_RESERVE_WAITE);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String data = String.valueOf(result);
                        Log.e(TAG, "取消预约请求结果:" + data);
                        Result mResult = MyGson.fromJson(data, Result.class);
                        if (mResult.getCode() == 0) {
                            // The count arrives as a number and is shown truncated with the people
                            // suffix, so 3.0 is shown as 3 followed by that suffix.
                            waite.setText(Float.valueOf(mResult.getData().toString()).intValue() + "人");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
            }, helper);
            // Keyed by the reservation serial; a non-zero code leaves the waiting text as laid
            // out.
            asyncTaskHandler.execute(myReserve.get("serial").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求机构的详情
     */
    @SuppressLint("TimberArgCount")
    public void showOrg() {
        try {
            HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_ORGANIZATION);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String data = String.valueOf(result);
                        Log.e(TAG, "机构信息请求结果:" + data);
                        Result mResult = MyGson.fromJson(data, Result.class);
                        if (mResult.getCode() == 0) {
                            // The data is cast to a map; a response whose data is not an object
                            // makes the cast throw, which is logged and leaves org null.
                            org = (Map<String, Object>) mResult.getData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
            }, helper);
            // Keyed by the reservation's unit value, so the organisation fetched is the
            // reservation's vaccination site.
            asyncTaskHandler.execute(myReserve.get("unit").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
