/*
 * Shows one doctor's profile from the JSON map in the "doctor" extra, which DoctorActivity sends,
 * and opens ChatActivity for a consultation. initView parses the extra into the doctor field,
 * loads the avatar with Glide, and fills each text view, using empty text for missing keys. The
 * chat button reuses the same map with "memberName" added and sends it as JSON in the "member"
 * extra, with "isDoctor" set to 1.
 */
package com.vellavex.app.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.chat.ChatActivity;
import com.vellavex.app.config.BaseActivity;

import java.util.Map;

public class DoctorShowActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.doctor_icon)
    ImageView avater;
    @BindView(R.id.doctor_name)
    TextView name;
    @BindView(R.id.doctor_jobtitle)
    TextView jobTitle;
    @BindView(R.id.doctor_summary)
    TextView summary;
    @BindView(R.id.doctor_digest)
    TextView digest;
    @BindView(R.id.doctor_experience)
    TextView experience;
    private Map<String, Object> doctor = null;
    /**
     * child_cover is shown while the avatar loads and when loading fails.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.child_cover)
            .error(R.mipmap.child_cover)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_doctor_show, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);  // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this); // 黑色状态栏
        initTopBar();
        initView();
    }

    public void initView() {
        // Any failure here is only logged, and views not yet filled keep their layout text.
        try {
            String str = getIntent().getStringExtra("doctor");
            if (str != null) {
                doctor = MyGson.fromJson(str);
                // A missing "avater" key loads an empty string instead of null.
                Glide.with(activity).load(doctor.get("avater") == null ? "" : doctor.get("avater")).apply(options).into(avater);
                name.setText(doctor.get("name") == null ? "" : doctor.get("name").toString());
                jobTitle.setText(doctor.get("jobTitle") == null ? "" : doctor.get("jobTitle").toString());
                // Unit and area are joined by one space; for example, unit "Ward 3" with no area
                // gives "Ward 3 ".
                digest.setText((doctor.get("unit") == null ? "" : doctor.get("unit").toString()) + " " + (doctor.get("area") == null ? "" : doctor.get("area").toString()));
                summary.setText(doctor.get("summary") == null ? "" : doctor.get("summary").toString());
                experience.setText(doctor.get("experience") == null ? "" : doctor.get("experience").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTopBar() {
        QMUIAlphaImageButton button = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        button.setScaleType(ImageView.ScaleType.CENTER_CROP);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });

        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("在线咨询");
    }

    @OnClick(R.id.chat_btn)
    public void doctorQA() {
        // Chat cannot start when the extra was missing or failed to parse, or when the doctor has
        // no "name".
        if (doctor == null || doctor.get("name") == null) {
            return;
        }
        // Writes into the held doctor map, so repeated taps just overwrite the same entry.
        doctor.put("memberName", doctor.get("name").toString());
        mIntent = new Intent(this, ChatActivity.class);
        mIntent.putExtra("member", MyGson.toJson(doctor));
        mIntent.putExtra("isDoctor", 1);
        ToolsUtil.showActivity(this, mIntent);
    }
}
