/*
 * Lets the user rate and review a store whose record arrives as JSON in the "store" intent extra.
 * Review text, three star ratings and picked photos are posted to SUB_ORGANIZATION_EVALUATION when
 * the submit button is pressed. Photos live in picDatas, whose last entry is expected to be the
 * add-photo tile placed by initUpload. Picked paths reach the adapter in onActivityResult, and
 * httpData strips that tile before sending. A reply with code 0 closes the screen.
 */
package com.vellavex.app.activity.service;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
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

public class EvaluationActivity extends BaseActivity{

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.talk_title)
    TextView title;
    @BindView(R.id.talk_content)
    EditText content;
    @BindView(R.id.gallery_list_view)
    RecyclerView picListView;
    @BindView(R.id.score_attitude)
    SimpleRatingBar attitude;
    @BindView(R.id.score_enviroment)
    SimpleRatingBar enviroment;

    @BindView(R.id.score_service)
    SimpleRatingBar service;
    private String TAG = getClass().getSimpleName();
    /**
     * httpData needs this non-null with a "serial" entry. When the "store" extra is blank it stays
     * null, the exception thrown in httpData is caught and printed, and no request is sent.
     */
    private Map store=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate( R.layout.activity_store_evaluation, null );
        // Binding against the inflated view before setContentView works because ButterKnife looks
        // the ids up inside the given view.
        ButterKnife.bind(this, view);
        setContentView( view );
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        initTopBar();
        initView();
        initUpload();


    }

    private void initTopBar() {
        QMUIAlphaImageButton backButton = mTopBar.addLeftImageButton(R.mipmap.back_b , 0);
        backButton.setScaleType( ImageView.ScaleType.CENTER_CROP);
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );
        mTopBar.setTitle("用户点评");
    }

    private GrideUploadtItemAdaper picListAdaper;


    private void initView() {
//        当页面完成初始化时，消除焦点
        content.clearFocus();
        Intent intent = getIntent();
        String storeJson = intent.getStringExtra("store");
        if(!StringUtils.isBlank(storeJson)){
            store  = MyGson.fromJson(storeJson);
            title.setText(store.get("name").toString());
        }
    }

    /**
     * Shared with picListAdaper, which renders from this list, so changes made here need
     * notifyDataSetChanged.
     */
    private LinkedList<Map> picDatas = new LinkedList<>();
    public void initUpload(){
        picListView.addItemDecoration(new GrideViewItemDecoration(10));
        picListView.setLayoutManager(new GridLayoutManager(this, 3));
        picListAdaper = new GrideUploadtItemAdaper(this,picDatas);
        picListView.setAdapter(picListAdaper);
//        初始化添加按钮
        Map map = new HashMap<>();
        map.put("img",BitmapFactory.decodeResource(getResources(),R.mipmap.store_zp));
        picDatas.add(map);
        picListAdaper.notifyDataSetChanged();
    }


    @OnClick(R.id.sub_btn)
    public void onClick(View view){
        httpData();
    }

    public void httpData(){
        try {
            // Copies the list so that removing the tile leaves the grid unchanged. For example,
            // two picked photos plus the tile give three entries, and two are uploaded.
            List<Map> uploadDatas = new ArrayList(picDatas);
            uploadDatas.remove(uploadDatas.size()-1);
            // Execute arguments go in this order: store serial, review text, then the environment,
            // service and attitude ratings as strings (a rating of 4.5 is sent as "4.5"), then the
            // image maps as JSON. The reply's message is toasted whatever its code, and only code
            // 0 finishes the activity.
            HttpTaskHelperImpl uploadTask = new HttpTaskHelperImpl(HttpConfig.SUB_ORGANIZATION_EVALUATION);
            new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskComplete(String s) {
                    try {
                        String result = String.valueOf(s);
                        Log.e(TAG, "发布帖子请求结果:" + result);
                        Result res = MyGson.fromJson(result, Result.class);
                        DisplayToast(res.getMessage());
                        if(res.getCode()==0){
                            finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskFailed() {
                   DisplayToast("数据加载失败");
                }
            },uploadTask).execute(store.get("serial").toString(),
                    content.getText().toString(),
                    "" + enviroment.getRating(),
                    "" + service.getRating(),
                    "" + attitude.getRating(),
                    MyGson.toJson(uploadDatas));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: "+resultCode+" "+requestCode );
        // Only requests with code 923 that carry a non-null data Intent are handled. Matisse turns
        // that Intent into file paths, which are passed to the adapter's upload.
        if(requestCode==923&&data!=null){
            List<String> results = Matisse.obtainPathResult(data);
            Log.e(TAG, "onActivityResult: 我选择的图片"+MyGson.toJson(results) );
            picListAdaper.upload(results);
        }
    }
}
