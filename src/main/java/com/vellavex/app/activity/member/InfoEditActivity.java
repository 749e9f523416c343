/*
 * Lets the user edit one text value and send it back to the screen that opened this one. The
 * launching intent supplies the top bar title in "title" and the starting text in "data". The
 * publish button returns that same intent with "data" replaced by the edited text, under result
 * code 928. The back button finishes without setting a result.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;
import com.vellavex.app.config.BaseActivity;

public class InfoEditActivity extends BaseActivity{
    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.add_content)
    EditText addContent;
    private String title;
    private String key;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_info_edit,null);
        // Binding to the inflated view before setContentView works because ButterKnife looks the
        // views up inside that view, not in the window.
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        //设置为灰色状态栏图标字体颜色
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        Intent intent = getIntent();
        this.title = intent.getStringExtra("title");
        this.key = intent.getStringExtra("key");
        // initTopBar uses this.title, so the extras must be read before it runs.
        initTopBar();
        initView();
    }
    /**
     * 初始化顶部工具栏
     */
    private void initTopBar() {
        QMUIAlphaImageButton leftImageButton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        leftImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回按钮
                InfoEditActivity.this.finish();
                InfoEditActivity.this.overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle(this.title);
    }


    public void initView(){
        String data = getIntent().getStringExtra("data");
        addContent.setText(data);
    }

    @OnClick(R.id.publish_data)
    public void onClick(View view) {
        // Returning the launching intent means the caller gets back every extra it sent, with only
        // "data" overwritten.
        mIntent = getIntent();
        mIntent.putExtra("data",addContent.getText().toString());
        // The caller must check for 928 rather than RESULT_OK to pick up the edited text.
        setResult(928,mIntent);
        finish();
    }
}
