/*
 * Lets the member replace their profile picture. The current accountPic from the login account is
 * shown, and tapping it opens a picker with request code 923, whose picked path is previewed and
 * uploaded. The upload callback stores the first returned uploadUrl in avaterUrl, and the submit
 * button needs that value before publisMemberAvater sends it. On a zero result code the principal
 * map gets the new accountPic, the login account is cached under "LOGINED", and the activity
 * finishes with result code 100 and the URL as the avaterUrl extra.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.config.LoginAccount;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.HttpUtil;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 修改头像
 */

public class AvaterActivity extends BaseActivity {

    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.child_avater)
    ImageView avater;
    /**
     * Stays empty until an upload reply with at least one file sets it. onSubClick treats any
     * value shorter than 10 characters as not uploaded yet.
     */
    private String avaterUrl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mContentViews = LayoutInflater.from(this).inflate(R.layout.activity_avater,null);
        ButterKnife.bind(this, mContentViews);
        setContentView(mContentViews);
        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this);//dark模式，已知背景色为白色
        initTopBar();
        initView();
    }
    private void initTopBar() {
        // 添加左侧图标
        QMUIAlphaImageButton backButton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();//返回目
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("修改图像");
    }
    private void initView(){
        LoginAccount loginAccount=mBaseApplication.getLoginAccount();
        if(loginAccount!=null){
            // With no login account or no accountPic, the image view is left unchanged.
            Object accountPic=loginAccount.getPrincipal().get("accountPic");
            if(accountPic!=null)
                Glide.with(this).load(accountPic.toString()).apply(options).into(avater);
        }
    }

    @OnClick(R.id.child_avater)
    public void onChooiceClick(View view){
        // The request code must match the 923 checked in onActivityResult, or the picked path is
        // ignored.
        ToolsUtil.chooicePic(activity,923,1);
    }
    @OnClick(R.id.sub_btn)
    public void onSubClick(View view){
        if(avaterUrl.length()<10){
            DisplayToast("请等待图像上传完成！");
        }else
            publisMemberAvater();
    }

    public void chooiceAvater(List<String> urls){

        // The preview shows only the first path, and an empty list still reaches the upload call.
        if(urls.size()>0)
            Glide.with(this).load(urls.get(0)).apply(options).into(avater);
        HttpUtil.httpUploadImage(Constants.UPLOAD_IMAGE, urls,new Callback() {
            @Override
            public void onFailure(Call call,IOException e) {
                Log.e("InfoMSG", e.getMessage());
            }

            @Override
            public void onResponse(Call call,Response response) throws IOException {
                // avaterUrl is set only here, in the upload callback. A submit tap before this
                // reply arrives is stopped by the length check in onSubClick.
                String responesStr = response.body().string();
                Log.e(TAG, "onResponse: "+responesStr );
                Map imgMap = MyGson.fromJson(responesStr);
                List<Map> files=(List<Map>)imgMap.get("files");
                if(files!=null && files.size()>0){
                    Map photo=new HashMap();
                    // img and url hold the same uploadUrl, and only img is read back, into
                    // avaterUrl. A reply without files leaves avaterUrl unchanged, so the URL from
                    // an earlier upload is kept.
                    photo.put("img",files.get(0).get("uploadUrl").toString());
                    photo.put("url",files.get(0).get("uploadUrl").toString());
                    photo.put("name",files.get(0).get("orianName").toString());
                    avaterUrl=photo.get("img").toString();
                    Log.e("图片上传转换结果", MyGson.toJson(photo));
                }
            }
        },true);
    }
    /**提交头像数据**/
    public void publisMemberAvater(){
        try {
            // The principal map is changed only after a zero code and is then set back on the
            // login account. A null login account throws here, and the outer catch logs it.
            Map member=mBaseApplication.getLoginAccount().getPrincipal();
            Log.e(TAG, "publisMemberInfo: "+MyGson.toJson(member));
            HttpTaskHelperImpl helper=new HttpTaskHelperImpl(HttpConfig.CHANGE_MEMBER_AVATER);
            AsyncTaskHandler task=new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed(){
                    DisplayToast("数据加载失败");
                }
                @Override
                public void OnTaskBegin() {}
                @Override
                public void OnTaskCancle() {}
                @Override
                public void OnTaskComplete(String ret) {
                    try {
                        Log.e(TAG, "更新会员信息请求结果:" + ret);
                        Result result = MyGson.fromJson(String.valueOf(ret),Result.class);
                        // The server's message is shown for every reply that parses, whether or
                        // not it reports success.
                        DisplayToast(result.getMessage());
                        if(result.getCode()==0){
                            member.put("accountPic",avaterUrl);
                            mBaseApplication.getLoginAccount().setPrincipal(member);
                            mCache.put("LOGINED",mBaseApplication.getLoginAccount());
                            mIntent=getIntent();
                            mIntent.putExtra("avaterUrl",avaterUrl);
                            // The caller receives result code 100 and the new URL in the avaterUrl
                            // extra of this activity's own intent.
                            setResult(100,mIntent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, helper);
            task.execute(
                    avaterUrl
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled, and null data, as when the picker returns nothing, is
        // skipped.
        if(requestCode==923){
            if(data!=null){
                List<String> pathes = Matisse.obtainPathResult(data);
                Log.e(TAG, "onActivityResult: 我选择的图片"+ MyGson.toJson(pathes));
                chooiceAvater(pathes);
            }
        }
    }
}
