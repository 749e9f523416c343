/*
 * Shows one inspection entry whose JSON arrives in the "myInspection" extra. The entry's "time",
 * "focus" and "tips" fill the text views, and its "projects" JSON array fills a vertical list
 * through InspectionpProjectAdapter. The button below opens the user's own inspection records. The
 * entry must contain all four keys: toString on a missing one throws a NullPointerException in
 * initView.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.os.Bundle;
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
import com.vellavex.app.adapter.InspectionpProjectAdapter;
import com.vellavex.app.config.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：产检说明，产检周期对应的说明，主要是对应单子提醒说明
 */
public class InspectionShowActivity extends BaseActivity{
    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.ins_title)
    TextView title;
    @BindView(R.id.ins_time)
    TextView time;
    @BindView(R.id.ins_focus)
    TextView focus;
    @BindView(R.id.ins_tips)
    TextView tips;
    @BindView(R.id.ins_projects)
    RecyclerView recordListView;
    private InspectionpProjectAdapter recordListAdaper;
    /**
     * Replaced in initView by the parsed extra; the empty map only exists until then.
     */
    private Map<String,Object> inspection = new HashMap<>();
    private int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_inspection_show,null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        // Uses dark status bar mode instead of the light mode of the sibling screens, to go with
        // the white back icon and the white title set in initTopBar.
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initTopBar();
        initView();
    }
    private void initTopBar() {
        //添加左侧图标
        QMUIAlphaImageButton leftImageButton = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        //设置缩放格式
        leftImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回按钮
                InspectionShowActivity.this.finish();
                InspectionShowActivity.this.overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("产检说明")
                .setTextColor(getResources().getColor(R.color.colorWhite));
    }

    public void initView(){
        Intent intent = getIntent();
        String myInspection = intent.getStringExtra("myInspection");
        this.inspection = MyGson.fromJson(myInspection);
        this.position = intent.getIntExtra("position",0);
        // "projects" holds a JSON array string, parsed into one map per row of the list.
        List<Map> projects = MyGson.fromJsonList(inspection.get("projects").toString());
        recordListView.setLayoutManager(new LinearLayoutManager(this));
        recordListAdaper = new InspectionpProjectAdapter(this,projects);
        recordListView.setAdapter(recordListAdaper);

        // The time value appears twice: once followed by 产检 in the heading and once on its own.
        title.setText(inspection.get("time").toString() + "产检");
        time.setText(inspection.get("time").toString());
        focus.setText(inspection.get("focus").toString());
        tips.setText(inspection.get("tips").toString());
    }


    @OnClick(R.id.sub_btn)
    public void onClick(View view) {
        // Opens the record list with a fresh intent, so none of this entry's data is passed on.
        mIntent = new Intent(this, MyInspectionRecordActivity.class);
        ToolsUtil.showActivity(this,mIntent);
    }
}
