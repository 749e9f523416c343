/*
 * Shows a two-row list of gender choices. When one is tapped, it writes the choice into the
 * logged-in account's principal map, stores the account in the cache and returns the choice to the
 * caller. onCreate inflates and binds the layout before initTopBar and initViews use the bound
 * views. The result goes back with code 928, with extra key set to "gender" and extra data set to
 * the chosen label.
 */
package com.vellavex.app.activity.tool;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;
import com.vellavex.app.adapter.SettingAdapter;
import com.vellavex.app.config.BaseActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SelectGenderActivity extends BaseActivity {

    private String TAG = this.getClass().getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    private LinkedList<Map> genderDatas = new LinkedList<>();
    private SettingAdapter genderListAdaper;
    @BindView(R.id.gender_list_view)
    RecyclerView genderListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated first so ButterKnife can bind the fields against it before it
        // becomes the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_select_gender, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initViews();
    }

    private void initTopBar() {
        QMUIAlphaImageButton back = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        back.setScaleType(ImageView.ScaleType.CENTER_CROP);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the screen without setting a result, sliding it out to the right.
                SelectGenderActivity.this.finish();
                SelectGenderActivity.this.overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });

        mTopBar.updateBottomSeparatorColor(this.getResources().getColor(R.color.transparent));
        mTopBar.setTitle("性别");
    }

    public void initViews() {

        // The principal map is fetched once and captured by the click listener, so each tap edits
        // this same map.
        Map member = mBaseApplication.getLoginAccount().getPrincipal();

        // Row order decides meaning: the first map is male (男) and the second female (女), matching
        // positions 0 and 1 in the click handler.
        Map dataInfo = new HashMap();
        dataInfo.put("name", "男");
        dataInfo.put("icon", BitmapFactory.decodeResource(getResources(), R.mipmap.gender_man));
        dataInfo.put("more", true);
        dataInfo.put("tag", "");
        genderDatas.add(dataInfo);
        dataInfo = new HashMap();
        dataInfo.put("name", "女");
        dataInfo.put("icon", BitmapFactory.decodeResource(getResources(), R.mipmap.gender_female));
        dataInfo.put("more", true);
        dataInfo.put("tag", "");
        genderDatas.add(dataInfo);

        genderListView.setHasFixedSize(true);
        genderListView.setLayoutManager(new LinearLayoutManager(this));

        genderListAdaper = new SettingAdapter(this, genderDatas, false);
        genderListView.setAdapter(genderListAdaper);
        genderListAdaper.notifyDataSetChanged();

        genderListAdaper.setOnItemClickListener(new SettingAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Any position other than 1 yields 男; for example, position 0 and any unexpected
                // index both keep this default.
                String gender = "男";
                switch (position){
                    case 0:
                        gender = "男";
                        break;
                    case 1:
                        gender = "女";
                        break;
                }
                member.put("gender", gender);
                mBaseApplication.getLoginAccount().setPrincipal(member);
                // The updated account is written back under the LOGINED key, so later reads of
                // that cache entry see the new gender.
                mCache.put("LOGINED", mBaseApplication.getLoginAccount());

                // The launching intent is reused as the result intent, so any extras it already
                // carries are returned alongside key and data.
                mIntent = getIntent();
                //把返回数据存入Intent
                mIntent.putExtra("key", "gender");
                mIntent.putExtra("data", gender);
                //设置返回数据
                SelectGenderActivity.this.setResult(928, mIntent);
                finish();
            }
        });
    }
}
