/*
 * Shows a calendar that marks period days and predicted ovulation days, next to a list of period
 * records, all loaded from the server. onCreate and onResume fetch the user's settings
 * (getSetData) and records (getData). getData fills the list, clears the calendar marks and, from
 * record 0, marks eleven cycles through computerMenstruation. Paging to another month calls
 * getNearData, which adds one more cycle from the second record returned. Tapping the first list
 * row opens a popup whose options open a date picker, a bottom sheet or a delete dialog; their
 * replies reach mHandler, which calls subData, and a successful save or delete runs getData again.
 * recordDatas backs the adapter, and its index 0 is the only record that can be edited, while
 * menstruationSet must have loaded before a new record can be posted.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.MenstruationAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Receives calendar select, month and year events, and click events from the popup's option views,
 * which initPopView wires to this activity.
 */
public class MenstruationActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener, View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.set_days)
    TextView setDays;
    @BindView(R.id.year_month)
    TextView yearMonth;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;
    /**
     * Replaced by the calendar's current year in initView and by the selected year in
     * onCalendarSelect.
     */
    private int mYear =2019;
    /**
     * A date string without zero padding, "year-month-day". initData, onCalendarSelect and every
     * getSchemeCalendar call overwrite it.
     */
    private String mday = "";
    /**
     * Built in onCreate over recordDatas. The network callbacks call notifyDataSetChanged on it,
     * so it must exist before any response arrives.
     */
    private MenstruationAdapter recordListAdaper;
    @BindView(R.id.record_list_view)
    RecyclerView recordListView;
    /**
     * Elements are untyped maps parsed by Gson, read by the keys "serial", "day", "period" and
     * "menstruation". Index 0 is the record that the popup edits or removes.
     */
    private LinkedList<Map> recordDatas = new LinkedList<Map>();//保存经期记录的数据
    /**
     * Replaced whole by the server map in getSetData. mHandler case 234 needs its "continueDays"
     * and "periodDays" keys, and onSetClick sends it as JSON to the settings screen.
     */
    private Map<String, Object> menstruationSet = new HashMap<>();//经期设置
    /**
     * Set each time the first row is tapped. onClick dismisses it after any popup option is
     * chosen.
     */
    private QMUIPopup statePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so ButterKnife can bind the @BindView fields to this root
        // before any of them is used in initTopBar and initView.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_menstruation, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
        QMUIStatusBarHelper.translucent(this);//设置状态栏透明
        QMUIStatusBarHelper.setStatusBarDarkMode(this);//状态栏字体改成白色的
        initTopBar();//初始化TopBar
        initView();//初始化视图
        initData();//初始化数据
        // onResume also calls getSetData and getData, so the data is fetched again each time the
        // activity comes back to the foreground.
        getSetData();//获取当前的经期设置
        recordListView.setLayoutManager(new LinearLayoutManager(this));
        recordListAdaper = new MenstruationAdapter(this, recordDatas);
        // Only the first row opens the edit popup. Its options act on recordDatas.get(0), so the
        // position check keeps the popup and the data it edits the same record.
        recordListAdaper.setOnItemClickListener(new MenstruationAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {//修改经期记录
                if (position > 0) {//只能修改最近一次的经期记录
                    return;
                }
                View pop = initPopView();
                // The popup is rebuilt on every tap, from a fresh view from initPopView, and kept
                // in statePopup so that onClick can close it.
                statePopup = QMUIPopups.popup(getBaseContext(), QMUIDisplayHelper.dp2px(getBaseContext(), 250))
                        .preferredDirection(1)
                        .view(pop)
                        .skinManager(QMUISkinManager.defaultInstance(getBaseContext()))
                        .edgeProtection(QMUIDisplayHelper.dp2px(getBaseContext(), 0))
                        .dimAmount(0.6f)
                        .offsetX(QMUIDisplayHelper.dp2px(getBaseContext(), 20))
                        .offsetYIfBottom(QMUIDisplayHelper.dp2px(getBaseContext(), 5))
                        .shadow(true)
                        .arrow(true)
                        .animStyle(3)
                        .onDismiss(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        })
                        .show(parent);
            }
        });
        recordListView.setAdapter(recordListAdaper);
        // Called after setAdapter because its callback notifies recordListAdaper.
        getData();//获取经期记录数据
    }

    /**
     * Adds a back button that closes the screen with a slide-out animation, a text button that
     * opens the history screen, and a white title on a transparent separator.
     */
    private void initTopBar() {
        QMUIAlphaImageButton leftButton = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        leftButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);//页面滑动到右边
            }
        });
        Button rightButton = mTopBar.addRightTextButton("历史记录", 0);
        rightButton.setTextSize(12);
        rightButton.setTextColor(getResources().getColor(R.color.colorWhite));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(MenstruationActivity.this, MenstuationRecordActivity.class);
                ToolsUtil.showActivity(MenstruationActivity.this, mIntent);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("经期记录").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * Registers this activity for the calendar's select, year and month events. It shows the
     * current month zero-padded, so month 3 shows as "03".
     */
    protected void initView() {
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mYear=mCalendarView.getCurYear();
        yearMonth.setText(mCalendarView.getCurYear() + "-" + String.format("%02d", mCalendarView.getCurMonth()));//显示当前年月
    }

    /**
     * All four option views, including men_cancel, use this activity as their click listener.
     * onClick dismisses statePopup after any of them.
     */
    private View initPopView() {
        View pop = LayoutInflater.from(this).inflate(R.layout.popup_mestruation, null, false);
        //弹窗各选项的点击事件
        pop.findViewById(R.id.men_day).setOnClickListener(this);
        pop.findViewById(R.id.men_period).setOnClickListener(this);
        pop.findViewById(R.id.men_remove).setOnClickListener(this);
        pop.findViewById(R.id.men_cancel).setOnClickListener(this);
        return pop;
    }

    /**
     * Month and day are not padded here, unlike the yearMonth label.
     */
    protected void initData() {
        mday=mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
    }


    /**
     * Runs after onCreate on first start as well, so the settings and the records are both
     * requested twice then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSetData();
        getData();
    }

    /**
     * Builds one map of calendar marks for eleven cycles, starting from startDay, and adds them to
     * the calendar in a single call. For each cycle it marks mestDays period days, then ten
     * ovulation days around the day that falls 14 days before the next cycle's start. Example:
     * mestDays 5 and setDays 28 give period offsets 0–4, ovulation offsets 9–18, then 28–32 and
     * 37–46, and so on.
     */
    public void computerMenstruation(String startDay, int mestDays, int setDays) {
        Log.e(TAG, "computerMenstruation: 参数" + setDays + " " + mestDays);
        Date startDate = DataTransferUtil.string2Date("yyyy-MM-dd", startDay);//上次经期的第一天的日期
        Log.e(TAG, "computerMenstruation: " + startDate);
        String startDayNext = DataTransferUtil.getNextDay(mestDays, "yyyy-MM-dd", startDate);//上次经期结束后的第一天日期
        String nextDay = DataTransferUtil.getNextDay(setDays, "yyyy-MM-dd", startDate);//下次经期的第1天日期
        Log.e(TAG, "computerMenstruation: " + startDayNext+" "+nextDay);
        Calendar calendar;
        Map<String, Calendar> map = new HashMap<>();

        // i runs from 1 to 11, so exactly eleven cycles are marked.
        for (int i = 1; i < 12; i++) {//计算11个周期的数据
            // With setDays 28, cycle i=3 starts at offset 56 from startDate.
            int start = (i - 1) * setDays;//计算第N个经期的开始天数差
            for (int k = start; k < start + mestDays; k++) {//循环计算其中的每一天的日期

                // Each day comes back as a "yyyy-MM-dd" string. It is split on "-" into the year,
                // month and day that the scheme Calendar needs.
                String day = DataTransferUtil.getNextDay(k, "yyyy-MM-dd", startDate);
                int year = Integer.valueOf(day.split("-")[0]);
                int month = Integer.valueOf(day.split("-")[1]);
                int dayo = Integer.valueOf(day.split("-")[2]);
                calendar= getSchemeCalendar(year, month, dayo, 0xFFFF6D92, "经期");
                // The map is keyed by the Calendar's toString, so a later put for the same key
                // replaces the earlier entry.
                map.put(calendar.toString(), calendar);
            }

            //知道下次经期日期就能推算中间的排卵日期
            String midDate = DataTransferUtil.getNextDay(setDays * i, "yyyy-MM-dd", startDate);//开始日期推算下次月经时间
            Log.e(TAG, "computerMenstruation: 下次月经" + midDate);
            String midDay = DataTransferUtil.getNextDay(-14, "yyyy-MM-dd", DataTransferUtil.string2Date("yyyy-MM-dd", midDate));
            Log.e(TAG, "computerMenstruation: 下次月经" + midDate+" 中间日期："+midDay);
            Date middate = DataTransferUtil.string2Date("yyyy-MM-dd", midDay);//计算排卵日推算時间
            // k=1..5 gives the five days before midDay. With midDay at offset 14 that is offsets
            // 9–13.
            for (int k = 1; k <= 5; k++) {//计算排卵日之前的5 天
                String day = DataTransferUtil.getNextDay(-k, "yyyy-MM-dd", middate);
                int year = Integer.valueOf(day.split("-")[0]);
                int month = Integer.valueOf(day.split("-")[1]);
                int dayo = Integer.valueOf(day.split("-")[2]);
                // Period days were put first, so a key that is already present is left as a period
                // mark and is not replaced by an ovulation mark.
                if (map.get(getSchemeCalendar(year, month, dayo, 0xFFCBB9EB, "排卵").toString()) == null) {
                    calendar = getSchemeCalendar(year, month, dayo, 0xFFCBB9EB, "排卵");
                    map.put(calendar.toString(), calendar);
                }
            }
            // k=0..4 covers midDay and the four days after it, offsets 14–18 in the example, so
            // ovulation marks cover ten days in total.
            for (int k = 0; k <=4; k++) {//计算从排卵日开始的5 天
                String day = DataTransferUtil.getNextDay(k, "yyyy-MM-dd", middate);
                int year = Integer.valueOf(day.split("-")[0]);
                int month = Integer.valueOf(day.split("-")[1]);
                int dayo = Integer.valueOf(day.split("-")[2]);
                if (map.get(getSchemeCalendar(year, month, dayo, 0xFFCBB9EB, "排卵").toString()) == null) {
                    calendar = getSchemeCalendar(year, month, dayo, 0xFFCBB9EB, "排卵");
                    map.put(calendar.toString(), calendar);
                }
            }
        }

        // This only adds marks. getData clears the old marks before it calls this method.
        mCalendarView.addSchemeDate(map);
    }

    /**
     * Opens the settings screen with the current settings as JSON. Request code 920 is matched in
     * onActivityResult.
     */
    @OnClick(R.id.set_days)
    public void onSetClick() {
        mIntent = new Intent(this, MenstruationSetActivity.class);
        mIntent.putExtra("menstruationSet", MyGson.toJson(menstruationSet));
        ToolsUtil.showActivityResult(activity, mIntent, 920);
    }

    /**
     * Builds a Calendar for one day, carrying the scheme colour and text the calendar view draws.
     * It also overwrites mday with that date as a side effect.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        mday=calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        Log.e(TAG, "onCalendarOutOfRange: " + calendar);
    }

    /**
     * Only records the selected year and date in mYear and mday. Selecting a day does not start
     * any request.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        Log.e(TAG, "onCalendarSelect: " + (calendar.getMonth()) + "月" + calendar.getDay() + "日");
        mYear= calendar.getYear();
        mday=calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
    }

    @Override
    public void onYearChange(int year) {
        Log.e(TAG, "onYearChange: " + year);
    }

    /**
     * Paging to another month updates the header and asks getNearData for records near that month,
     * passed as "yyyy-MM".
     */
    @Override
    public void onMonthChange(int year, int month) {
        Log.e(TAG, "onMonthChange: " + year + " " + month);
        yearMonth.setText(year + "-" + String.format("%02d", month));
        getNearData(year + "-" + String.format("%02d", month));
    }

    /**
     * Handles only request 920 with a positive result code. It shows the returned "days" extra,
     * parsed as a float and truncated (for example "30.0" becomes 30), then refetches the
     * settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode > 0 && requestCode == 920) {
            setDays.setText("当前间隔"+ Float.valueOf(data.getStringExtra("days")).intValue() + "天");
            getSetData();
        }
    }

    /**
     * The picker allows dates from three months ago up to now. The chosen date comes back through
     * mHandler with what 234, which posts a new record.
     */
    @OnClick(R.id.year_month)
    public void doDay() {
        //获取当前日期往前三个月的日期
        String lastDate = DataTransferUtil.getNextMonth(-3, "yyyy-MM-dd");
        Date startDate = DataTransferUtil.string2Date("yyyy-MM-dd", lastDate);
        ToolsUtil.showDateTimePicker(this, "修改开始时间", mHandler, 234, null, startDate, new Date());
    }

    /**
     * Fetches the user's period settings. On code 0 with non-null data it replaces menstruationSet
     * and shows the interval. Parse errors are only printed, and a failed request shows a toast.
     */
    public void getSetData() {
        try {
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MENSTRUATION_SET);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG, "获取经期设置请求结果:" + result);
                        Result rt = MyGson.fromJson(result, Result.class);
                        if (rt.getCode() == 0 && rt.getData() != null) {
                            menstruationSet = (Map<String, Object>) rt.getData();
                            // Gson turns JSON numbers in untyped maps into doubles, so
                            // "periodDays" reads as for example 28.0, and
                            // Float.valueOf(...).intValue() turns that into 28.
                            setDays.setText("当前间隔"+Float.valueOf(menstruationSet.get("periodDays").toString()).intValue() + "天");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskCancle() {

                }
            }, httpTaskHelper);
            asyncTaskHandler.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches all period records. On code 0 it replaces recordDatas and refreshes the list, then
     * redraws the calendar marks from record 0.
     */
    public void getData() {
        try {
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MENSTRUATION);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG, "获取经期记录请求结果:" + result);
                        Result rt = MyGson.fromJson(result, Result.class);
                        if (rt.getCode() == 0) {
                            List<Map> mestruationRecord = (List<Map>) rt.getData();
                            recordDatas.clear();//清除历史数据
                            recordDatas.addAll(mestruationRecord);
                            recordListAdaper.notifyDataSetChanged();
                        }
                        // This runs whatever the response code, so a non-zero code redraws the
                        // marks from the records already held. An empty list only clears the
                        // marks.
                        if (recordDatas.size() > 0) {
                            mCalendarView.clearSchemeDate();
                            Map monst=recordDatas.get(0);
                            // "period" is the cycle length and "menstruation" the number of period
                            // days. Both arrive as doubles, for example 28.0, and are truncated to
                            // int.
                            int period = Float.valueOf(monst.get("period").toString()).intValue();
                            int menstration = Float.valueOf(monst.get("menstruation").toString()).intValue();
                            // The arguments are the start day, then the period length, then the
                            // cycle length, matching computerMenstruation's startDay, mestDays and
                            // setDays.
                            computerMenstruation(monst.get("day").toString(),menstration, period);//计算经期
                        }else{
                            mCalendarView.clearSchemeDate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskCancle() {

                }
            }, httpTaskHelper);
            asyncTaskHandler.execute("", 0, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the delete request without running it. The caller hands the returned handler to the
     * confirmation dialog. On success it drops the entry at index locally, then refetches the
     * whole list.
     */
    public AsyncTaskHandler removeData(final int index) {
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.REMOVE_MENSTRUATION);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {

            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "删除经期记录请求结果:" + result);
                    Result rt = MyGson.fromJson(result, Result.class);
                    if (rt.getCode() == 0) {
                        recordDatas.remove(index);
                        recordListAdaper.notifyDataSetChanged();
                        // The refetch replaces recordDatas completely and redraws the calendar
                        // marks, so the local remove above only updates the list until the
                        // response arrives.
                        getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskFailed() {
                DisplayToast("数据加载失败");
            }

            @Override
            public void OnTaskCancle() {

            }
        }, httpTaskHelper);
        return asyncTaskHandler;
    }

    public void checkData() {

    }
    /**
     * Marks a single cycle the same way computerMenstruation does for each of its eleven: mestDays
     * period days from startDate, then ovulation days offset −5 to +4 from the day 14 days before
     * the next start. Note that this parameter order puts setDays before mestDays.
     */
    public void checkNearDate(Date startDate,int setDays,int mestDays){
        Map<String, Calendar> map = new HashMap<>();

        //知道下次经期日期就能推算中间的排卵日期
        String midDate = DataTransferUtil.getNextDay(setDays, "yyyy-MM-dd", startDate);//开始日期推算下次月经时间
        Log.e(TAG, "computerMenstruation: 相邻下次月经" + midDate);
        String midDay = DataTransferUtil.getNextDay(-14, "yyyy-MM-dd", DataTransferUtil.string2Date("yyyy-MM-dd", midDate));
        Log.e(TAG, "computerMenstruation: 相邻下次月经" + midDate+" 相邻中间日期："+midDay);
        Date middate = DataTransferUtil.string2Date("yyyy-MM-dd", midDay);//计算排卵日推算時间

        // With mestDays 5 this puts offsets 0–4 from startDate.
        for (int k = 0; k < mestDays; k++) {//循环计算其中的每一天的日期
            String day = DataTransferUtil.getNextDay(k, "yyyy-MM-dd", startDate);
            int year = Integer.valueOf(day.split("-")[0]);
            int month = Integer.valueOf(day.split("-")[1]);
            int dayo = Integer.valueOf(day.split("-")[2]);
            Log.e(TAG, "checkNearDate:经期 "+day );
            map.put(getSchemeCalendar(year, month, dayo, 0xFFFF6D92, "经期").toString(), getSchemeCalendar(year, month, dayo, 0xFFFF6D92, "经期"));
        }

        for (int k = 1; k <= 5; k++) {//计算排卵日之前的5 天
            String day = DataTransferUtil.getNextDay(-k, "yyyy-MM-dd", middate);
            int year = Integer.valueOf(day.split("-")[0]);
            int month = Integer.valueOf(day.split("-")[1]);
            int dayo = Integer.valueOf(day.split("-")[2]);
            Log.e(TAG, "checkNearDate:排卵 "+day );
            // Same rule as in computerMenstruation: a key that already holds a period mark keeps
            // it.
            if (map.get(getSchemeCalendar(year, month, dayo, 0xFFCBB9EB, "排卵").toString()) == null) {
                map.put(getSchemeCalendar(year, month, dayo, 0xFFCBB9EB, "排卵").toString(), getSchemeCalendar(year, month, dayo, 0xFFCBB9EB, "排卵"));
            }
        }
        for (int k = 0; k <=4; k++) {//计算从排卵日开始的5 天
            String day = DataTransferUtil.getNextDay(k, "yyyy-MM-dd", middate);
            int year = Integer.valueOf(day.split("-")[0]);
            int month = Integer.valueOf(day.split("-")[1]);
            int dayo = Integer.valueOf(day.split("-")[2]);
            Log.e(TAG, "checkNearDate:排卵 "+day );
            if (map.get(getSchemeCalendar(year, month, dayo, 0xFFCBB9EB, "排卵").toString()) == null) {
                map.put(getSchemeCalendar(year, month, dayo, 0xFFCBB9EB, "排卵").toString(), getSchemeCalendar(year, month, dayo, 0xFFCBB9EB, "排卵"));
            }
        }
        // The marks are added to those already shown, without clearing, so the month's
        // neighbouring cycle appears next to the cycles getData drew.
        mCalendarView.addSchemeDate(map);
    }

    /**
     * Requests the records near the given "yyyy-MM" month. It acts only when at least two come
     * back, and then draws one cycle from the entry at index 1 through checkNearDate.
     */
    public void getNearData(String month) {
        try {
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_NEAR_MENSTRUATION);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG, "获取当月相近的经期记录请求结果:" + result);
                        Result rt = MyGson.fromJson(result, Result.class);
                        if (rt.getCode() == 0) {
                            List<Map>mestruationRecord = (List<Map>) rt.getData();
                            // With fewer than two entries nothing is drawn and no toast is shown.
                            if (mestruationRecord.size()>=2){
                                Date startDate = DataTransferUtil.string2Date("yyyy-MM-dd",mestruationRecord.get(1).get("day").toString() );//上次经期的第一天的日期
                                Log.e(TAG, "OnTaskComplete:>>> "+startDate );
                                checkNearDate(startDate,
                                        Float.valueOf(mestruationRecord.get(1).get("period").toString()).intValue(),
                                        Float.valueOf(mestruationRecord.get(1).get("menstruation").toString()).intValue());
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskCancle() {

                }
            }, httpTaskHelper);
            asyncTaskHandler.execute(month);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a period record. An empty serial is used by mHandler case 234 for a new record. Cases
     * 237 and 235 pass record 0's serial with changed values. The server message is always shown
     * as a toast.
     */
    public void subData(String serial, String day, int menstruation, int period) {
        try {
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_MENSTRUATION);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Log.e(TAG, "发布经期记录请求结果:" + result);
                        Result rt = MyGson.fromJson(result, Result.class);
                        DisplayToast(rt.getMessage());//提示返回信息


                        // The list is refreshed only when the code is 0 and data is present.
                        if (rt.getCode() == 0&&rt.getData()!=null) {
                            getData();//刷新经期记录
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskCancle() {

                }
            }, httpTaskHelper);
            asyncTaskHandler.execute(serial, day, menstruation, period);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从底部弹出的 ActionSheet
     *
     * @param gravityCenter 是否展示在屏幕中间
     * @param addCancelBtn  是否展示取消按钮
     * @param addHeaderView 是否增加 header view
     * @param title         title 文案
     * @param itemNum       最大天数
     * @param canDrag       是否可以下拉关闭
     * @param needRightMark 是否显示选中标记
     */
    private void showSimpleBottomSheetList(boolean gravityCenter,
                                           boolean addCancelBtn,
                                           boolean addHeaderView,
                                           CharSequence title,
                                           int itemNum,
                                           boolean canDrag,
                                           boolean needRightMark) {
        // Lists "3天" up to itemNum. With itemNum 15 that is 13 items, positions 0–12, and a click
        // posts what 235 to mHandler with the day count.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        builder.setGravityCenter(gravityCenter)
                .setSkinManager(QMUISkinManager.defaultInstance(this))
                .setTitle(title)
                .setAddCancelBtn(addCancelBtn)
                .setAllowDrag(canDrag)
                .setNeedRightMark(needRightMark)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        // Items start at "3天", so position p is "(p+3)天". The key spelling
                        // "peroid" must match the read in mHandler case 235.
                        bundle.putInt("peroid",position + 3);
                        message.what = 235;
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                });
        if (needRightMark) {
            builder.setCheckedIndex(40);
        }
        // The first item is 3, which is why the click handler adds 3 to the position.
        for (int i = 3; i <= itemNum; i++) {
            builder.addItem(i + "天");
        }
        builder.build().show();
    }

    /**
     * Handles the popup options: men_day opens a date picker replying with what 237, men_period
     * opens the day-count sheet, and men_remove opens a confirmation dialog that carries
     * removeData(0) and record 0's serial. men_cancel has no case, but the popup is still
     * dismissed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.men_day://修改开始日期
                //获取当前日期往前三个月的日期
                String lastDate = DataTransferUtil.getNextMonth(-3, "yyyy-MM-dd");
                Date startDate = DataTransferUtil.string2Date("yyyy-MM-dd", lastDate);
                ToolsUtil.showDateTimePicker(this, "修改开始时间", mHandler, 237, null, startDate, new Date());
                break;
            case R.id.men_period:
                // Passes 15 as itemNum, so the choices run from 3 to 15 days.
                showSimpleBottomSheetList(true, true, false, "选择天数", 15, true, true);
                break;
            case R.id.men_remove:
                Log.e(TAG, "onClick:  要删除的"+MyGson.toJson(recordDatas.get(0)));
                ToolsUtil.showMessageNegativeDialog(this, removeData(0),recordDatas.get(0).get("serial").toString());
                break;

        }
        statePopup.dismiss();
    }

    /**
     * Created while the activity is being constructed, so its messages are handled on that thread
     * and may update views. Each case reads the extras its sender put: "day" for 234 and 237,
     * "peroid" for 235.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both settings keys must have loaded. Otherwise it shows the load-failure toast
                // and posts nothing.
                case 234://选择经期开始日期后发布新记录
                    String day = msg.getData().getString("day");
                    Log.e(TAG, "handleMessage: " + MyGson.toJson(menstruationSet));
                    if (menstruationSet.get("continueDays") == null || menstruationSet.get("periodDays") == null) {
                        DisplayToast("数据加载失败");
                        break;
                    }
                    // A new record takes its period length from continueDays and its cycle length
                    // from periodDays, each truncated from the double Gson produced.
                    subData("", day, Float.valueOf(menstruationSet.get("continueDays").toString()).intValue(), Float.valueOf(menstruationSet.get("periodDays").toString()).intValue());
                    break;
                case 237://修改经期开始日期
                    String dayold = msg.getData().getString("day");
                    Map mapData=recordDatas.get(0);
                    // Keeps record 0's serial and both lengths and changes only its start day.
                    subData(mapData.get("serial").toString(), dayold, Float.valueOf(mapData.get("menstruation").toString()).intValue(), Float.valueOf(mapData.get("period").toString()).intValue());
                    break;
                case 235://修改经期天数
                    //重新计算并发布
                    int peroid = msg.getData().getInt("peroid",0);
                    Log.e(TAG, "handleMessage: " + MyGson.toJson(menstruationSet));
                    Map mapDatalast=recordDatas.get(0);
                    Log.e(TAG, "handleMessage: "+MyGson.toJson(mapDatalast));
                    // Keeps record 0's serial, start day and cycle length. The value read from
                    // the bundle is sent as the period length.
                    subData(mapDatalast.get("serial").toString(), mapDatalast.get("day").toString(), peroid, Float.valueOf( mapDatalast.get("period").toString()).intValue());
                    break;
            }
        }
    };
}
