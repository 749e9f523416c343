/*
 * Creates a new inspection record, or edits or deletes an existing one, from a text field and a
 * three-column picture grid. The mode depends on the "myInspection" extra: when it holds the
 * record's JSON, the record is parsed and its text and pictures are loaded, and the screen shows a
 * Save button in the top bar and a remove button. Without it, only the submit button shows.
 * picDatas always ends with a plus tile added by initUpload. httpData drops that tile before
 * posting the serial, the text and the picture list as JSON, and removeData builds a deletion task
 * for a confirmation dialog. Pictures picked with request code 923 are handed to the adapter's
 * upload.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.vellavex.app.adapter.GrideUploadtItemAdaper;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.GrideViewItemDecoration;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 描述：发布产检活动
 */
public class InspectionPubActivity extends BaseActivity {
    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.talk_content)
    EditText content;
    @BindView(R.id.gallery_list_view)
    RecyclerView picListView;
    @BindView(R.id.remove_btn)
    Button removeBtn;
    @BindView(R.id.sub_btn)
    Button subBtn;

    /**
     * Parsed saved record; it stays null for a new record, and httpData then sends an empty
     * serial.
     */
    private Map record;
    //发布的图片列表
    private LinkedList<Map> picDatas = new LinkedList<>();
    //图片列表的适配器
    private GrideUploadtItemAdaper picListAdaper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_inspection_pub,null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        //设置为灰色状态栏图标字体颜色
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        /** 初始化控件  */
        initTopBar();
        /**初始化上传图片列表*/
        initUpload();
        // initView must run after initUpload: it inserts at picDatas.size() - 1, which needs the
        // plus tile to be present, and it notifies the adapter that initUpload creates.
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
                InspectionPubActivity.this.finish();
                InspectionPubActivity.this.overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        // A non-empty "myInspection" means edit mode: Save in the top bar does the same upload as
        // the submit button, which is hidden in this mode.
        String myInspection = getIntent().getStringExtra("myInspection");
        if (!StringUtils.isNullOrEmpty(myInspection)) {
            Button rightTextBtn = mTopBar.addRightTextButton("保存", 0);
            rightTextBtn.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            rightTextBtn.setTextSize(14);
            rightTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    httpData();
                }
            });
            removeBtn.setVisibility(View.VISIBLE);
            subBtn.setVisibility(View.GONE);
        } else {
            subBtn.setVisibility(View.VISIBLE);
            removeBtn.setVisibility(View.GONE);
        }
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("单子存档");
    }

    private void initView() {
        // Clearing focus keeps the text field from taking focus as soon as the screen opens.
        content.clearFocus();
        String myInspection = getIntent().getStringExtra("myInspection");
        if (!StringUtils.isBlank(myInspection)) {
            removeBtn.setVisibility(View.VISIBLE);
            record = MyGson.fromJson(myInspection);
            // A record without "projects" loads as empty text, not as the string "null".
            String projects = record.get("projects") == null ? "" : record.get("projects").toString();
            content.setText(projects);
            // "pics" holds a JSON array string, which is parsed into one map per picture.
            List<Map> pics = MyGson.fromJsonList(record.get("pics").toString());
            // Inserted before the plus tile in the saved order. For example, pics [a, b] becomes
            // [a, b, plus].
            for (Map mpic : pics) {
                picDatas.add(picDatas.size() - 1, mpic);
            }
            picListAdaper.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the grid with 10 as the spacing passed to the item decoration. It then seeds
     * picDatas with the plus tile, whose "img" is a bitmap decoded from the grid_plus resource.
     */
    public void initUpload(){
        picListView.addItemDecoration(new GrideViewItemDecoration(10));
        // RecyclerView 设置布局管理器
        GridLayoutManager layoutControl = new GridLayoutManager(this, 3);
        //设置RecyclerView 布局
        picListView.setLayoutManager(layoutControl);
        picListAdaper = new GrideUploadtItemAdaper(this,picDatas);
        // 设置RecyclerView显示的数据Adapter
        picListView.setAdapter(picListAdaper);
        Map map = new HashMap();
        map.put("img", BitmapFactory.decodeResource(this.getResources(),R.mipmap.grid_plus));
        picDatas.add(map);
        picListAdaper.notifyDataSetChanged();
    }


    /**
     * removeData only builds the deletion task; the dialog receives it with the record's serial.
     * record is set in edit mode, which is the only mode in which this button is shown.
     */
    @OnClick(R.id.remove_btn)
    public void onClick(View view) {
        AsyncTaskHandler task = removeData();
        String serial = record.get("serial").toString();
        ToolsUtil.showMessageNegativeDialog(this, task, serial);
    }

    /**
     * 表单数据提交
     */
    @OnClick(R.id.sub_btn)
    public void onSubClick(View view) {
        httpData();
    }

    /**
     * Posts the serial, the text and the picture list to SUB_MY_INSPECTION_RECORD, in that order.
     * The serial is empty for a new record. Exceptions are only printed.
     */
    public void httpData() {
        try {
            Map childInfo = mBaseApplication.getSelectedChild();
            // The list is copied so the plus tile stays on screen; the copy loses its last
            // element. For example, [a, b, plus] is sent as [a, b].
            List<Map> picUrls = new ArrayList<>(picDatas);
            picUrls.remove(picUrls.size() - 1);
            HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.SUB_MY_INSPECTION_RECORD);
            AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskComplete(String results) {
                    try {
                        String strParams = String.valueOf(results);
                        Log.e(TAG, "发布帖子请求结果:" + strParams);
                        Result resultBean = MyGson.fromJson(strParams, Result.class);
                        // The server's message is shown whatever the code is; the screen closes
                        // only when the code is 0.
                        DisplayToast(resultBean.getMessage());
                        if (resultBean.getCode() == 0) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskBegin() {

                }
            }, helper);
            // The argument order must match what HttpTaskHelperImpl expects for this endpoint.
            taskHandler.execute(record == null ? "" : record.get("serial").toString(),
                    content.getText().toString(),
                    MyGson.toJson(picUrls));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the handler without executing it, so whoever runs it decides when the deletion is
     * sent. A code of 0 closes the screen; failures and cancellations are only logged.
     */
    public AsyncTaskHandler removeData() {
        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.REMOVE_MY_INSPECTION_RECORD);
        AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String results) {
                try {
                    Result resultBean = MyGson.fromJson(results, Result.class);
                    if (resultBean.getCode() == 0) {
                        finish();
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
        }, helper);
        return taskHandler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG,"onActivityResult: " +resultCode + " " + requestCode);
        // Only results for request code 923 that carry data are handled; the picker's file paths
        // go to the adapter's upload.
        if (requestCode == 923 && data != null) {
            List<String> result = Matisse.obtainPathResult(data);
            Log.e(TAG, "onActivityResult: 我选择的图片"+MyGson.toJson(result));
            picListAdaper.upload(result);
        }
    }
}
