/*
 * Builds a new post from a title, content, a tag and picked images, then submits it to
 * HttpConfig.SUB_MY_MATERIAL. picDatas is shared with the grid adapter and ends with an "add
 * image" entry, which httpData strips before sending. The tag comes back from TagListActivity, and
 * picked image paths come back with request code 923 and go to the adapter's upload. On submit,
 * blank fields block sending, and so does a post tagged "帖子" that has no images. The request then
 * runs asynchronously and the screen closes when the reply code is 0.
 */
package com.vellavex.app.activity.member;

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

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.tool.TagListActivity;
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
 * 发布内容
 */
public class PostPubActivity extends BaseActivity {

    private String TAG = this.getClass().getSimpleName();

    /**
     * This default tag is also the one value for which httpData demands at least one image.
     */
    private String tag = "帖子";

    /**
     * This is the same list instance the adapter displays, so changes here followed by
     * notifyDataSetChanged show up in the grid. httpData assumes the placeholder is the last
     * element.
     */
    private LinkedList<Map> picDatas = new LinkedList<>();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.gallery_list_view)
    RecyclerView picListView;
    private GrideUploadtItemAdaper picListAdaper;

    @BindView(R.id.talk_title)
    EditText title;
    @BindView(R.id.talk_content)
    EditText content;
    @BindView(R.id.talk_tag)
    TextView talkTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_post_pub, null);
        ButterKnife.bind(this, root);
        setContentView(root);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        title.clearFocus();
        content.clearFocus();
        initUpload();
    }

    private void initTopBar() {
        QMUIAlphaImageButton backBtn =  mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostPubActivity.this.finish();
                PostPubActivity.this.overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));

        mTopBar.setTitle("发布内容");
    }

    public void initUpload(){
        // Gives a 10-unit spacing decoration and a three-column grid.
        picListView.addItemDecoration(new GrideViewItemDecoration(10));
        GridLayoutManager mgr=new GridLayoutManager(this, 3);
        picListView.setLayoutManager(mgr);
        picListAdaper=new GrideUploadtItemAdaper(this, picDatas);
        picListView.setAdapter(picListAdaper);
        // 末尾的“添加图片”占位项
        Map addPic = new HashMap();
        // The placeholder holds a Bitmap under "img", while uploaded entries come from the
        // adapter.
        addPic.put("img", BitmapFactory.decodeResource(getResources(), R.mipmap.grid_plus));
        picDatas.add(addPic);
        picListAdaper.notifyDataSetChanged();
    }

    @OnClick(R.id.talk_tag_box)
    public void onTagClick(View v){
        mIntent = new Intent(this, TagListActivity.class);
        // Request code 96 identifies the tag picker when its result returns.
        ToolsUtil.showActivityResult(activity, mIntent, 96);
    }

    @OnClick(R.id.sub_btn)
    public void onClick(View v){
        // Whitespace-only text counts as blank, so "   " is rejected just as an empty field is.
        if(StringUtils.isBlank(title.getText().toString()) || StringUtils.isBlank(content.getText().toString())){
            DisplayToast("请先完善标题和内容！");
            return;
        }
        httpData();
    }

    public void httpData() {
        try {
            this.mBaseApplication.getSelectedChild();
            // Working on a copy keeps the adapter's list, and its placeholder, untouched. Example:
            // [img1, img2, placeholder] has size 3; removing index 2 leaves the two real images.
            List _picDatas = new ArrayList(picDatas);
            // 去掉末尾的“添加图片”占位项
            _picDatas.remove(_picDatas.size() - 1);
            // The comparison is written with the literal first, so a null tag from the picker
            // cannot throw here; it simply skips the image requirement.
            if("帖子".equals(tag) && _picDatas.size() == 0 ){
                DisplayToast("请先上传图片，再发布帖子！");
                return;
            }
            HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.SUB_MY_MATERIAL);
            AsyncTaskHandler task = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        result  = String.valueOf(result);
                        Log.e(TAG, "发布帖子请求结果:"+result);
                        Result mResult = MyGson.fromJson(result, Result.class);
                        // The server message is shown whether or not the request succeeded.
                        DisplayToast(mResult.getMessage());
                        // Only code 0 closes the screen; any other code keeps the form filled so
                        // the user can send again.
                        if(mResult.getCode()==0){
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }
            }, helper);
            // The arguments are passed in order: title, content, tag, the image entries as JSON,
            // and "2". The task helper receives them in that order.
            task.execute(title.getText().toString(), content.getText().toString(), tag, MyGson.toJson(_picDatas), "2");
        }catch (Exception e){
            // Failures before the request starts are only printed; the user sees no toast.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: "+resultCode+" "+requestCode);
        // The tag is replaced whenever the result code is 96, and it is read from the "pickData"
        // extra of the returned intent.
        if(resultCode == 96 ){
            tag = data.getStringExtra("pickData");
            talkTag.setText(tag);
        }
        // 图片选择返回
        if(requestCode == 923 && data != null){
            List paths = Matisse.obtainPathResult(data);
            Log.e(TAG, "onActivityResult: 我选择的图片"+MyGson.toJson(paths));
            picListAdaper.upload(paths);
        }
    }
}
