/*
 * Lets the user set the last period date, the period length and the cycle length, then posts them
 * to the server. The screen opens prefilled from a JSON string passed in the launching intent.
 * Tapping a field opens either a date picker or a bottom-sheet list of day counts, and the choice
 * is written straight into that field's TextView. The submit button sends the three TextViews'
 * texts as shown. On a zero result code it hands the cycle length back to the caller and closes.
 */
package com.vellavex.app.activity.member;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.HashMap;
import java.util.Map;

public class MenstruationSetActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.last_time)
    TextView lastTimeEdit;
    @BindView(R.id.continue_day)
    TextView daysEdit;
    @BindView(R.id.period_day)
    TextView periodEdit;
    private String TAG = getClass().getSimpleName();
    /**
     * Starts empty, so when no settings are passed in, every lookup in initView returns null and
     * each field shows its placeholder prompt.
     */
    private Map<String,Object> menstruationSet = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated and bound before it becomes the content view, so the bound fields
        // are already set when initTopBar and initView read them.
        View viewContent = LayoutInflater.from(this).inflate(R.layout.activity_menstruation_set, null);
        ButterKnife.bind(this, viewContent);
        setContentView(viewContent);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();
    }

    private void initTopBar() {
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_b,  0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Runs after finish, with slide_still for the screen underneath and
                // slide_out_right for this one.
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("经期设置");
    }

    public void initView(){
        String setStr = getIntent().getStringExtra("menstruationSet");
        // A blank or missing extra keeps the empty map, so all three fields fall back to their
        // placeholders.
        if(!StringUtils.isBlank(setStr))
            menstruationSet = MyGson.fromJson(setStr);
        lastTimeEdit.setText((menstruationSet.get("lastTime") == null) ? "选择日期" : menstruationSet.get("lastTime").toString());
        // Day counts go through Float before int, so decimal text such as "5.0" is shown as 5;
        // Integer.valueOf would reject that text.
        daysEdit.setText((menstruationSet.get("continueDays") == null) ? "选择天数" : "" + Float.valueOf(menstruationSet.get("continueDays").toString()).intValue());
        periodEdit.setText((menstruationSet.get("periodDays") == null) ? "选择天数" : "" + Float.valueOf(menstruationSet.get("periodDays").toString()).intValue());
    }


    @OnClick(R.id.sub_btn)
    public void onClick(View view) {
        // Sends the texts exactly as displayed, so a field never chosen sends its placeholder
        // prompt instead of a value.
        httpData(lastTimeEdit.getText().toString(),daysEdit.getText().toString(),periodEdit.getText().toString());
    }

    @OnClick(R.id.last_time)
    public void onLastTimeClick(View view) {
        ToolsUtil.showDatePicker(this, lastTimeEdit, null);
    }

    @OnClick(R.id.continue_day)
    public void onContinueClick(View view) {
        // A maxDay of 15 builds a list of 3 to 15 days, which is 13 items.
        showSimpleBottomSheetList(true, true, false, "选择天数", 15, true, true, (TextView) view);
    }

    @OnClick(R.id.period_day)
    public void onPeriodDayClick(View view) {
        // A maxDay of 92 builds a list of 17 to 92 days, which is 76 items.
        showSimpleBottomSheetList(true, true, false, "选择天数", 92, true, true,  (TextView) view);
    }

    public void httpData(String lastTemp, String continueDays, String periodDays) {
        try {
            HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_MENSTRUATION_SET);
            AsyncTaskCallback atc = new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }
                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String temp = String.valueOf(result);
                        Log.e(TAG, "发布经期设置请求结果:" + temp);
                        Result resultObj = MyGson.fromJson(temp, Result.class);
                        // The server's message is shown whatever the result code is.
                        DisplayToast(resultObj.getMessage());
                        if(resultObj.getCode() == 0){
                            // On code 0 the intent that started this screen is reused to return
                            // the cycle length as the extra "days" under result code 250, which
                            // the caller has to check for.
                            mIntent = getIntent();
                            mIntent.putExtra("days",periodDays);
                            setResult(250,mIntent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
                @Override
                public void OnTaskCancle() {}
            };
            // The values are passed by position: date, then period length, then cycle length.
            new AsyncTaskHandler(atc, taskHelper).execute(lastTemp, continueDays, periodDays);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showSimpleBottomSheetList(boolean isCenter, boolean addCancel, boolean isDark, CharSequence title, int maxDay, boolean lineDrag, boolean isGrid, TextView textView) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        builder.setGravityCenter(isCenter)
                .setSkinManager(QMUISkinManager.defaultInstance(this))
                .setTitle(title).setAddCancelBtn(addCancel).setAllowDrag(lineDrag)
                .setNeedRightMark(isGrid)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // Turns the tapped position back into a day count using the same start the
                        // list was built from: 3 when maxDay is 15, otherwise 17. For example,
                        // position 10 of the cycle list writes 27.
                        textView.setText((position + ((maxDay == 15)?3:17)) + "");
                    }
                });
        if (isGrid) {
            // In the cycle list, index 40 is the 57-day item.
            builder.setCheckedIndex(40);
        }
        // the duration list starts at 3 days, the cycle list at 17 days
        for (int i = ((maxDay == 15)?3:17); i <= maxDay; i++) {
            builder.addItem(i + "天");
        }
        builder.build().show();
    }
}
