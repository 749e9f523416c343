/*
 * Shows the details of one vaccination reservation passed in as JSON and lets the user fill in
 * vaccine and clinic fields one at a time. onCreate binds the views and calls initView, which
 * parses the reservation, builds fillData through installData and renders it with updateView. Each
 * edit button opens InfoEditActivity with a key and the current value. onActivityResult writes the
 * returned value into fillData, redraws, and sends all fields through subData. When the
 * reservation names a project, installData takes that project's entry as fillData and hides every
 * edit button.
 */
package com.vellavex.app.activity.vaccine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.member.InfoEditActivity;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveDoneActivity extends BaseActivity {

    private String TAG = this.getClass().getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.item_name)
    TextView name;
    @BindView(R.id.item_desc)
    TextView desc;
    @BindView(R.id.item_type)
    TextView type;
    @BindView(R.id.item_model)
    TextView model;
    @BindView(R.id.item_business)
    TextView business;
    @BindView(R.id.item_price)
    TextView price;
    @BindView(R.id.item_number)
    TextView number;
    @BindView(R.id.item_unit)
    TextView unit;
    @BindView(R.id.item_method)
    TextView method;
    @BindView(R.id.item_doctor)
    TextView doctor;

    @BindView(R.id.item_model_edit)
    Button modelEdit;
    @BindView(R.id.item_business_edit)
    Button businessEdit;
    @BindView(R.id.item_price_edit)
    Button priceEdit;
    @BindView(R.id.item_number_edit)
    Button numberEdit;
    @BindView(R.id.item_unit_edit)
    Button unitEdit;
    @BindView(R.id.item_doctor_edit)
    Button doctorEdit;
    @BindView(R.id.item_method_edit)
    Button methodEdit;

    /**
     * Reservation fields parsed from the myReserve extra; it stays null when the extra is missing,
     * and initView then returns before installData or updateView read it.
     */
    private Map<String, Object> myReserve = null;
    private List<Map> projectContent;

    /**
     * Editable values keyed model, business, price, number, orgName, doctor, location and serial,
     * shared by updateView, the click handlers, onActivityResult and subData.
     */
    private Map<String, Object> fillData = new HashMap<>();

    /**
     * Request code sent with every edit launch and checked in onActivityResult; all seven editors
     * share it, so the returned key, not the code, says which field changed.
     */
    private int code = 1112;

    /**
     * Cleared in installData, together with hiding the edit buttons, when the reservation names a
     * project.
     */
    private boolean editable = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_vaccine_done, null);
        ButterKnife.bind(this, root);
        setContentView(root);
        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarDarkMode(this); // 设置沉浸式状态栏后调用，注意顺序
        initTopBar();
        initView();
    }

    public void initView() {
        try {
            // Without the myReserve extra the screen keeps the layout's default texts and fillData
            // stays an empty map.
            String myReserve_str = getIntent().getStringExtra("myReserve");
            if (myReserve_str == null)
                return;
            Log.e(TAG, "当前接种详情！:" + " " + myReserve_str);
            // Any parse or lookup error in these three steps is caught below and only printed,
            // which can leave the screen partly filled.
            myReserve = MyGson.fromJson(myReserve_str);
            installData();
            updateView();

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void installData() {
        // Starts from a template with an empty string for every editable key plus the
        // reservation's serial, so updateView and subData find each key even when no project entry
        // matches.
        this.fillData = MyGson.fromJson("{\"model\":\"\",\"business\":\"\",\"price\":\"\"," +
                "\"number\":\"\",\"orgName\":\"\",\"doctor\":\"\",\"location\":\"\",\"serial\":\"" + myReserve.get("serial") + "\"}");
        //判断是否需要加载data
        String projectData = this.myReserve.get("project") == null ?
                "" : this.myReserve.get("project").toString();

        // projectContent is parsed as a list only when its text contains a bracket; otherwise the
        // template above stays as fillData.
        if (this.myReserve.get("projectContent") != null && this.myReserve.get("projectContent").toString().contains("[")) {
            this.projectContent = MyGson.fromJsonList(this.myReserve.get("projectContent").toString());
            for (Map item : this.projectContent) {
                // When an entry's serial equals the reservation's project, that entry map itself
                // becomes fillData; the loop does not stop, so a later match would replace an
                // earlier one.
                if (projectData.equals(item.get("serial").toString())) {
                    this.fillData = item;
                    // Because fillData is the same map, this swaps the project serial for the
                    // reservation serial, which subData then sends. For example, project P7 with
                    // entries P1 and P7 and reservation serial R3 gives fillData equal to the P7
                    // entry with serial R3.
                    item.put("serial", this.myReserve.get("serial").toString());
                }
            }
        }
        //是否符合编辑条件
        if (!StringUtils.isNullOrEmpty(projectData)) {
            // Any non-empty project locks the screen, even when no entry matched and fillData is
            // still the blank template.
            editable = false;
            this.modelEdit.setVisibility(View.GONE);
            this.businessEdit.setVisibility(View.GONE);
            this.priceEdit.setVisibility(View.GONE);
            this.numberEdit.setVisibility(View.GONE);
            this.unitEdit.setVisibility(View.GONE);
            this.doctorEdit.setVisibility(View.GONE);
            this.methodEdit.setVisibility(View.GONE);
        }

    }


    public void updateView() {

        this.name.setText(this.myReserve.get("vaccineName").toString());
        // Dose counts are parsed as floats and truncated to ints, so values like 2.0 and 3.0 show
        // as 2 and 3 in the dose label.
        this.desc.setText("(第" + Float.valueOf(myReserve.get("dose").toString()).intValue() + "剂/共" + Float.valueOf((this.myReserve.get("sumDose").toString())).intValue() + "剂)");
        this.type.setText(this.myReserve.get("vaccineType").toString());
        // Each field falls back to an empty string when fillData lacks the key or holds null.
        this.model.setText(this.fillData.get("model") == null ? "" : this.fillData.get("model").toString());

        this.business.setText(this.fillData.get("business") == null ? "" : this.fillData.get("business").toString());
        this.number.setText(this.fillData.get("number") == null ? "" : this.fillData.get("number").toString());
        // The method text shows the location key and the unit text below shows orgName, the same
        // keys the method and unit editors write.
        this.method.setText(this.fillData.get("location") == null ? "" : this.fillData.get("location").toString());
        this.number.setText(this.fillData.get("number") == null ? "" : this.fillData.get("number").toString());
        this.unit.setText(this.fillData.get("orgName") == null ? "" : this.fillData.get("orgName").toString());
        this.doctor.setText(this.fillData.get("doctor") == null ? "" : this.fillData.get("doctor").toString());
        this.price.setText(this.fillData.get("price") == null ? "" : this.fillData.get("price").toString());
    }


    private void initTopBar() {
        // The back button finishes the activity and then replaces the exit transition with a slide
        // out to the right.
        QMUIAlphaImageButton backButton = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        backButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("接种详情").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    @OnClick(R.id.item_model_edit)
    public void modelClick(View v) {
        // The editor receives a title, the fillData key it edits and the current value; it must
        // hand the same key back so onActivityResult updates the right entry.
        this.mIntent = new Intent(getApplication(), InfoEditActivity.class);
        this.mIntent.putExtra("title", "疫苗规格");
        this.mIntent.putExtra("key", "model");
        this.mIntent.putExtra("data", this.fillData.get("model") == null ? "" : this.fillData.get("model").toString());
        ToolsUtil.showActivityResult(ReserveDoneActivity.this, this.mIntent, code);
    }

    @OnClick(R.id.item_business_edit)
    public void businessClick(View v) {
        this.mIntent = new Intent(getApplication(), InfoEditActivity.class);
        this.mIntent.putExtra("title", "疫苗厂家");
        this.mIntent.putExtra("key", "business");
        this.mIntent.putExtra("data", this.fillData.get("business") == null ? "" : this.fillData.get("business").toString());
        ToolsUtil.showActivityResult(ReserveDoneActivity.this, this.mIntent, code);
    }

    @OnClick(R.id.item_price_edit)
    public void priceClick(View v) {
        this.mIntent = new Intent(getApplication(), InfoEditActivity.class);
        this.mIntent.putExtra("title", "疫苗价格");
        this.mIntent.putExtra("key", "price");
        this.mIntent.putExtra("data", this.fillData.get("price") == null ? "" : this.fillData.get("price").toString());
        ToolsUtil.showActivityResult(ReserveDoneActivity.this, this.mIntent, code);
    }

    @OnClick(R.id.item_number_edit)
    public void numberClick(View v) {
        this.mIntent = new Intent(getApplication(), InfoEditActivity.class);
        this.mIntent.putExtra("title", "疫苗批号");
        this.mIntent.putExtra("key", "number");
        this.mIntent.putExtra("data", this.fillData.get("number") == null ? "" : this.fillData.get("number").toString());
        ToolsUtil.showActivityResult(ReserveDoneActivity.this, this.mIntent, code);
    }

    @OnClick(R.id.item_unit_edit)
    public void setUnitClick(View v) {
        this.mIntent = new Intent(getApplication(), InfoEditActivity.class);
        this.mIntent.putExtra("title", "接种单位");
        this.mIntent.putExtra("key", "orgName");
        this.mIntent.putExtra("data", this.fillData.get("orgName") == null ? "" : this.fillData.get("orgName").toString());
        ToolsUtil.showActivityResult(ReserveDoneActivity.this, this.mIntent, code);
    }

    @OnClick(R.id.item_doctor_edit)
    public void doctorClick(View v) {
        this.mIntent = new Intent(getApplication(), InfoEditActivity.class);
        this.mIntent.putExtra("title", "接种医生");
        this.mIntent.putExtra("key", "doctor");
        this.mIntent.putExtra("data", this.fillData.get("doctor") == null ? "" : this.fillData.get("doctor").toString());
        ToolsUtil.showActivityResult(ReserveDoneActivity.this, this.mIntent, code);
    }

    @OnClick(R.id.item_method_edit)
    public void methodClick(View v) {
        this.mIntent = new Intent(getApplication(), InfoEditActivity.class);
        this.mIntent.putExtra("title", "接种方式");
        this.mIntent.putExtra("key", "location");
        this.mIntent.putExtra("data", this.fillData.get("location") == null ? "" : this.fillData.get("location").toString());
        ToolsUtil.showActivityResult(ReserveDoneActivity.this, this.mIntent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Only positive result codes pass, so Activity.RESULT_OK, which is -1, is not accepted;
        // the editor must return a positive code together with key and data extras.
        if (resultCode > 0 && requestCode == code) {
            String key = i.getStringExtra("key");
            String data = i.getStringExtra("data");
            // The returned key is stored as given, so a key outside the eight known ones would be
            // kept in fillData but neither shown nor sent.
            this.fillData.put(key, data);
            Log.e(TAG, "onActivityResult: " + MyGson.toJson(this.fillData));
            this.updateView();
            // Every single edit submits all eight values at once, not just the changed one.
            this.subData();
        }
    }


    public void subData() {
        try {
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.FILL_MY_RESERVE);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {


                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String _result = String.valueOf(result);
                        Log.e(TAG, "补充接种详情信息请求结果:" + _result);
                        // The reply is parsed as a Result and its message is shown as a toast; a
                        // parse error is only printed.
                        Result jsonObject = MyGson.fromJson(_result, Result.class);
                        ReserveDoneActivity.this.DisplayToast(jsonObject.getMessage());
                        jsonObject.getCode();

                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }

                // A failed task shows a load-failure toast and leaves fillData as edited, so the
                // screen keeps showing the new values.
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskCancle() {

                }
            }, httpTaskHelper);

            // Values go in as positional varargs in this order: serial, model, business, price,
            // number, orgName, doctor, location; reordering them changes which value lands in each
            // slot.
            asyncTaskHandler.execute(
                    this.fillData.get("serial"),
                    this.fillData.get("model"),
                    this.fillData.get("business"),
                    this.fillData.get("price"),
                    this.fillData.get("number"),
                    this.fillData.get("orgName"),
                    this.fillData.get("doctor"),
                    this.fillData.get("location")
            );
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

}
