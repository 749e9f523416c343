/*
 * Runs the appointment booking screen, with one tab for vaccination or checkup bookings and one
 * tab for service bookings. The user picks a person from a horizontal list and then a unit, a plan
 * and, where the plan needs one, a vaccine. Each of these is chosen in another screen and returns
 * through onActivityResult. Choosing a plan or a calendar day fetches time slots through
 * getVaccineTime, and switchBtn copies them into the visible list. Submitting first validates and
 * shows a notice popup, and the popup's handler message 1109 repeats the same validation with
 * sending enabled.
 */
package com.vellavex.app.activity.vaccine;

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
import com.vellavex.app.activity.checkup.CheckupPlanListActivity;
import com.vellavex.app.activity.member.child.ChildActivity;
import com.vellavex.app.activity.service.ServiceChooiceActivity;
import com.vellavex.app.adapter.ApplyServiceTimeAdapter;
import com.vellavex.app.adapter.ApplyTimeAdapter;
import com.vellavex.app.adapter.ChildChooiceAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.GrideViewItemDecoration;
import com.vellavex.app.widgets.NoticePopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds the whole booking state in fields and dispatches between three request paths (checkup,
 * vaccine, service) based on type and needVaccine.
 */
public class VaccineReserveActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener {
    private String TAG = getClass().getSimpleName();
    /**
     * Set only by the tab handlers, and read by every dispatch point: the submit click, the
     * handler, the notice text, the slot fetch and the unit picker's filter.
     */
    private int type = 0;//0 接种预约，1 保健预约
    /**
     * Set from the plan result together with the unit box's visibility. The submit checks read
     * that visibility rather than this flag.
     */
    private boolean needUnit = false;//是否必填用户所在单位
    /**
     * Updated only when a plan result carries "needVaccine". A plan without the key leaves the
     * previous value in place. With type 0 it decides between the vaccine and checkup paths.
     */
    private boolean needVaccine = false;//是否需要接种疫苗


    /**
     * Built once in initView with mHandler. showNotice swaps its text before each display, so the
     * text given at construction is only an initial value.
     */
    private NoticePopupWindow tipsPopupWindow;

