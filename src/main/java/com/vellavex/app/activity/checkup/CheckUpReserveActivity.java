/*
 * Runs a checkup booking screen. The user picks one person from a horizontal list filled from
 * MyApplication.childs, picks a clinic and a plan through pickers started for a result, then picks
 * a day on the calendar and one time slot from a four-column grid. Each day's slots are fetched as
 * two requests, period 0 for the morning and 1 for the afternoon. They are held in separate lists,
 * and switchBtn copies one of them into timeDatas for the half-day on show. Choosing a clinic or a
 * day clears applyTime and fetches again. Submit sends the choices only once person, clinic, plan
 * and slot are all set; on success it opens the booking view and closes this screen.
 */
package com.vellavex.app.activity.checkup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.member.child.ChildActivity;
import com.vellavex.app.activity.vaccine.HospitalActivity;
import com.vellavex.app.activity.vaccine.ReserveShowActivity;
import com.vellavex.app.adapter.ApplyTimeAdapter;
import com.vellavex.app.adapter.ChildChooiceAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.GrideViewItemDecoration;
import com.vellavex.app.widgets.TIpsPopupWindow;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the submit button and as the calendar's select listener. The
 * chosen values live in the string fields below, which start empty and are tested with isBlank
 * before submitting.
 */
public class CheckUpReserveActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnCalendarSelectListener {
    /**
     * 预约顶部
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.parent)
    LinearLayout parent;
    /**
     * 孩子列表
     */
    @BindView(R.id.child_list_view)
    RecyclerView childListView;
    private ChildChooiceAdapter childListAdaper;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Handed to the child adapter, so it is refilled in place with clear and addAll, followed by
     * notifyDataSetChanged. Each map carries a checked flag that marks the chosen person.
     */
    private LinkedList<Map> childDatas = new LinkedList<Map>();//孩子数据
    /**
     * The chosen person's map, or null until onResume finds at least one person; its serial and
     * name are what get submitted.
     */
    private Map<String, Object> child = null;
    private PopupWindow tipsPopupWindow;
    /**
     * 管理孩子
     */
    @BindView(R.id.manage_child)
    TextView manageChild;
    /**
     * 所在单位
     */
    @BindView(R.id.beunit)
    EditText beUnit;
    @BindView(R.id.beunit_box)
    LinearLayout beunitBox;
    /**
     * 地址
     */
    @BindView(R.id.address)
    TextView address;
    /**
     * Serial of the chosen clinic, empty until the hospital picker returns; slot fetches and the
     * plan picker both use it.
     */
    private String org = "";///医院机构
    private String orgName = "";///医院名称
    private String orgAddress = "";///医院地址
    /**
     * Serial of the chosen slot; it is reset to empty whenever the day or the clinic changes, and
     * submit does nothing while it is blank.
     */
    private String applyTime = "";///申请时段
    /**
     * Serial of the plan returned by the plan picker; submit requires it.
     */
    private String planSerial = "";
    /**
     * 计划
     */
    @BindView(R.id.plan)
    TextView plan;
    /**
     * 时间列表
     */
    @BindView(R.id.time_list_view)
    RecyclerView timeListView;
    @BindView(R.id.data_none)
    TextView dataNone;
    /**
     * <日历选择>
     */
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.morning)
    RelativeLayout morning;
    @BindView(R.id.afternoon)
    RelativeLayout afternoon;
    /**
     * Today as zero-padded text, so comparing two such strings with compareTo orders them by date.
     */
    private String curDay = DataTransferUtil.getDate("yyyy-MM-dd");
    /**
     * Filled by period 0 responses and only copied into timeDatas when shown, so its maps are the
     * same objects the slot grid marks as selected.
     */
    private List<Map> morningDatas = new ArrayList<>();//上午列表
    private List<Map> afternoonDatas = new ArrayList<>();//下午列表
    /**
     * 时间列表适配器
     */
    private ApplyTimeAdapter timeListAdaper;
    /**
     * 时间列表数据
     */
    private LinkedList<Map> timeDatas = new LinkedList<Map>();//申请时间列表
    /**
     * Only message 12 is handled: it shows the tips popup at the top of the root layout, one
     * second after initView posts it, unless onDestroy removes it first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 12) {
                tipsPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: AAA");
        // The layout is inflated and bound with ButterKnife before it becomes the content view, so
        // every BindView field is set before the init methods below use them.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_check_up_reserve, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        // Order matters: initView creates the child adapter that onResume refreshes, and
        // initTimeView creates the slot adapter that switchBtn refreshes when the first responses
        // arrive.
        initTopBar();
        initView();
        initTimeView();
        Log.e(TAG, "onCreate: AAA1");
    }

    /**
     * Left empty, so a tap on a day outside the calendar's range changes nothing.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * 顶部导航栏
     */
    private void initTopBar() {
        // The back arrow finishes the screen with a slide-out-to-the-right animation.
        QMUIAlphaImageButton qibvBack = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        qibvBack.setScaleType(ImageView.ScaleType.CENTER_CROP);
        qibvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("体检预约").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // The popup text comes from the app's checkup setting.
        tipsPopupWindow = new TIpsPopupWindow(CheckUpReserveActivity.this, MyApplication.appConfig.getCheckup());
        mHandler.sendEmptyMessageDelayed(12, 1000);
        childListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        childListAdaper = new ChildChooiceAdapter(this, childDatas);
        childListView.setAdapter(childListAdaper);
        // Tapping a person makes that entry current; every entry whose serial text matches is
        // checked and the rest unchecked, so two entries with the same serial would both show as
        // checked.
        childListAdaper.setOnItemClickListener(new ChildChooiceAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                child = childDatas.get(position);
                for (Map el : childDatas) {
                    el.put("checked", child.get("serial").toString().equals(el.get("serial").toString()));
                }
                childListAdaper.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化时间列表
     */
    private void initTimeView() {
        mCalendarView.setOnCalendarSelectListener(this);
        timeListView = findViewById(R.id.time_list_view);      //获取recyclerView
        timeListView.setHasFixedSize(true);
        timeListView.addItemDecoration(new GrideViewItemDecoration(15));
        timeListView.setLayoutManager(new GridLayoutManager(this, 4));
        timeListAdaper = new ApplyTimeAdapter(this, timeDatas, 1);
        timeListView.setAdapter(timeListAdaper);
        timeListAdaper.modifyDay(this.curDay);
        timeListAdaper.setOnItemClickListener(new ApplyTimeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Map data = timeDatas.get(position);
                // state is parsed as a float so that 0 and 0.0 both match. States 0 and 2 are
                // refused with a toast and leave the current choice as it was; any other state can
                // be picked.
                if (Float.valueOf(data.get("state").toString()) == 0 || Float.valueOf(data.get("state").toString()) == 2) {
                    DisplayToast("当前时间无法预约！");
                    return;
                }

                // Exactly one slot ends up with selected true. The maps are the same objects held
                // in morningDatas or afternoonDatas, so the mark stays when that half-day is shown
                // again.
                for (int i = 0; i < timeDatas.size(); i++) {
                    timeDatas.get(i).put("selected", i == position ? true : false);
                }
                timeListAdaper.notifyDataSetChanged();
                applyTime = data.get("serial").toString();
            }
        });
        // The first fetch uses today's date and org, which is still empty at this point.
        getVaccineTime(org, curDay, 0, "checkup", "checkup");
        getVaccineTime(org, curDay, 1, "checkup", "checkup");
    }

    @OnClick(R.id.submit)
    @Override
    public void onClick(View v) {
        // The unit check runs first and only while the unit box is showing, which happens after a
        // plan whose needUnit is 1; text of spaces alone counts as blank.
        if (beunitBox.getVisibility() == View.VISIBLE && StringUtils.isBlank(beUnit.getText().toString().trim())) {//检查用户所在单位
            ToolsUtil.displayToast("请填写体检用户所在单位！", this);
            return;
        }
        // If the person, clinic, plan or slot is still missing, the tap does nothing and shows no
        // message. The remark is sent empty and the unit text untrimmed.
        if (child != null && !StringUtils.isBlank(org) && !StringUtils.isBlank(planSerial) && !StringUtils.isBlank(applyTime)) {
            applyCheckup(child.get("serial").toString(), child.get("name").toString(), org, orgName, orgAddress, applyTime, planSerial, "", beUnit.getText().toString());
        }
    }

    @OnClick(R.id.manage_child)
    public void onManageChildClick(View v) {
        // Opens the person list; on return, onResume reloads the people from MyApplication.childs.
        mIntent = new Intent(this, ChildActivity.class);
        ToolsUtil.showActivity(activity, mIntent);
    }

    @OnClick(R.id.address)
    public void onAddressClick(View v) {
        // Picking a clinic needs a chosen person; the picker's reply arrives in onActivityResult
        // under 1027.
        if (child != null) {
            mIntent = new Intent(this, HospitalActivity.class);
            mIntent.putExtra("type",2);
            mIntent.putExtra("optionType",1);
            ToolsUtil.showActivityResult(activity, mIntent,1027);
        }else {
            DisplayToast("请先添加体检用户！");
        }
    }

    @OnClick(R.id.plan)
    public void onPlanClick(View v) {
        // Picking a plan needs a clinic; the clinic serial and the person's serial go to the plan
        // list, whose reply arrives under 1025.
        if (StringUtils.isBlank(org)) {
            DisplayToast("请先选择体检门诊！");
        } else {
            mIntent = new Intent(this, CheckupPlanListActivity.class);
            mIntent.putExtra("org", org);
            mIntent.putExtra("child", child.get("serial").toString());
            ToolsUtil.showActivityResult(activity, mIntent, 1025);
        }
    }

    @OnClick(R.id.morning)
    public void onMorningClick(View v) {
        // On today's date before noon this shows the morning; after noon it shows the afternoon
        // instead, since for example hour 14 is not below 12. On any other day it shows the
        // morning.
        if (DataTransferUtil.getDate("yyyy-MM-dd").equals(this.curDay)) {
            if (Float.valueOf(DataTransferUtil.getDate("HH")) < 12) {
                switchBtn("morning");
            } else {
                switchBtn("afternoon");
            }
        } else {
            switchBtn("morning");
        }
    }

    @OnClick(R.id.afternoon)
    public void onAfternoonClick(View v) {
        switchBtn("afternoon");
    }

    /**
     * 日历选择监听
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean b) {
        Log.e(TAG, "onCalendarSelect: " + calendar.getMonth() + "月" + calendar.getDay() + "日");
        // Month and day are padded to two digits, so month 3 becomes 03. Without that, -3- would
        // sort after -10- because 3 is greater than 1, and the compareTo below would misorder
        // days.
        this.curDay = calendar.getYear() + "-" + String.format("%02d", calendar.getMonth()) + "-" + String.format("%02d", calendar.getDay());
        // The slots are listed again unselected, so a slot of the previous day is no longer chosen.
        applyTime = "";
        Log.e(TAG, "onCalendarSelect: " + curDay);
        timeListAdaper.modifyDay(this.curDay);
        // Today or a later day is fetched again for both periods; a past day empties the grid and
        // shows the no-data notice without asking the server.
        if (DataTransferUtil.getDate("yyyy-MM-dd").compareTo(curDay) <= 0) {
            getVaccineTime(org, curDay, 0, "checkup", "checkup");
            getVaccineTime(org, curDay, 1, "checkup", "checkup");
        } else {
            timeDatas.clear();
            timeListAdaper.notifyDataSetChanged();
            dataNone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Child 0 of each half-day button is its label and child 1 its marker, and any state other
     * than morning selects the afternoon. The chosen period's list is copied into timeDatas, and
     * the no-data notice shows when that list is empty.
     */
    public void switchBtn(String state) {
        ((TextView) morning.getChildAt(0)).setTextColor(getResources().getColor("morning".equals(state) ? R.color.colorPrimary : R.color.colorText));
        ((TextView) afternoon.getChildAt(0)).setTextColor(getResources().getColor("morning".equals(state) ? R.color.colorText : R.color.colorPrimary));
        morning.getChildAt(1).setVisibility("morning".equals(state) ? View.VISIBLE : View.GONE);
        afternoon.getChildAt(1).setVisibility(!"morning".equals(state) ? View.VISIBLE : View.GONE);
        this.timeDatas.clear();
        this.timeDatas.addAll(state.equals("morning") ? this.morningDatas : this.afternoonDatas);
        this.timeListAdaper.notifyDataSetChanged();
        dataNone.setVisibility(this.timeDatas.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: AAA");
        // The people are reloaded on every resume, so additions made in the person screen appear.
        // Only when the list is not empty and nobody is chosen yet does the first entry become
        // checked and current; otherwise the existing choice is kept.
        childDatas.clear();
        childDatas.addAll(MyApplication.childs);
        if (childDatas.size() > 0 && this.child == null) {
            for (int i = 0; i < childDatas.size(); i++) {
                childDatas.get(i).put("checked", i == 0 ? true : false);
                this.child = childDatas.get(0);
            }
        }
        childListAdaper.notifyDataSetChanged();
        Log.e(TAG, "onResume用户数据: " + MyGson.toJson(childDatas));
    }

    @Override
    protected void onDestroy() {
        // The tip that is still waiting is not shown on a closed screen, and one that is shown
        // closes with it.
        mHandler.removeMessages(12);
        tipsPopupWindow.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android's RESULT_OK is -1 and RESULT_CANCELED is 0, so only positive result codes from
        // the pickers are handled here.
        if (resultCode <= 0)
            return;
        switch (requestCode) {
            case 1025:
                // The plan arrives as JSON text in the plan extra and is parsed into a map.
                Map<String, Object> plan = MyGson.fromJson(data.getStringExtra("plan"));
                this.planSerial = plan.get("serial").toString();
                this.plan.setText(plan.get("name").toString());
                // needUnit is read as a float, so 1 and 1.0 both show the unit box and any other
                // value hides it; without the key, the box keeps its current visibility.
                if (plan.get("needUnit") != null) {
                    beunitBox.setVisibility(Float.valueOf(plan.get("needUnit").toString()) == 1 ? View.VISIBLE : View.GONE);
                }
                break;
            case 1027:
                Map<String, Object> org = MyGson.fromJson(data.getStringExtra("org"));
                this.org = org.get("serial").toString();
                this.orgName = org.get("name").toString();
                // The address joins city, county and street with no separators.
                this.orgAddress=org.get("city").toString()+org.get("county").toString()+org.get("address").toString();
                this.address.setText(this.orgName);
                // Changing the clinic reloads both half-days for the day currently selected, and
                // the previous clinic's slot is no longer chosen.
                this.applyTime = "";
                getVaccineTime(this.org, this.curDay, 0, "checkup", "checkup");
                getVaccineTime(this.org, this.curDay, 1, "checkup", "checkup");
                break;
        }

    }


    /**
     * 申请体检请求
     */
    public void applyCheckup(String child, String childName, String org, String orgName, String orgAddress, String applyTime, String planSerial, String remark, String unit) {
        try {
            // The nine arguments are passed to execute in the order of this method's parameters,
            // from the person's serial first to the unit last.
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_MY_CHECKUP_APPOINTMENT);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskComplete(String content) {
                    try {
                        Object dataInfo = String.valueOf(content);
                        Log.e(TAG, "申请预报请求结果:" + dataInfo);
                        Result result = MyGson.fromJson(dataInfo.toString(), Result.class);
                        // The server message is shown whatever the code; only code 0 leads on to
                        // the booking view.
                        DisplayToast(result.getMessage());
                        if (result.getCode() == 0) {
                            Map reserve = (Map) result.getData();
                            // The returned data goes on as JSON in myReserve with type 1, and this
                            // screen then finishes, so going back does not return to it.
                            mIntent = new Intent(CheckUpReserveActivity.this, ReserveShowActivity.class);
                            mIntent.putExtra("myReserve", MyGson.toJson(result.getData()));
                            mIntent.putExtra("type", 1);
                            ToolsUtil.showActivity(activity, mIntent);
                            address.setText("请选择体检点");
                            finish();
                        }
                    } catch (Exception e) {
                        // A response that cannot be parsed is only logged, and no toast follows.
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
            }, httpTaskHelper);
            asyncTaskHandler.execute(child, childName, org, orgName,orgAddress, applyTime, planSerial, remark, unit);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 获取预约时间列表
     */
    public void getVaccineTime(String serial, String date, int period, String bizType, String subType) {
        // The two periods are fetched as separate requests and either may answer first; each
        // answer refreshes the grid on its own.
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_TIME_TABS);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {

            }

            @Override
            public void OnTaskComplete(String content) {
                try {
                    Object dataInfo = String.valueOf(content);
                    Log.e(TAG, "获取预约时间请求结果:" + dataInfo);
                    Result result = MyGson.fromJson(dataInfo.toString(), Result.class);
                    // Each response replaces the list for its own period with the list from the
                    // response. A non-zero code or null data clears only that period.
                    if (result.getCode() == 0 && result.getData() != null) {
                        if (period == 0) {
                            morningDatas = (List) result.getData();
                        } else {
                            afternoonDatas = (List) result.getData();
                        }
                    } else if (period == 0) {
                        morningDatas.clear();
                    } else {
                        afternoonDatas.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing fails and picks the half-day by the same rule as
                    // onMorningClick, so whichever half-day the user had open is replaced by that
                    // default each time an answer arrives.
                    if (DataTransferUtil.getDate("yyyy-MM-dd").equals(curDay)) {
                        if (Integer.valueOf(DataTransferUtil.getDate("HH")) < 12) {
                            switchBtn("morning");
                        } else {
                            switchBtn("afternoon");
                        }
                    } else {
                        switchBtn("morning");
                    }

                }
            }

            @Override
            public void OnTaskCancle() {

            }

            @Override
            public void OnTaskFailed() {
                // A failed request only shows this toast; both period lists and the grid stay as
                // they were.
                DisplayToast("数据加载失败");
            }
        }, httpTaskHelper);
        // serial is the clinic, date the yyyy-MM-dd day, and period 0 for the morning or 1 for the
        // afternoon.
        asyncTaskHandler.execute(serial, date, period, bizType, subType);
    }



}
