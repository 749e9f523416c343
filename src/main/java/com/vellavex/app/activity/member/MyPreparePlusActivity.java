/*
 * Form screen for adding one checklist item: the user types a name, amount and description and
 * taps submit. publishPrepare sends those three texts plus the type extra from the launching
 * intent. When the server returns code 0, the returned data goes back as a JSON "record" extra
 * with result code 12 and the screen closes; MyPrepareActivity reads it in onActivityResult.
 */
package com.vellavex.app.activity.member;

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
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

public class MyPreparePlusActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.amount_input)
    EditText amount;

    @BindView(R.id.name)
    EditText name;

    @BindView(R.id.desc_input)
    EditText desc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_my_prepare_plus, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        initTopBar();
    }


    private void initTopBar() {
        QMUIAlphaImageButton imgBtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        imgBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        // Transparent separator, so no line shows under the top bar.
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("添加待产包");
    }


    @OnClick(R.id.sub_btn)
    public void onClick(View view) {
        // Field text is sent as typed, in the order name, amount, description.
        publishPrepare(name.getText().toString(), amount.getText().toString(), desc.getText().toString());
    }

    public void publishPrepare(final String name, final String amount, final String desc) {
        HttpTaskHelperImpl httpHelper = new HttpTaskHelperImpl(HttpConfig.SUB_MY_PREPARE);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {

            @Override
            public void OnTaskBegin() {
            }

            @Override
            public void OnTaskComplete(String content) {
                try {
                    Result result = MyGson.fromJson(content, Result.class);
                    // The server message is toasted for every reply that parses, whether it
                    // succeeded or not.
                    DisplayToast(result.getMessage());
                    if (result.getCode() == 0) {
                        // Reuses the launching intent, so its type extra travels back alongside
                        // the record.
                        mIntent = getIntent();
                        mIntent.putExtra("record", MyGson.toJson(result.getData()));
                        // 12 is positive, which is the condition MyPrepareActivity checks before
                        // reading the record.
                        setResult(12, mIntent);
                        finish();
                    }
                } catch (Exception e) {
                    // A reply that fails to parse shows the same failure toast as a network
                    // failure.
                    e.printStackTrace();
                    DisplayToast("数据加载失败");
                }
            }

            @Override
            public void OnTaskFailed() {
                DisplayToast("数据加载失败");
            }

            // Cancelling does nothing, and the form stays open.
            @Override
            public void OnTaskCancle() {
            }
        }, httpHelper);
        // The argument order is name, amount, description, then the category type from the intent.
        asyncTaskHandler.execute(name, amount, desc, getIntent().getStringExtra("type"));
    }
}