    @BindView(R.id.parent)
    LinearLayout parent;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.one)
    TextView oneTab;

    @BindView(R.id.two)
    TextView twoTab;

    @BindView(R.id.address)
    TextView address;

    @BindView(R.id.bevaccine_box)
    LinearLayout bevaccineBox;

    @BindView(R.id.vaccine)
    TextView vaccine;

    @BindView(R.id.calendar_box)
    LinearLayout calendarBox;

    @BindView(R.id.plan)
    TextView plan;

    @BindView(R.id.beunit_box)
    LinearLayout beunitBox;

    @BindView(R.id.beunit)
    EditText beUnit;
    @BindView(R.id.child_list_view)
    RecyclerView childListView;
    private ChildChooiceAdapter childListAdaper;
    /**
     * Refilled in onResume from MyApplication.childs. addAll copies references, so the "checked"
     * flags written here land on the same map objects that the application-wide list holds.
     */
    private LinkedList<Map> childDatas = new LinkedList<>();
    /**
     * The selected person's map, or null until one is tapped. The code reads "serial", "name",
     * "phone" and "birth" from it and calls toString on each, so a missing key throws.
     */
    private Map<String, Object> child = null;



    private String org = "";//单位
    private String orgName = "";//单位名称
    private String orgAddress = "";//单位地址
    /**
     * Serial of the selected slot, written by both the grid and the service list. It is required
     * by every submit path and cleared when a new day or unit is chosen.
     */
    private String applyTime = "";//时间段
    /**
     * The selected service slot's "beTime". The final guard of applyDoService requires it, and it
     * is sent as the last request argument.
     */
    private String serviceTime = "";//保健预约时间
    /**
     * Filled only by the vaccine picker result (request 1026).
     */
    private String vaccineSerial = "";
    /**
     * Filled by the plan picker result (request 1025). Every submit path and every slot fetch
     * requires it.
     */
    private String planSerial = "";

    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;

    @BindView(R.id.time_list_view)
    RecyclerView timeListView;
    private ApplyTimeAdapter timeListAdaper;
    /**
     * The grid's backing list. Its identity never changes; switchBtn clears it and copies in the
     * morning or afternoon results, so the adapter keeps the same reference.
     */
    private LinkedList<Map> timeDatas = new LinkedList<>();

    @BindView(R.id.service_time_list_view)
    RecyclerView serviceTimeListView;
    private ApplyServiceTimeAdapter serviceTimeListAdaper;
    /**
     * Backing list of the service slot list, refilled from serviceDatas by switchBtn("service").
     */
    private LinkedList<Map> serviceTimeDatas = new LinkedList<>();

    /**
     * Always in yyyy-MM-dd with zero padding, both here and in onCalendarSelect. Plain string
     * comparison against today's date therefore orders days correctly.
     */
    private String curDay = DataTransferUtil.getDate("yyyy-MM-dd");

    /**
     * Raw slot lists per half day, plus the service list. Each successful fetch replaces them with
     * the response list.
     */
    private List<Map> morningDatas = new ArrayList<>();
    private List<Map> afternoonDatas = new ArrayList<>();
    private List<Map> serviceDatas = new ArrayList<>();

    @BindView(R.id.morning)
    RelativeLayout morning;

    @BindView(R.id.afternoon)
    RelativeLayout afternoon;

    @BindView(R.id.data_none)
    TextView dataNone;

    @BindView(R.id.manage_child)
    TextView manageChild;


    /**
     * Receives message 1109, which the notice popup is given this handler to deliver. It runs the
     * same three-way dispatch as the submit click, but with false, so the request is actually
     * sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1109: {
                    if (type == 0 && !needVaccine) {
                        applyDoCheckup(false);
                    } else if (type == 0 && needVaccine) {
                        applyDoVaccine(false);
                    } else if (type == 1) {
                        applyDoService(false);
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_vaccine_reserve, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        initTopBar();

        initView();

        initTimeView();
        initServiceTimeView();

    }

    /**
     * Adds a back button that closes the screen with a slide-out-right animation. It also makes
     * the bar separator transparent and sets a white title.
     */
    private void initTopBar() {
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("预约服务").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * Creates the notice popup and the horizontal person list. A tap marks exactly one entry as
     * checked, compared by serial.
     */
    private void initView(){
        // Starts with the vaccination notice text; showNotice replaces it with the text for the
        // current type before showing.
        tipsPopupWindow=new NoticePopupWindow(this,"温馨提示", MyApplication.appConfig.getVaccine(),"取消","我知道了",mHandler);

        //填充数据列表
        childListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        childListAdaper = new ChildChooiceAdapter(this, childDatas);
        childListView.setAdapter(childListAdaper);
        //item 点击事件
        childListAdaper.setOnItemClickListener(new ChildChooiceAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // child is assigned before the loop, so the loop compares every entry's serial
                // against the new selection. Two entries sharing a serial would both be checked.
                child = childDatas.get(position);
                Iterator<Map> iterator = childDatas.iterator();
                while (iterator.hasNext()) {
                    Map item = iterator.next();
                    item.put("checked", child.get("serial").toString().equals(item.get("serial").toString()));
                }
                childListAdaper.notifyDataSetChanged();
                // On the 接种 tab, changing the child clears the chosen unit, so the unit and
                // everything after it must be picked again. A service (and the store and
                // experience a store page brought) does not depend on the child, so it stays.
                if (type == 0) clearData();
            }
        });
    }


    /**
     * Registers this screen for calendar selection and builds a four-column slot grid with 15-unit
     * spacing. A tap selects one slot, unless its state is zero.
     */
    private void initTimeView() {
        mCalendarView.setOnCalendarSelectListener(this);
        timeListView.setHasFixedSize(true);
        timeListView.addItemDecoration(new GrideViewItemDecoration(15));
        timeListView.setLayoutManager(new GridLayoutManager(this, 4));
        timeListAdaper = new ApplyTimeAdapter(this, timeDatas, 1);
        timeListView.setAdapter(timeListAdaper);
        // The adapter is given the shown day; onCalendarSelect updates it again whenever a day is
        // picked.
        timeListAdaper.modifyDay(curDay);
        timeListAdaper.setOnItemClickListener(new ApplyTimeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Map data = timeDatas.get(position);
                // Parsing through Float accepts both "0" and "0.0" as closed. Any other value,
                // such as "1" or "2.0", counts as bookable.
                if (Float.valueOf(data.get("state").toString()) == 0.00f) {
                    DisplayToast("当前时间无法预约！");
                    return;
                }
                // Sets "selected" true only at the tapped position and false everywhere else,
                // giving a single selection.
                for (int i = 0; i < timeDatas.size(); i++) {
                    timeDatas.get(i).put("selected", i == position);
                }
                timeListAdaper.notifyDataSetChanged();
                applyTime = data.get("serial").toString();
            }
        });
    }

    /**
     * Builds the vertical service slot list. A tap records both the slot serial and its "beTime",
     * which the service submit needs.
     */
    private void initServiceTimeView() {
        serviceTimeListView.setHasFixedSize(true);
        serviceTimeListView.setLayoutManager(new LinearLayoutManager(this));
        serviceTimeListAdaper = new ApplyServiceTimeAdapter(this, serviceTimeDatas, 1);
        serviceTimeListView.setAdapter(serviceTimeListAdaper);
        serviceTimeListAdaper.modifyDay(curDay);
        serviceTimeListAdaper.setOnItemClickListener(new ApplyServiceTimeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Map data = serviceTimeDatas.get(position);
                if (Float.valueOf(data.get("state").toString()) == 0.00f) {
                    DisplayToast("当前时间无法预约！");
                    return;
                }
                for (int i = 0; i < serviceTimeDatas.size(); i++) {
                    serviceTimeDatas.get(i).put("selected", i == position);
                }
                serviceTimeListAdaper.notifyDataSetChanged();
                applyTime = data.get("serial").toString();
                serviceTime = data.get("beTime").toString();
            }
        });
    }

    /**
     * Empties both slot lists and resets the unit, unit name and vaccine with their labels, then
     * hides the unit box. It runs on tab switches, on a person change in tab 0, and after a
     * successful checkup or vaccine submission.
     */
    public void clearData() {
        timeDatas.clear();
        timeListAdaper.notifyDataSetChanged();
        serviceTimeDatas.clear();
        serviceTimeListAdaper.notifyDataSetChanged();

        org = "";
        orgName = "";
        vaccineSerial = "";

        address.setText("请选择单位");
        plan.setText("请选择项目");
        vaccine.setText("请选择接种疫苗");
        beunitBox.setVisibility(View.GONE);
    }


    /**
     * 接种
     *
     * @param view
     */
    @OnClick(R.id.one)
    public void oneClick(View view) {

        // Shows tab 0 as active, clears the previous selections and shows the calendar and grid
        // while hiding the service list.
        oneTab.setTextColor(getResources().getColor(R.color.colorWhite));
        oneTab.setBackground(getResources().getDrawable(R.drawable.background_corners_theme_cicle));
        twoTab.setTextColor(getResources().getColor(R.color.colorText));
        twoTab.setBackground(getResources().getDrawable(R.drawable.background_corners_border_normal_cicle));
        // Runs before type changes. Since clearData does not read type, the order only affects
        // which lists it leaves visible afterwards.
        clearData();

        type = 0;
        calendarBox.setVisibility(View.VISIBLE);
        timeListView.setVisibility(View.VISIBLE);
        serviceTimeListView.setVisibility(View.GONE);
    }

    /**
     * 保健
     *
     * @param view
     */
    @OnClick(R.id.two)
    public void twoClick(View view) {


        // Shows tab 1 as active, clears selections, hides the calendar and grid, and shows the
        // service list instead.
        oneTab.setTextColor(getResources().getColor(R.color.colorText));
        oneTab.setBackground(getResources().getDrawable(R.drawable.background_corners_border_normal_cicle));
        twoTab.setTextColor(getResources().getColor(R.color.colorWhite));
        twoTab.setBackground(getResources().getDrawable(R.drawable.background_corners_theme_cicle));
        clearData();

        type = 1;
        calendarBox.setVisibility(View.GONE);
        timeListView.setVisibility(View.GONE);
        serviceTimeListView.setVisibility(View.VISIBLE);
    }

    /**
     * The submit button. Passing true runs validation and shows the notice only; sending happens
     * later through mHandler's message 1109.
     */
    @OnClick(R.id.finish)
    public void onClick(View v) {
        Log.e(TAG, "onClick: needVaccine="+needVaccine );
        if (type == 0 && !needVaccine) {
            applyDoCheckup(true);
        } else if (type == 0 && needVaccine) {
            applyDoVaccine(true);
        } else if (type == 1) {
            applyDoService(true);
        }
    }

    /**
     * Picks the notice text: vaccination or checkup text for type 0 depending on needVaccine, and
     * service text for type 1. If that text is null or empty, no popup appears and the method does
     * nothing more.
     */
    public void showNotice(){
        String notice = "";
        if(type == 0){
            if (needVaccine) {
                notice = MyApplication.appConfig.getVaccine();
            } else {
                notice = MyApplication.appConfig.getCheckup();
            }
        }else{
            notice = MyApplication.appConfig.getService();
        }
        if(!StringUtils.isNullOrEmpty(notice)){
            tipsPopupWindow.changeTips(notice);
            tipsPopupWindow.showAtLocation(
                    parent, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Checks, in order: person, unit, plan, vaccine, time and, if the unit box is visible, a
     * non-blank unit text. The first failure shows a toast and returns.
     */
    public void applyDoVaccine(boolean isShowTip) {
        if(child == null){
            ToolsUtil.displayToast("请先选择用户",this);
            return;
        }
        if(StringUtils.isBlank(org)){
            ToolsUtil.displayToast("请先选择单位",this);
            return;
        }
        if(StringUtils.isBlank(planSerial)){
            ToolsUtil.displayToast("请先选择项目",this);
            return;
        }
        if(StringUtils.isBlank(vaccineSerial)){
            ToolsUtil.displayToast("请先选择接种疫苗！",this);
            return;
        }
        if(StringUtils.isBlank(applyTime)){
            ToolsUtil.displayToast("请先选择预约时间！",this);
            return;
        }
        if(beunitBox.getVisibility() == View.VISIBLE && StringUtils.isBlank(beUnit.getText().toString().trim())){
            ToolsUtil.displayToast("请填写用户所在单位！",this);
            return;
        }
        boolean flag = true;
        // A person without a phone opens the person editor with the person's JSON. The flag then
        // blocks sending, but on the tip pass the notice is still shown.
        if(child != null && StringUtils.isBlank(child.get("phone").toString())){
            mIntent = new Intent(this, ChildActivity.class);
            mIntent.putExtra("child", MyGson.toJson(child));
            ToolsUtil.showActivity(this, mIntent);
            flag = false;
        }

        // With true only the notice is shown. With false, the request goes out once the guard
        // below passes.
        if (isShowTip) {
            showNotice();
        } else {
            // The final guard repeats the checks and also requires a phone. If it fails, nothing
            // is sent and no toast appears.
            if(flag && child != null && !StringUtils.isBlank(org) && !StringUtils.isBlank(vaccineSerial) && !StringUtils.isBlank(applyTime)) {
                // The trimmed unit text is passed in the third position, which applyVaccine names
                // guardian.
                applyVaccine(vaccineSerial, child.get("serial").toString(), beUnit.getText().toString().trim(), org, orgName, orgAddress, applyTime);
            }
        }
    }

    /**
     * Same checks as the vaccine path, without the vaccine and phone checks. It sends an empty
     * string in the phone position.
     */
    public void applyDoCheckup(boolean isShowTip) {
        if(child == null){
            ToolsUtil.displayToast("请先选择用户",this);
            return;
        }
        if(StringUtils.isBlank(org)){
            ToolsUtil.displayToast("请先选择单位",this);
            return;
        }
        if(StringUtils.isBlank(planSerial)){
            ToolsUtil.displayToast("请先选择项目",this);
            return;
        }
        if(StringUtils.isBlank(applyTime)){
            ToolsUtil.displayToast("请先选择预约时间！",this);
            return;
        }
        if(beunitBox.getVisibility() == View.VISIBLE && StringUtils.isBlank(beUnit.getText().toString().trim())){
            ToolsUtil.displayToast("请填写用户所在单位！",this);
            return;
        }
        if (isShowTip) {
            showNotice();
        } else {
            if(child != null && !StringUtils.isBlank(org) && !StringUtils.isBlank(planSerial) && !StringUtils.isBlank(applyTime)) {
                // Unlike the vaccine path, the unit text is sent untrimmed here.
                applyCheckup(child.get("serial").toString(), child.get("name").toString(), org, orgName, orgAddress, applyTime, planSerial, "",beUnit.getText().toString());
            }
        }
    }

    /**
     * Checks person, unit, plan and time, with no unit-text check. The final guard uses
     * serviceTime instead of planSerial, so a list tap must have set both fields.
     */
    public void applyDoService(boolean isShowTip) {
        if(child == null){
            ToolsUtil.displayToast("请先选择用户",this);
            return;
        }
        if(StringUtils.isBlank(org)){
            ToolsUtil.displayToast("请先选择单位",this);
            return;
        }
        if(StringUtils.isBlank(planSerial)){
            ToolsUtil.displayToast("请先选择项目",this);
            return;
        }
        Log.e(TAG, "applyDoService: "+applyTime );
        if(StringUtils.isBlank(applyTime)){
            ToolsUtil.displayToast("请先选择预约时间！",this);
            return;
        }

        if (isShowTip) {
            showNotice();
        } else {
            if(child != null && !StringUtils.isBlank(org) && !StringUtils.isBlank(serviceTime) && !StringUtils.isBlank(applyTime)) {
                applyService(child.get("serial").toString(),child.get("name").toString(),org,orgName,orgAddress,applyTime,serviceTime);
            }
        }
    }

    /**
     * Opens the person screen with no extras. When the user returns, onResume reloads the person
     * list.
     */
    @OnClick(R.id.manage_child)
    public void onManageChildClick(View v) {
        mIntent = new Intent(this, ChildActivity.class);
        ToolsUtil.showActivity(activity, mIntent);
    }

    /**
     * Opens the unit picker (request 1027) only after a person is chosen. Tab 0 passes "1,2,9" and
     * tab 1 passes "3" as the number filter.
     */
    @OnClick(R.id.address)
    public void onAddressClick(View v) {
        if(child != null) {
            mIntent = new Intent(this, HospitalActivity.class);
            mIntent.putExtra("optionType", 1);
            mIntent.putExtra("number", type == 0 ? "1,2,9" : "3");
            mIntent.putExtra("type", type);
            ToolsUtil.showActivityResult(activity, mIntent, 1027);
        }else{
            DisplayToast("请先选择接种用户！");
        }
    }

    /**
     * Opens the vaccine picker (request 1026) once a unit is set, passing the unit, the person's
     * serial and the person's "birth". This branch reads child without a null check.
     */
    @OnClick(R.id.vaccine)
    public void onVaccineClick(View v) {
        if(!StringUtils.isBlank(org)) {
            mIntent = new Intent(this, VaccineRandomActivity.class);
            mIntent.putExtra("unit", org);
            mIntent.putExtra("child", child.get("serial").toString());
            mIntent.putExtra("childBirth", child.get("birth").toString());
            ToolsUtil.showActivityResult(activity, mIntent, 1026);
        }else{
            DisplayToast("您还没有选择接种门诊！");
        }
    }

    /**
     * Opens the checkup plan list for tab 0 or the service chooser for tab 1, as request 1025.
     * beSale is "0" in both cases.
     */
    @OnClick(R.id.plan)
    public void onPlanClick(View v) {
        if(StringUtils.isBlank(org)){
            DisplayToast("请先选择单位！");
        }else if(child == null){
            // A store's booking fills in the unit before any child is chosen.
            DisplayToast("请先选择接种用户！");
        }else{
            mIntent = new Intent(this, type==0?CheckupPlanListActivity.class:ServiceChooiceActivity.class);
            mIntent.putExtra("org",org);
            mIntent.putExtra("child",child.get("serial").toString());
            mIntent.putExtra("beSale",type == 0?"0":"0");
            ToolsUtil.showActivityResult(activity,mIntent, 1025);
        }
    }

    /**
     * On today's date after noon the morning button shows afternoon slots instead. For example, at
     * hour 14 with today selected, switchBtn("afternoon") runs.
     */
    @OnClick(R.id.morning)
    public void onMorningClick(View v) {
        String current = DataTransferUtil.getDate("yyyy-MM-dd");
        if (current.equals(curDay)) {
            // Reads the 24-hour hour as text, so "09" parses to 9.
            if (Integer.valueOf(DataTransferUtil.getDate("HH")) < 12) {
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
     * Required by the listener interface; out-of-range dates are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Builds curDay from the picked date with two-digit month and day, so month 3 and day 7 become
     * "03" and "07". It then fetches slots if person, unit and plan are set and the day is not in
     * the past.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

        Log.e(TAG, "onCalendarSelect: " + calendar.getMonth() + "月" + calendar.getDay() + "日");
        curDay = calendar.getYear() + "-" + String.format("%02d", calendar.getMonth()) + "-" + String.format("%02d", calendar.getDay());
        // Clears the slot choice so that a slot picked for the previous day cannot be submitted
        // for the new one.
        applyTime = "";
        Log.e(TAG, "onCalendarSelect: " + curDay);
        // Updates the adapter's day before validation, so it holds the new day even when a check
        // below returns early.
        timeListAdaper.modifyDay(curDay);
        if(child == null){
            ToolsUtil.displayToast("请先选择用户",this);
            return;
        }
        if(StringUtils.isBlank(org)){
            ToolsUtil.displayToast("请先选择单位",this);
            return;
        }
        if(StringUtils.isBlank(planSerial)){
            ToolsUtil.displayToast("请先选择项目",this);
            return;
        }
        // Today compared to curDay as text: a result of 0 or less means today or later. Past days
        // get an emptied grid and the empty notice.
        if (DataTransferUtil.getDate("yyyy-MM-dd").compareTo(curDay) <= 0) {
            if (type == 0) {
                // Two separate requests, "0" for morning and "1" for afternoon. Each completion
                // calls switchBtn, so the grid is rebuilt once per reply.
                getVaccineTime(org, curDay, "0", planSerial, "");
                getVaccineTime(org, curDay, "1", planSerial, "");
            } else {
                // An empty date and time makes the completion store the reply in serviceDatas and
                // show the service list.
                getVaccineTime(org, "", "", planSerial, "");
            }

        } else {
            timeDatas.clear();
            timeListAdaper.notifyDataSetChanged();
            dataNone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * "service" refills the service list from serviceDatas. Any other value highlights one
     * half-day button (child 0 is the label, child 1 the marker) and copies that half's slots into
     * the grid.
     */
    public void switchBtn(String btn) {
        Log.e(TAG, "switchBtn: " + btn + " = " + serviceDatas.size());
        if ("service".equals(btn)) {
            serviceTimeDatas.clear();
            serviceTimeDatas.addAll(serviceDatas);
            serviceTimeListAdaper.notifyDataSetChanged();
            dataNone.setVisibility(serviceTimeDatas.size() > 0 ? View.GONE : View.VISIBLE);
            return;
        }
        ((TextView) morning.getChildAt(0)).setTextColor(getResources().getColor("morning".equals(btn) ? R.color.colorPrimary : R.color.colorText));
        ((TextView) afternoon.getChildAt(0)).setTextColor(getResources().getColor("morning".equals(btn) ? R.color.colorText : R.color.colorPrimary));
        morning.getChildAt(1).setVisibility("morning".equals(btn) ? View.VISIBLE : View.GONE);
        afternoon.getChildAt(1).setVisibility(!"morning".equals(btn) ? View.VISIBLE : View.GONE);
        timeDatas.clear();
        // Only the exact value "morning" selects the morning list; every other value falls back to
        // the afternoon list.
        timeDatas.addAll(btn.equals("morning") ? morningDatas : afternoonDatas);
        timeListAdaper.notifyDataSetChanged();
        // The empty notice is shared by both lists and follows whichever list was refilled last.
        dataNone.setVisibility(timeDatas.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Reloads the person list on every resume, such as after returning from the person screen. It
     * keeps the current selection checked by matching serials and unchecks everything else.
     */
    @Override
    protected void onResume() {
        super.onResume();
        childDatas.clear();
        childDatas.addAll(MyApplication.childs);
        Iterator<Map> iterator = childDatas.iterator();
        while (iterator.hasNext()) {
            Map item = iterator.next();
            item.put("checked", false);
            if(child != null && child.get("serial").toString().equals(item.get("serial").toString())){
                item.put("checked", true);
            }
        }
        childListAdaper.notifyDataSetChanged();
    }

    /**
     * Activity.RESULT_OK is -1, so only positive result codes from the picker screens are handled.
     * RESULT_OK and cancels are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode > 0) {
            switch (requestCode) {
                case 1027:{
                    // The local map shadows the org field only inside this case; the fields are
                    // written through this. A new unit resets the time, service time, vaccine and
                    // plan, because each depends on the unit.
                    Map org = MyGson.fromJson(data.getStringExtra("org"));
                    this.org = org.get("serial").toString();
                    this.orgName = org.get("name").toString();
                    // Joins city, county and address with no separator between them.
                    this.orgAddress = (org.get("city").toString() + org.get("county").toString() + org.get("address").toString());
                    address.setText(orgName);
                    this.applyTime = "";
                    this.serviceTime = "";
                    this.vaccineSerial = "";
                    this.planSerial = "";
                    vaccine.setText("请选择疫苗");
                    plan.setText("请选择项目");
                    // Stores the chosen unit's JSON in the cache under CACHE_VACCINE_APPLY.
                    mCache.put("CACHE_VACCINE_APPLY", MyGson.toJson(org));
                    break;
                }
                case 1026:{
                    Map vaccine = MyGson.fromJson(data.getStringExtra("vaccine"));
                    vaccineSerial = vaccine.get("serial").toString();
                    this.vaccine.setText(vaccine.get("vaccineName").toString());
                    break;
                }
                // Stores the plan, then updates needVaccine and needUnit and the matching boxes
                // only when the keys are present. "1" or "1.0" counts as on. It then fetches slots
                // for the current day.
                case 1025:{
                    Log.e(TAG, "onActivityResult: "+data.getStringExtra("plan") );
                    Map plan = MyGson.fromJson(data.getStringExtra("plan"));
                    planSerial = plan.get("serial").toString();
                    this.plan.setText(plan.get("name").toString());
                    if(plan.get("needVaccine") != null) {
                        needVaccine = Float.valueOf(plan.get("needVaccine").toString()) == 1.0f;
                        bevaccineBox.setVisibility(Float.valueOf(plan.get("needVaccine").toString()) == 1.0f ? View.VISIBLE : View.GONE);
                    }
                    if(plan.get("needUnit") != null) {
                        needUnit = Float.valueOf(plan.get("needUnit").toString()) == 1.0f;
                        beunitBox.setVisibility(Float.valueOf(plan.get("needUnit").toString()) == 1.0f ? View.VISIBLE : View.GONE);
                    }
                    Log.e(TAG, "onActivityResult: "+type );
                    if (type == 0) {
                        // Here org refers to the field, not a local variable, so it holds the unit
                        // chosen earlier.
                        getVaccineTime(org, curDay, "0", planSerial, "");
                        getVaccineTime(org, curDay, "1", planSerial, "");
                    } else {
                        getVaccineTime(org, "", "", planSerial, "");
                    }
                    break;
                }
            }
        }
    }


    /***** APP提交体检预约 *****/
    public void applyCheckup(String user, String username, String org, String orgname, String address, String applyTime, String planSerial, String phone, String beUnit) {
        // Posts the checkup booking with arguments in the order of the method's parameters. The
        // server message is shown for every reply. On code 0 it opens the booking display with
        // type 1 and clears the form.
        try {
            HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.SUB_MY_CHECKUP_APPOINTMENT);
            new AsyncTaskHandler(new AsyncTaskCallback() {

                @Override
                public void OnTaskFailed() {
                    // Failure only shows a toast; the form keeps its state, so the user can submit
                    // again.
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskComplete(String returnMessage) {

                    try {
                        // String.valueOf turns a null reply into the text "null", so the parse
                        // fails and the exception is logged without a toast.
                        returnMessage = String.valueOf(returnMessage);
                        Log.e(TAG, "申请预报请求结果:" + returnMessage);
                        Result result = MyGson.fromJson(returnMessage, Result.class);
                        DisplayToast(result.getMessage());
                        if (result.getCode() == 0) {
                            Map myReserve =(Map)result.getData();
                            mIntent = new Intent(VaccineReserveActivity.this, ReserveShowActivity.class);
                            mIntent.putExtra("myReserve", MyGson.toJson(result.getData()));
                            mIntent.putExtra("type", 1);
                            ToolsUtil.showActivity(activity, mIntent);
                            clearData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskBegin() {

                }

            }, task).execute(user, username, org, orgname, address, applyTime, planSerial, phone, beUnit);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }/*****APP提交接种预约 *****/

    /**
     * Posts the vaccine booking. Unlike the checkup path, the server message is shown only on
     * failure. Success opens the booking display with type 1 and "ms" 1, then clears the form.
     */
    public void applyVaccine(String vaccine, String child, String guardian, String org, String orgname, String address, String applyTime) {
        try {
            HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.SUB_MY_VACCINE_APPOINTMENT);
            new AsyncTaskHandler(new AsyncTaskCallback() {

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskComplete(String returnMessage) {

                    try {
                        returnMessage = String.valueOf(returnMessage);
                        Log.e(TAG, "申请预报请求结果:" + returnMessage);
                        Result result = MyGson.fromJson(returnMessage, Result.class);

                        if (result.getCode() == 0) {
                            Map myReserve =(Map)result.getData();
                            mIntent = new Intent(VaccineReserveActivity.this, ReserveShowActivity.class);
                            mIntent.putExtra("myReserve", MyGson.toJson(result.getData()));
                            mIntent.putExtra("type", 1);
                            mIntent.putExtra("ms", 1);
                            ToolsUtil.showActivity(activity, mIntent);
                            clearData();
                        } else {
                            DisplayToast(result.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskBegin() {

                }

            }, task).execute(vaccine, child, guardian, org, orgname, address, applyTime);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***** APP提交保健预约 *****/
    public void applyService(String user, String username, String org, String orgname, String address, String applyTime, String serviceSerial) {
        // Posts the service booking. The caller passes serviceTime as serviceSerial. The server
        // message is always shown, and on code 0 this screen closes after opening the booking
        // display.
        try {
            HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.SUB_MY_SERVICE_APPOINTMENT);
            new AsyncTaskHandler(new AsyncTaskCallback() {

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskComplete(String returnMessage) {

                    try {
                        returnMessage = String.valueOf(returnMessage);
                        Log.e(TAG, "申请预报请求结果:" + returnMessage);
                        Result result = MyGson.fromJson(returnMessage, Result.class);
                        DisplayToast(result.getMessage());
                        if (result.getCode() == 0) {
                            Map myReserve =(Map)result.getData();
                            mIntent = new Intent(VaccineReserveActivity.this, ReserveShowActivity.class);
                            mIntent.putExtra("myReserve", MyGson.toJson(result.getData()));
                            mIntent.putExtra("type", 1);
                            ToolsUtil.showActivity(activity, mIntent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskBegin() {

                }

            }, task).execute(user, username, org, orgname, address, applyTime, serviceSerial);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取预约时间数据
     *
     * @param org
     * @param date
     * @param time
     */
    public void getVaccineTime(String org, String date, String time, String planSerial, String sex) {
        // Fetches slots. A time of "0" stores morning results, "" stores service results and
        // anything else stores afternoon results. A non-zero code or null data empties all three
        // lists.
        HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.GET_TIME_TABS);
        new AsyncTaskHandler(new AsyncTaskCallback() {

            @Override
            public void OnTaskFailed() {
                // Network failure only shows a toast and skips switchBtn, so the visible list
                // keeps its previous contents.
                DisplayToast("数据加载失败");
            }

            @Override
            public void OnTaskComplete(String returnMessage) {
                try {
                    Log.e(TAG, "获取预约时间请求结果:" + returnMessage);
                    Result result = MyGson.fromJson(returnMessage,Result.class);

                    // The cast assumes the data is a list. A different shape throws, the exception
                    // is caught below, and the finally block still refreshes the view from the
                    // unchanged lists.
                    if( result.getCode() == 0 && result.getData() != null){
                        if("0".equals(time)){
                            morningDatas = (List<Map>) result.getData();
                        }else if("".equals(time)){
                            serviceDatas = (List<Map>) result.getData();
                        }else{
                            afternoonDatas = (List<Map>) result.getData();
                        }
                    }else{
                        // One failed half-day reply also empties the other half's results, even if
                        // that reply had already arrived.
                        morningDatas.clear();
                        afternoonDatas.clear();
                        serviceDatas.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Runs after success, failure codes and parse errors alike. The same
                    // today-after-noon rule as the morning button picks which half to show.
                    if("".equals(time)){
                        switchBtn("service");
                    }else{
                        String current = DataTransferUtil.getDate("yyyy-MM-dd");
                        if (current.equals(curDay)) {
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
            }

            @Override
            public void OnTaskCancle() {

            }

            @Override
            public void OnTaskBegin() {

            }

        }, task).execute(org, date, time, planSerial, sex);

    }
}
