/*
 * Shows details of one vaccine: initTopBar parses the JSON "vaccine" extra and sets the title,
 * initView fills five text fields from that map, and httpData asks HttpConfig.GET_VACCINE for
 * fresh details by the vaccine name. The call order in onCreate matters because initView and
 * httpData both read the map that initTopBar fills. A successful reply replaces the map and
 * rewrites the same five fields.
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

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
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

public class VaccineShowActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.ins_fullname)
    TextView fullname;
    @BindView(R.id.ins_location)
    TextView location;
    @BindView(R.id.ins_apply)
    TextView apply;
    @BindView(R.id.ins_tips)
    TextView tips;
    @BindView(R.id.ins_reaction)
    TextView reaction;
    /**
     * Starts empty, is replaced by the parsed extra in initTopBar, and again by the server data in
     * httpData.
     */
    private Map<String, Object> vaccine = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before inflating so the layout is laid out with the notch settings already applied.
        ToolsUtil.setAndroidNotchScreen(this, true, true);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_vaccine_show, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        initTopBar();
        initView();
        httpData();
    }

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
        // Parsing here, before initView and httpData run, is what makes the map available to them.
        vaccine = MyGson.fromJson(getIntent().getStringExtra("vaccine"));
        // A missing vaccineName gives an empty title; the title text is white to match the dark
        // status bar mode.
        mTopBar.setTitle(vaccine.get("vaccineName") == null ? "" : vaccine.get("vaccineName").toString()).setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * Each field shows empty text when its key is absent.
     */
    public void initView() {
        fullname.setText(vaccine.get("name") == null ? "" : vaccine.get("name").toString());
        location.setText(vaccine.get("method") == null ? "" : vaccine.get("method").toString());
        tips.setText(vaccine.get("notice") == null ? "" : vaccine.get("notice").toString());
        apply.setText(vaccine.get("prevention") == null ? "" : vaccine.get("prevention").toString());
        reaction.setText(vaccine.get("reaction") == null ? "" : vaccine.get("reaction").toString());
    }

    public void httpData() {
        try {
            HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.GET_VACCINE);
            AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @SuppressWarnings("unchecked")
                @Override
                public void OnTaskComplete(String result) {
                    try {
                        final String data = String.valueOf(result);
                        Log.e(TAG, "获取疫苗数据请求结果:" + data);
                        Result myResult = MyGson.fromJson(data, Result.class);
                        // Only code 0 with non-null data updates the screen; other codes change
                        // nothing silently, and only a failed request shows a toast.
                        if (myResult.getCode() == 0) {
                            if (myResult.getData() != null) {
                                vaccine = (Map<String, Object>) myResult.getData();
                                fullname.setText(vaccine.get("name") == null ? "" : vaccine.get("name").toString());
                                location.setText(vaccine.get("method") == null ? "" : vaccine.get("method").toString());
                                tips.setText(vaccine.get("notice") == null ? "" : vaccine.get("notice").toString());
                                apply.setText(vaccine.get("prevention") == null ? "" : vaccine.get("prevention").toString());
                                reaction.setText(vaccine.get("reaction") == null ? "" : vaccine.get("reaction").toString());
                            }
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
            }, task);
            // If the extra has no vaccineName, toString throws before the request starts; the
            // outer catch prints it, no request is sent, and the screen keeps the values from
            // initView.
            handler.execute(vaccine.get("vaccineName").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
