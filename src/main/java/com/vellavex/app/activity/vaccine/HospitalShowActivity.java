/*
 * Shows one organization's name, working time, address and phone from the JSON map passed under
 * "org". Tapping the location view opens the AMap app at the organization's coordinates. initView
 * parses the extra into the org field, which location later reads.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.config.BaseActivity;

import java.util.Map;

/**
 * 门店
 */
public class HospitalShowActivity extends BaseActivity {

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
    private String TAG = getClass().getSimpleName();
    /**
     * Stays null when no "org" extra was passed, and then a tap on location does nothing.
     */
    private Map<String, Object> org = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_hospital_show, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);

        QMUIStatusBarHelper.translucent(this);// 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        initTopBar();
        initView();
    }

    public void initView() {
        try {
            String org = getIntent().getStringExtra("org");
            if (org != null) {
                this.org = MyGson.fromJson(org);
                // If a key is missing, toString throws and the catch below skips the remaining
                // fields; for example, a map without "workTime" leaves time, address and phone
                // empty.
                name.setText(this.org.get("name").toString());
                time.setText(this.org.get("workTime").toString());
                address.setText(this.org.get("address").toString());
                phone.setText(this.org.get("contactNumber").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化顶部
     */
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
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("接种单位");
    }

    @OnClick(R.id.location)
    public void location() {
        try {
            // Both coordinates must be present, otherwise the tap is ignored.
            if (org != null && org.get("lat") != null && org.get("lng") != null) {
                double[] latlng = new double[2];
                latlng[0] = Double.valueOf(org.get("lat").toString());
                latlng[1] = Double.valueOf(org.get("lng").toString());
                StringBuilder stringBuilder = new StringBuilder();
                // The androidamap scheme is handled by the AMap app, and the name is URI-encoded
                // so that spaces and non-ASCII characters survive in the query.
                stringBuilder.append("androidamap://viewMap?");
                stringBuilder.append("sourceApplication=com.vellavex.app");
                stringBuilder.append("&poiname=" + Uri.encode(org.get("name").toString()));
                stringBuilder.append("&lat=" + latlng[0]);
                stringBuilder.append("&lon=" + latlng[1]);
                stringBuilder.append("&dev=0");

                Log.e(TAG, "location: " + stringBuilder.toString());

                mIntent = new Intent();
                mIntent.setAction("android.intent.action.VIEW");
                mIntent.addCategory("android.intent.category.DEFAULT");
                Uri uri = Uri.parse(stringBuilder.toString());
                mIntent.setData(uri);
                // If no installed app handles the URI, startActivity throws and the catch shows
                // the not-installed toast. A coordinate that is not a number also ends in that
                // same toast.
                startActivity(mIntent);
            }
        } catch (Exception e) {
            e.getMessage();
            DisplayToast("您尚未安装高德地图");
        }

    }
}
