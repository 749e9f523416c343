/*
 * Shows the result of one checkup plan, passed in as JSON in the "plan" extra, and lists the
 * plan's items fetched from the server. It can also save the whole scroll view as an image in the
 * gallery. onCreate binds the views, builds the top bar and parses the plan in initView, then
 * calls httpData, which sends the plan's "serial" to the server. The response callback fills the
 * planItemDatas list shown by PlanItemAdapter and always ends with finishRefreh. Load more is
 * disabled and pullFlag is never set false here, so each response replaces the list.
 */
package com.vellavex.app.activity.checkup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.MyQMUIDrawableHelper;
import com.vellavex.app.R;
import com.vellavex.app.adapter.PlanItemAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CheckupPlanResultActivity extends BaseActivity implements OnRefreshListener {
    private String TAG = getClass().getSimpleName();
    private View mRootView;
    @BindView(R.id.score_view)
    ScrollView parent;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.plan_item_list_view)
    RecyclerView planItemListView;
    /**
     * When true, the next response replaces the list and finishRefreh stops the refresh header;
     * when false, the response would be appended and only the load-more footer stops.
     */
    private boolean pullFlag = true;

    /**
     * Handed to PlanItemAdapter and then changed in place. Each change is followed by
     * notifyDataSetChanged.
     */
    private LinkedList<Map> planItemDatas = new LinkedList<>();
    private PlanItemAdapter planItemListAdaper;
    /**
     * Stays null when the "plan" extra is missing or blank; httpData reads its "serial" entry.
     */
    private Map<String, Object> plan;
    @BindView(R.id.plan_name)
    TextView planName;
    @BindView(R.id.suggest)
    TextView suggest;
    @BindView(R.id.none_data)
    RelativeLayout noneData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated without a parent and bound before setContentView, so every
        // @BindView field is set before initTopBar and initView use it.
        mRootView = LayoutInflater.from(this).inflate(R.layout.activity_checkup_plan_result, null);
        ButterKnife.bind(this, mRootView);
        setContentView(mRootView);
        QMUIStatusBarHelper.translucent(this);  // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this); // 黑色状态栏
        initTopBar();
        initView();
        // Runs last because it needs plan, which initView fills.
        httpData();
    }


    private void initTopBar() {
        QMUIAlphaImageButton button = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        button.setScaleType(ImageView.ScaleType.CENTER_CROP);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.setTitle("结果详情");
    }


    private void initView() {
        String str = getIntent().getStringExtra("plan");
        // With a blank extra, plan stays null and both text views keep their layout text.
        if (!StringUtils.isBlank(str)) {
            plan = MyGson.fromJson(str);
            // "projectName" is read without a fallback, while a missing "result" shows as empty
            // text.
            planName.setText(plan.get("projectName").toString());
            suggest.setText(plan.get("result") == null ? "" : plan.get("result").toString());
        }
        planItemListView.setLayoutManager(new LinearLayoutManager(this));
        planItemListAdaper = new PlanItemAdapter(this, planItemDatas, true);
        planItemListView.setAdapter(planItemListAdaper);

        refreshLayout.setOnRefreshListener(this);//刷新监听
        // Only pull-to-refresh can reload, which keeps pullFlag true.
        refreshLayout.setEnableLoadMore(false);
    }

    @OnClick(R.id.sub_btn)
    public void onPayClick() {
        // Adds up the heights of the ScrollView's children to get the full content height, not
        // just the visible part. For example, a 2400 px child in a 1600 px viewport gives h =
        // 2400, so content scrolled off screen is in the bitmap too.
        int h = 0;
        for (int i = 0, len = parent.getChildCount(); i < len; i++) {
            h = h + parent.getChildAt(i).getHeight();
        }

        Bitmap bitmap = MyQMUIDrawableHelper.createBitmapFromView(parent, h);
        if (!saveToSystemGallery(this, bitmap)) DisplayToast("体检结果保存失败！");
        else DisplayToast("体检结果保存成功，请前往相册查看！");
    }


    /**
     * Writes the bitmap as a quality-100 JPEG under the "QMY" folder on external storage. It then
     * registers the file with MediaStore and requests a media scan so gallery apps list it.
     * Returns false when the file cannot be written.
     */
    public static boolean saveToSystemGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File file = new File(Environment.getExternalStorageDirectory(), "QMY");
        // The folder is created on the first save; later saves reuse it.
        if (!file.exists()) {
            file.mkdir();
        }
        // The name is the current time in milliseconds, so each save makes a new file unless two
        // saves land in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File appDir = new File(file, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(appDir);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // A failure to register with MediaStore is only logged; the method still returns true
        // because the JPEG is already on disk.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), appDir.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(appDir)));
        return true;
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh always replaces the list.
        pullFlag = true;
        httpData();
    }

    /**
     * Called after every outcome of the request, so the refresh header always stops. The
     * empty-data view is shown only when a refresh leaves the list with no items.
     */
    public void finishRefreh() {
        if (pullFlag) {
            noneData.setVisibility(planItemDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else refreshLayout.finishLoadMore();
    }

    /**
     * 网络请求
     */
    public void httpData() {
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_CHECK_PLAN_RESULT);
        AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String jSON) {
                try {
                    // Code 0 means success; any other code leaves the list as it was.
                    Result result = MyGson.fromJson(jSON, Result.class);
                    if (result.getCode() == 0) {
                        if (pullFlag) planItemDatas.clear();
                        List<Map> plans = (List<Map>) result.getData();
                        // Each map gains "name" and "content" entries copied from "itemName" and
                        // "result"; the original keys stay.
                        for(Map map:plans) {
                            map.put("name", map.get("itemName"));
                            map.put("content", map.get("result"));
                        }
                        planItemDatas.addAll(plans);
                        planItemListAdaper.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    finishRefreh();
                }
            }


            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                finishRefreh();
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh();
            }
        }, httpTaskHelper);
        // The plan's "serial" is the only argument passed to the task.
        handler.execute(plan.get("serial").toString());
    }

}
