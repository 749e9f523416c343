/*
 * Shows one of three module screens, chosen by the integer "type" extra: a grid of tool shortcuts
 * above a list of articles. onCreate binds the views, reads the type and the logged-in member map,
 * then runs initTopBar, initMenuViews and initViews in that order. The order matters because
 * initMenuViews sets cacheKey, which initViews and getArticle read. Articles are first filled from
 * the cache under cacheKey, then a network request replaces them and rewrites the cache. Menu taps
 * open other activities, and some targets are gated on roles and membership expiry behind a notice
 * popup.
 */
package com.vellavex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.checkup.CheckUpReserveActivity;
import com.vellavex.app.activity.checkup.CheckupChildPlanActivity;
import com.vellavex.app.activity.doctor.DoctorActivity;
import com.vellavex.app.activity.member.MyInspectionActivity;
import com.vellavex.app.activity.member.MyPregnancyActivity;
import com.vellavex.app.activity.member.MyPrepareActivity;
import com.vellavex.app.activity.member.VipRechargeActivity;
import com.vellavex.app.activity.vaccine.HospitalActivity;
import com.vellavex.app.activity.vaccine.VaccineBuyActivity;
import com.vellavex.app.activity.vaccine.VaccinePlanActivity;
import com.vellavex.app.adapter.GrideImageItemAdaper;
import com.vellavex.app.adapter.SmallRightArticleAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.GrideViewItemDecoration;
import com.vellavex.app.widgets.NoticePopupWindow;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ModuleActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();

    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;          //顶部工具栏目

    @BindView(R.id.menu_list_view)
    RecyclerView menuListView;       //菜单列表

    @BindView(R.id.article_list_view)
    RecyclerView articleView;  //文章数据列表

    @BindView(R.id.more_tools)
    LinearLayout moreTools;  // 更多工具  vaccine

    private GrideImageItemAdaper menuListAdaper;  //菜单列表

    private SmallRightArticleAdapter articleAdapter;  //文章列表

    private LinkedList<Map> menuDatas = new LinkedList<>();        //菜单数据
    private LinkedList<Map> articleDatas = new LinkedList<>();       //文章数据
    private int type = 0;      //0,1,2  分别代表 孕育  健康  疫苗
    /**
     * Article cache key, chosen by type in initMenuViews. For a type outside 0 to 2 it stays
     * empty, the menu stays empty and getArticle sends an empty keyword.
     */
    private String cacheKey = "";
    /**
     * Principal map captured once in onCreate. The membership gate reads its vipEnd entry, so
     * later account changes are not seen there, while the vaccine-plan branch rereads the
     * principal at tap time.
     */
    private Map<String, Object> member = new HashMap<>();
    private PopupWindow noticePopupWindow;
    /**
     * The notice popup is given this handler. Message 1109 opens VipRechargeActivity and 1119
     * dismisses the popup; other codes are ignored. It dereferences noticePopupWindow, which
     * initMenuViews creates.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1109:
                    mIntent = new Intent(ModuleActivity.this, VipRechargeActivity.class);
                    ToolsUtil.showActivity(activity, mIntent);
                    break;
                case 1119:
                    noticePopupWindow.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent so ButterKnife can bind against it before it
        // becomes the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_module, null);
        ButterKnife.bind(this, view);
        setContentView(view);

        //沉浸式状态栏
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // A missing extra falls back to 0.
        type = getIntent().getIntExtra("type", 0);
        member = mBaseApplication.getLoginAccount().getPrincipal();

        initTopBar();
        initMenuViews();
        initViews();
    }

    private void initTopBar() {
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A transparent separator hides the top bar's bottom line.
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        // The title comes from the launching intent; when the extra is absent it is null.
        mTopBar.setTitle(getIntent().getStringExtra("title"));
    }


    /**
     * Each init*MenuData method appends one map per entry to menuDatas, with keys img (drawable
     * id) and name. The two arrays are paired by index and must stay the same length. List order
     * is the grid position that the click handler turns into a target.
     */
    public void initConceiveMenuData() {
        String name[] = {"产检提醒", "孕期记录", "待产准备"};
        Integer img[] = {
                R.mipmap.tools_cjtx,
                R.mipmap.tools_yqjl,
                R.mipmap.tools_dczb
        };
        //构建数据
        for (int i = 0; i < name.length; i++) {
            Map map = new HashMap<>();
            map.put("img", img[i]);
            map.put("name", name[i]);
            menuDatas.add(map);
        }
    }

    /**
     * Entries map to positions 10 to 12 in the click switch.
     */
    public void initHealthMenuData() {
        String name[] = {"体检预约", "体检结果", "在线寻医"};
        Integer img[] = {
                R.mipmap.tools_tjyy,
                R.mipmap.tools_tjjh,
                R.mipmap.tools_zxxy,
        };
        //构建数据
        for (int i = 0; i < name.length; i++) {
            Map map = new HashMap<>();
            map.put("img", img[i]);
            map.put("name", name[i]);
            menuDatas.add(map);
        }
    }

    public void initVaccineMenuData() {
        // Only the vaccine module makes the more_tools row visible.
        moreTools.setVisibility(View.VISIBLE);
        String name[] = {
                "孕育宝典",
                "接种计划",
                "疫苗库存",
                "疫苗快查"
        };
        Integer img[] = {
                R.mipmap.home_growth,
                R.mipmap.tools_jzjh,
                R.mipmap.tools_ymkcs,
                R.mipmap.tools_ymkc
        };
        //构建数据
        for (int i = 0; i < name.length; i++) {
            Map map = new HashMap<>();
            map.put("img", img[i]);
            map.put("name", name[i]);
            menuDatas.add(map);
        }
    }

    public void initMenuViews() {
        // Created before the grid so the handler and the gate below always find a popup.
        noticePopupWindow = new NoticePopupWindow(ModuleActivity.this, "温馨提示", "尊敬的客户，该功能成为会员才可以使用，是否马上开通会员。", "残忍拒接", "购买会员", handler);
        // Cleared first so a repeated call does not duplicate the entries.
        menuDatas.clear();
        switch (type) {
            case 0:
                cacheKey = Constants.CACHE_GHRAVIDITY_MODULE;
                initConceiveMenuData();
                break;
            case 1:
                cacheKey = Constants.CACHE_HEALTH_MODULE;
                initHealthMenuData();
                break;
            case 2:
                cacheKey = Constants.CACHE_VACCINE_MODULE;
                initVaccineMenuData();
                break;
        }
        menuListView.addItemDecoration(new GrideViewItemDecoration(10));
        // Four columns for the four vaccine entries, three otherwise, so each module fits on one
        // row.
        menuListView.setLayoutManager(new GridLayoutManager(this, type == 2 ? 4 : 3));
        menuListAdaper = new GrideImageItemAdaper(this, menuDatas);
        menuListView.setAdapter(menuListAdaper);
        menuListAdaper.setOnItemClickListener(new GrideImageItemAdaper.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Offsets the tapped index by type*10 so one switch covers all modules. For
                // example, item 1 in the health module (type 1) becomes 11, which opens
                // CheckupChildPlanActivity.
                position = position + type * 10;
                switch (position) {
                    case 0:
                        mIntent = new Intent(ModuleActivity.this, MyInspectionActivity.class);
                        break;
                    case 1:
                        mIntent = new Intent(ModuleActivity.this, MyPregnancyActivity.class);
                        break;
                    case 2:
                        mIntent = new Intent(ModuleActivity.this, MyPrepareActivity.class);
                        break;
                    case 10:
                        mIntent = new Intent(ModuleActivity.this, CheckUpReserveActivity.class);
                        break;
                    case 11:
                        mIntent = new Intent(ModuleActivity.this, CheckupChildPlanActivity.class);
                        break;
                    case 12:
                        mIntent = new Intent(ModuleActivity.this, DoctorActivity.class);
                        break;
                    case 20: //孕育宝典
                        // Opens this same activity again in the pregnancy layout.
                        mIntent = new Intent(ModuleActivity.this, ModuleActivity.class);
                        mIntent.putExtra("type", 0);
                        mIntent.putExtra("title", "孕育宝典");
                        break;
                    case 21: //接种计划
                        // A vaccine value that parses to 0 leads to the purchase screen; any other
                        // number leads to the plan. The value must be present and numeric, or the
                        // parse throws.
                        Map account = mBaseApplication.getLoginAccount().getPrincipal();
                        Log.e(TAG, "onClick: 看看" + MyGson.toJson(account));
                        if (Float.valueOf(account.get("vaccine").toString()) == 0) {
                            mIntent = new Intent(ModuleActivity.this, VaccineBuyActivity.class);
                        } else {
                            mIntent = new Intent(ModuleActivity.this, VaccinePlanActivity.class);

                        }

                        break;
                    case 22: //疫苗库存
                        mIntent = new Intent(ModuleActivity.this, HospitalActivity.class);
                        break;
                    case 23://疫苗快查
                        mIntent = new Intent(ModuleActivity.this, QMUIWebActivity.class);
                        mIntent.putExtra("title", "疫苗快查");
                        // The address comes from the app config.
                        mIntent.putExtra("url", MyApplication.appConfig.getLink());
                        break;
                }
                // Only these four targets are gated. The gate applies only when a roles list
                // exists and holds neither "checkup" nor "vaccine". It then blocks when vipEnd is
                // missing or sorts before today. The fixed-width, zero-padded yyyy-MM-dd form
                // makes string order match date order.
                if (position == 10 || position == 11 || position == 20 || position == 21) {
                    //首先判断是否拥有权限，没有权限的情况下弹出窗口
                    if (MyApplication.appConfig.getRoles() != null && !MyApplication.appConfig.getRoles().contains("checkup") && !MyApplication.appConfig.getRoles().contains("vaccine")) {
                        //判断会员有效期
                        if (member.get("vipEnd") == null || member.get("vipEnd").toString().compareTo(DataTransferUtil.getDate("yyyy-MM-dd")) < 0) {
                            // Returns so the chosen intent is not launched while the popup offers
                            // the membership purchase.
                            noticePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                            return;
                        }
                    }
                }
                // Reached for ungated targets, or when a gated target passed the role or expiry
                // check.
                ToolsUtil.showActivity(activity, mIntent);

            }
        });
    }

    /**
     * Sets up the article list, shows cached articles if any exist, then calls getArticle to
     * refresh.
     */
    public void initViews() {
        articleView.setHasFixedSize(true);
        articleView.setLayoutManager(new LinearLayoutManager(this));

        articleAdapter = new SmallRightArticleAdapter(this, articleDatas);
        articleAdapter.setOnItemClickListener(new SmallRightArticleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Each article map needs title and url entries; url is relative and gets appended
                // to ARTICLE_ROOT_URL.
                Map map = articleDatas.get(position);
                mIntent = new Intent(ModuleActivity.this, QMUIWebActivity.class);
                mIntent.putExtra("title", map.get("title").toString());
                mIntent.putExtra("url", Constants.ARTICLE_ROOT_URL + map.get("url").toString());
                ToolsUtil.showActivity(activity, mIntent);
            }
        });
        articleView.setAdapter(articleAdapter);
        articleAdapter.notifyDataSetChanged();

        //初始化数据
        //优先显示缓存数据
        String moduleString = mCache.getAsString(cacheKey);
        // The cache entry exists only after an earlier successful getArticle for the same module.
        if (moduleString != null) {
            articleDatas.addAll(MyGson.fromJsonLinkedList(moduleString));
            articleAdapter.notifyDataSetChanged();
        }

        getArticle();
    }

    @OnClick(R.id.to_tjjg)
    public void toCheckupResult(View view) {
        mIntent = new Intent(this, CheckupChildPlanActivity.class);
        ToolsUtil.showActivity(this, mIntent);
    }

    @OnClick(R.id.to_zxxy)
    public void toDoctor(View view) {
        mIntent = new Intent(this, DoctorActivity.class);
        ToolsUtil.showActivity(this, mIntent);
    }

    /**
     * Requests up to the module's articles from GET_NEWS with a keyword picked by type. Only a
     * response with code 0 changes the list. A failed task shows a toast, and any other code or
     * parse error leaves the cached list in place.
     */
    public void getArticle() {
        try {
            String keywords = "";
            switch (type) {
                case 0:
                    keywords = "20200729135400VA";
                    break;
                case 1:
                    keywords = "20200729135407II";
                    break;
                case 2:
                    keywords = "20200729135414RN";
                    break;
            }
            final HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_NEWS);
            AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String resultString = String.valueOf(result);
                        Log.e(TAG, "资讯请求结果:" + resultString);
                        // The whole body is parsed into Result, and data is expected to be a list
                        // of maps.
                        Result restResult = MyGson.fromJson(resultString, Result.class);
                        if (restResult.getCode() == 0) {
                            List datas = (List) restResult.getData();
                            // Cleared before adding so the fresh list replaces the cached entries
                            // instead of appending to them.
                            articleDatas.clear();
                            articleDatas.addAll(datas);
                            articleAdapter.notifyDataSetChanged();
                            // Saved under the same key initViews reads, so the next open shows
                            // these articles immediately.
                            mCache.put(cacheKey, MyGson.toJson(datas));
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
            }, taskHelper);
            // Arguments are positional for the task. Here only keywords varies by module, with the
            // last two fixed at 0 and 15.
            taskHandler.execute("", keywords, "", "", 0, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
