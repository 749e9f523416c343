/*
 * Shows one organisation's details and its vaccine stock. The organisation arrives as a JSON
 * string in the "org" intent extra, is parsed into the shared org map, and fills four labels. Two
 * separate async requests, both keyed by the org's "serial" value, then run. One loads the stock
 * rows into vaccineDatas, which StockAdapter renders; the other loads the last change time into a
 * label. Choosing another organisation goes through HospitalActivity with request code 1027, and
 * its result replaces org and reruns the label fill and both requests.
 */
package com.vellavex.app.activity.vaccine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.StockAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HospitalStockShowActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.org_name)
    TextView name;

    @BindView(R.id.org_time)
    TextView time;

    @BindView(R.id.org_address)
    TextView address;

    @BindView(R.id.org_phone)
    TextView phone;

    @BindView(R.id.vaccine_list_view)
    RecyclerView vaccineListView;
    private StockAdapter vaccineListAdaper;

    @BindView(R.id.change_time)
    TextView changeTime;

    /**
     * The log tag is the runtime class's simple name and is used by every request callback below.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Set by initView from the launch intent and replaced by onActivityResult. Both requests and
     * the location button read it, so it must be non-null before httpData or httpChangeData runs.
     */
    private Map<String, Object> org = null;
    /**
     * Nothing in this class sets this to false, so each successful stock response replaces the
     * list instead of appending to it.
     */
    private boolean pullFlag = true;
    /**
     * StockAdapter is given this same list, so change it only in place and then notify the
     * adapter.
     */
    private LinkedList<Map> vaccineDatas = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated first so ButterKnife can bind against its root before that root
        // becomes the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_hospital_stock_show, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        // initView must run before the two requests, because both read the org serial that it
        // parses. initVaccineView must have created the adapter before the stock callback notifies
        // it.
        initView();
        initVaccineView();
        httpData();
        httpChangeData();
    }

    public void initView() {
        try {
            // A missing extra leaves org null. Any exception from parsing or from changeOrg is
            // caught and printed, and the labels keep their layout text.
            String orgStr = this.getIntent().getStringExtra("org");
            if (orgStr != null) {
                org = MyGson.fromJson(orgStr);
                changeOrg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeOrg() {
        // All four keys must be present, since calling toString on a missing value throws.
        name.setText(org.get("name").toString());
        time.setText(org.get("workTime").toString());
        address.setText(org.get("address").toString());
        phone.setText(org.get("contactNumber").toString());
    }

    public void initVaccineView() {
        vaccineListView.setLayoutManager(new LinearLayoutManager(this));
        vaccineListAdaper = new StockAdapter(this, vaccineDatas);
        vaccineListView.setAdapter(vaccineListAdaper);
    }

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
        // The top bar's bottom separator is made transparent, so no line shows under the title.
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("门诊疫苗库存");
    }

    @OnClick(R.id.org_switch)
    public void switchOrg() {
        mIntent = new Intent(this, HospitalActivity.class);
        // The organisation picked in HospitalActivity comes back through onActivityResult under
        // request code 1027.
        mIntent.putExtra("optionType", 1);
        ToolsUtil.showActivityResult(activity, mIntent, 1027);
    }

    @OnClick(R.id.location)
    public void location() {
        try {
            // Without lat or lng, the click does nothing.
            if (org.get("lat") != null && org.get("lng") != null) {
                // Double.valueOf throws on a non-numeric coordinate. That lands in the same catch
                // as a missing map app, so both cases show the same toast.
                double[] startLocation = new double[]{
                        Double.valueOf(org.get("lat").toString()),
                        Double.valueOf(org.get("lng").toString())
                };
                // Open the organisation's position in the AMap app
                StringBuilder builder = new StringBuilder();
                builder.append("androidamap://viewMap?sourceApplication=com.vellavex.app");
                builder.append("&poiname=").append(Uri.encode(org.get("name").toString()));
                // Index 0 holds the lat value and goes into lat; index 1 holds the lng value and
                // goes into lon.
                builder.append("&lat=").append(startLocation[0]);
                builder.append("&lon=").append(startLocation[1]);
                builder.append("&dev=0");
                Log.e(TAG, "location: " + builder.toString());
                mIntent = new Intent();
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri = Uri.parse(builder.toString());
                mIntent.setData(uri);
                // If no installed app handles the androidamap scheme, startActivity throws
                // ActivityNotFoundException and the catch shows the toast saying the map app is
                // not installed.
                startActivity(mIntent);
            }
        } catch (Exception e) {
            e.getMessage();
            DisplayToast("您尚未安装高德地图");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only positive result codes are handled. RESULT_OK is -1 and RESULT_CANCELED is 0, so the
        // picker must return RESULT_FIRST_USER or higher for a switch to take effect.
        if (resultCode > 0) {
            switch (requestCode) {
                case 1027: {
                    // org is replaced as a whole before the labels and both requests read it.
                    org = MyGson.fromJson(data.getStringExtra("org"));
                    changeOrg();
                    // Both the stock list and the change-time label are reloaded here.
                    httpData();
                    httpChangeData();
                    break;
                }
            }
        }
    }


    public void httpData() {
        // Builds the stock request: the callback handles the parsed response and execute passes
        // the org serial as the only argument.
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_VACCINE_STOCK);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    Result res = MyGson.fromJson(result, Result.class);
                    // Only code 0 changes the list. Any other code, or a parse failure caught
                    // below, leaves the current rows on screen.
                    if (res.getCode() == 0) {
                        if (pullFlag) {
                            vaccineDatas.clear();
                        }
                        // The payload is used as a raw List of row maps, which StockAdapter reads
                        // directly.
                        List list = (List) res.getData();
                        vaccineDatas.addAll(list);
                        vaccineListAdaper.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        }, httpTaskHelper);
        // The org's serial is the only request argument.
        asyncTaskHandler.execute(org.get("serial").toString());
    }

    public void httpChangeData() {
        // Same flow as httpData, but against the stock-change endpoint, and the result only
        // updates changeTime.
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_VACCINE_STOCK_CHANGE);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    Result res = MyGson.fromJson(result, Result.class);
                    // Unlike the stock call, this one checks for a null payload before casting it
                    // to a map.
                    if (res.getCode() == 0 && res.getData() != null) {
                        Map data = (Map) res.getData();
                        // Keeps the first 16 characters of subTime. A shorter value throws
                        // StringIndexOutOfBoundsException, which the catch swallows, so the label
                        // keeps its previous text.
                        changeTime.setText(data.get("subTime").toString().substring(0, 16));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        }, httpTaskHelper);
        // Uses the same org serial as the stock request, so both requests describe the same
        // organisation.
        asyncTaskHandler.execute(org.get("serial").toString());
    }

}
