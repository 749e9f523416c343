/*
 * Collects a refund reason and optional pictures for one order and posts them to the refund
 * endpoint. onCreate reads the order id from the intent, and initUpload sets up a three-column
 * picture grid whose list starts with one grid_plus bitmap entry. Pictures picked with Matisse
 * arrive in onActivityResult and are passed to the adapter. Submitting needs a non-blank reason;
 * httpData then sends the order, the reason and the picture list as JSON through an
 * AsyncTaskHandler, and closes the screen when the server answers with code 0.
 */
package com.vellavex.app.activity.store.address;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

public class RefundActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();

    private GrideUploadtItemAdaper picListAdaper;
    /**
     * Shared with the grid adapter; each entry is a map, and the first one added holds a Bitmap
     * under "img".
     */
    private LinkedList<Map> picDatas = new LinkedList<>();
    /**
     * Order id from the intent's "order" extra; it is sent as the first request argument.
     */
    private String order = "";


    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.gallery_list_view)
    RecyclerView picListView;
    @BindView(R.id.item_reason)
    EditText content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_refund, null);
        ButterKnife.bind(this, view);
        setContentView(view);

        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this); // 设置 状态栏 黑色字体

        initTopBar();

        order = getIntent().getStringExtra("order");

        content.clearFocus();

        initUpload();

    }

    //初始化顶部导航栏
    private void initTopBar() {
        QMUIAlphaImageButton imageButton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("退款申请");
    }


    public void initUpload(){

        // Grid of three columns with a spacing value of 10 passed to the item decoration.
        picListView.addItemDecoration(new GrideViewItemDecoration(10));
        picListView.setLayoutManager(new GridLayoutManager(RefundActivity.this,3));

        picListAdaper = new GrideUploadtItemAdaper(this, picDatas);
        picListView.setAdapter(picListAdaper);

        Map busImg = new HashMap();
        busImg.put("img", BitmapFactory.decodeResource(getResources(),R.mipmap.grid_plus));
        picDatas.add(busImg);
        picListAdaper.notifyDataSetChanged();
    }

    @OnClick(R.id.sub_btn)
    public void onClick(View view) {
        // Only the reason is required; the pictures are optional.
        if(StringUtils.isBlank(content.getText().toString())){
            DisplayToast("请先完善标题和内容！");
            return;
        }
        httpData();
    }

    /**
     * 提交退款申请
     */
    public void httpData() {

        try {

            mBaseApplication.getSelectedChild();

            // Works on a copy so that removing an entry does not change the grid's list. With the
            // grid_plus entry and two pictures, the copy has three entries and two are sent.
            List pics = new ArrayList<Map>(picDatas);
            pics.remove(pics.size()-1);    //去除默认图标

            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_SHOP_ORDER_REFUND);

            // The callbacks run on the task's result; a failed task only shows a toast and leaves
            // the form filled.
            AsyncTaskHandler taskRequestHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskComplete(String result) {

                    try {

                        String content = String.valueOf(result);
                        Log.e(TAG, "发退款请求结果:" + result);
                        Result resultData = MyGson.fromJson(content, Result.class);
                        // The server's message is shown for every response, but only code 0 closes
                        // the screen, so the user can try again on any other code.
                        DisplayToast(resultData.getMessage());
                        if(resultData.getCode()==0){
                            finish();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }
                @Override
                public void OnTaskCancle() {

                }
            },httpTaskHelper);

            // Three arguments, in this order: order id, reason text, and picture list as JSON.
            taskRequestHandler.execute(order,content.getText().toString(),MyGson.toJson(pics));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check skips results that carry no Intent. Matisse.obtainPathResult gives the
        // picked file paths, which the adapter's upload receives.
        if(requestCode==923&&data!=null){
            picListAdaper.upload(Matisse.obtainPathResult(data));
        }
    }
}
