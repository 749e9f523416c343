/*
 * Shows a two-panel form: step 0 registers a child (name, birth date, gender) and step 1 records a
 * pregnancy (last period date and due date), chosen by the "step" intent extra. onCreate reads the
 * step and an optional JSON "child" map, shows the matching panel, then wires the top bar and
 * field listeners. The submit button goes through subBtnClick to httpOption, which dispatches by
 * step to subChild or publishState. A refused publishState can return data that, once the user
 * confirms, is removed by removeState, whose success reruns httpOption. Successful saves update
 * MyApplication.childs or MyApplication.fetus and close the screen.
 */
package com.vellavex.app.activity.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.Map;

public class StateActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.content_box)
    LinearLayout contentBox;
    @BindView(R.id.predict_time)
    TextView predictTime;
    @BindView(R.id.last_endure)
    TextView lastEndure;
    @BindView(R.id.child_name)
    EditText name;
    @BindView(R.id.child_birth)
    TextView birth;
    @BindView(R.id.male)
    ImageView male;
    @BindView(R.id.female)
    ImageView female;
    ImageView avater;
    /**
     * 0 shows the child panel and 1 the pregnancy panel; it is also the index of the visible child
     * of contentBox and picks the request httpOption sends.
     */
    private int step = 0;
    /**
     * gender stays "男" unless the female option is tapped; avaterUrl and serial are never changed
     * here and are sent empty by subChild.
     */
    private String gender = "男", avaterUrl = "", serial = "";
    /**
     * Parsed from the "child" extra; stays null when the extra is absent, which hides the clear
     * button and makes subBtnClick submit without asking.
     */
    private Map<String, Object> child = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and bound before setContentView, so the bound fields exist
        // before changeState touches contentBox.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_state, null);

        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // The step must be read before initTopBar, which uses it for the clear button and the
        // title.
        step = getIntent().getIntExtra("step", 0);
        changeState(step);
        String data = getIntent().getStringExtra("child");
        if (data != null) {
            child = MyGson.fromJson(data);
            // Prefill happens only for the pregnancy panel; a missing key shows as empty text.
            if (step == 1) {
                predictTime.setText(child.get("predictTime") == null ? "" : child.get("predictTime").toString());
                lastEndure.setText(child.get("lastEndure") == null ? "" : child.get("lastEndure").toString());
            }
        }
        initTopBar();
        initStep();

    }

    private void initTopBar() {
        mTopBar.addLeftImageButton(R.mipmap.back, R.mipmap.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StateActivity.this.overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
                StateActivity.this.finish();
            }
        });
        // The clear button appears only when an existing record is opened on the pregnancy panel;
        // its handler is built by removeData and the child's serial is passed with it to the
        // dialog.
        if (step == 1 && child != null) {
            Button editBtn = mTopBar.addRightTextButton("清除信息", 4);
            editBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
            editBtn.setTextSize(12);
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsUtil.showMessageNegativeDialog(StateActivity.this, removeData(), child.get("serial").toString());
                }
            });
        }
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        // Title follows the step: child form for 0, pregnancy mode otherwise.
        mTopBar.setTitle(step == 0 ? "填写宝宝信息" : "怀孕模式");
    }


    /**
     * lastEndure gets both a click listener (date picker) and this activity as its TextWatcher, so
     * picking a date recomputes the due date in afterTextChanged.
     */
    public void initStep() {
        predictTime.setOnClickListener(this);
        lastEndure.setOnClickListener(this);
        lastEndure.addTextChangedListener(this);
        birth.setOnClickListener(this);
        male.setOnClickListener(this);
        female.setOnClickListener(this);
    }

    @OnClick(R.id.sub_btn)
    public void subBtnClick(View v) {
        if (child != null) {
            // 1 when the stored child is past the preparation stage, matching step values
            int state = !"备孕期".equals(child.get("type")) ? 1 : 0;
            // A mismatch means the submission would change the stored stage, so the user confirms
            // first; e.g. a stored type "备孕期" gives state 0, and submitting with step 1 prompts
            // before httpOption runs.
            if (state != step) {
                new AlertDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("您是否要更改当前宝宝的状态？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StateActivity.this.httpOption();
                            }
                        }).setNegativeButton("取消", null).create().show();
            } else {
                httpOption();
            }
        } else {
            httpOption();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Parses lastEndure as yyyy-MM-dd, passes it with 280 to DataTransferUtil.getNextDay, and
     * writes the returned string into predictTime, overwriting any date picked there by hand.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String PredictBirthText = DataTransferUtil.getNextDay(280, "yyyy-MM-dd",
                DataTransferUtil.string2Date("yyyy-MM-dd", lastEndure.getText().toString()));
        predictTime.setText(PredictBirthText);

    }


    /**
     * The date pickers write straight into the tapped TextView; the gender cases set the string
     * later sent by subChild and swap the two check images so only one looks selected.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.predict_time:
                ToolsUtil.showDatePicker(StateActivity.this, 15, predictTime, null);
                break;
            case R.id.last_endure:
                ToolsUtil.showDatePicker(StateActivity.this, lastEndure, null);
                break;
            case R.id.endure_day:
                ToolsUtil.showActivityResult(activity, mIntent, 1024);
                break;
            case R.id.endure_period:
                ToolsUtil.showActivityResult(activity, mIntent, 1025);
                break;
            case R.id.child_birth:
                ToolsUtil.showBirthPicker(StateActivity.this, birth, null);
                break;
            case R.id.female:
                gender = "女";
                female.setImageResource(R.drawable.selected_check);
                male.setImageResource(R.drawable.check);
                break;
            case R.id.male:
                gender = "男";
                male.setImageResource(R.drawable.selected_check);
                female.setImageResource(R.drawable.check);
                break;

        }
    }

    /**
     * Step 0 saves the child; step 1 publishes the pregnancy stage "怀孕期" with empty ask-for fields
     * and the current texts of both date fields.
     */
    public void httpOption() {
        switch (step) {
            case 0:
                subChild();
                break;
            case 1:
                publishState("怀孕期", "", "", predictTime.getText().toString(), lastEndure.getText().toString());
            default:
                break;
        }
    }

    /**
     * Shows only the contentBox child at index step and sets the rest to GONE; a step with no
     * matching child hides every panel.
     */
    public void changeState(int step) {
        this.step = step;
        for (int i = 0; i < contentBox.getChildCount(); i++) {
            contentBox.getChildAt(i).setVisibility(i == step ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Sends the five values, in this order, to HttpConfig.SUB_STATE on an AsyncTaskHandler; the
     * callbacks run after the request finishes.
     */
    public void publishState(String state, String askFor, String askForRemark, String predictTime, String lastEndure) {
        HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.SUB_STATE);
        AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {

            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    final String data = String.valueOf(result);
                    Log.e(TAG, "保存状态请求结果:" + data);
                    final Result myResult = MyGson.fromJson(data, Result.class);
                    // Code 0 means saved: show the server message and close.
                    if (myResult.getCode() == 0) {
                        DisplayToast(myResult.getMessage());
                        finish();
                    } else {
                        // A refusal that carries data is treated as the id of a state that must go
                        // first; confirming removes it and retries, otherwise only the message is
                        // shown.
                        if (myResult.getData() != null) {
                            new AlertDialog.Builder(StateActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage(myResult.getMessage())
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The dialog is passed along so removeState can
                                            // dismiss it only after a successful removal.
                                            removeState(dialog, myResult.getData().toString());
                                        }
                                    }).setNegativeButton("取消", null).create().show();
                        } else {
                            DisplayToast(myResult.getMessage());
                        }

                    }

                } catch (Exception e) {
                    // Parse errors are printed and otherwise ignored, leaving the screen open.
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
        handler.execute(state, askFor, askForRemark, predictTime, lastEndure);
    }

    /**
     * Sends the id to HttpConfig.REMOVE_STATE and shows the server message for every parsed reply;
     * on code 0 it reruns httpOption so the original submission is sent again, then closes the
     * confirm dialog.
     */
    public void removeState(final DialogInterface dialog, String id) {
        HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.REMOVE_STATE);
        AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {

            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    final String data = String.valueOf(result);
                    Log.e(TAG, "保存状态请求结果:" + data);
                    Result myResult = MyGson.fromJson(data, Result.class);
                    DisplayToast(myResult.getMessage());
                    if (myResult.getCode() == 0) {
                        httpOption();
                        dialog.dismiss();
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
        handler.execute(id);
    }

    /**
     * Builds the removal handler without running it; ToolsUtil.showMessageNegativeDialog receives
     * it with the serial.
     */
    public AsyncTaskHandler removeData() {
        HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.REMOVE_BABY);
        AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "删除宝宝请求结果:" + result);
                    Result myResult = MyGson.fromJson(result, Result.class);
                    if (myResult.getCode() == 0) {
                        // On success the pregnancy record is dropped from MyApplication and both
                        // fields return to their placeholder text.
                        MyApplication.fetus = null;
                        // Setting lastEndure fires afterTextChanged, so predictTime is reset after
                        // it; the reverse order would let the computed text replace the
                        // placeholder.
                        lastEndure.setText("输入末次月经计算预产期");
                        predictTime.setText("选择日期");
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
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");

            }
        }, task);
        return handler;
    }

    /**
     * Sends eight positional values to HttpConfig.SUB_BABY: serial, avatar URL, the name and birth
     * field contents, gender, then fixed values; the outer try keeps a failure while building the
     * request from crashing the activity.
     */
    public void subChild() {
        try {
            HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.SUB_BABY);
            AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        final String data = String.valueOf(result);
                        Log.e(TAG, "保存宝宝请求结果:" + data);
                        Result myResult = MyGson.fromJson(data, Result.class);
                        DisplayToast(myResult.getMessage());
                        if (myResult.getCode() == 0) {
                            // The reply's data is cast to a map and kept in MyApplication:
                            // appended to childs on step 0, otherwise stored as fetus.
                            Map<String, Object> newChild = (Map) myResult.getData();
                            if (step == 0) {
                                MyApplication.childs.add(newChild);
                            } else {
                                MyApplication.fetus = newChild;
                            }
                            // Result code 9024 is set before finishing so the launching activity
                            // can tell a save happened.
                            setResult(9024);
                            finish();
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
            handler.execute(serial, avaterUrl, name.getText(), birth.getText(), gender, "", "[\"\",\"\",\"\"]", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
