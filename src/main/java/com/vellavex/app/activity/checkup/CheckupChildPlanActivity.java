/*
 * Shows one child's checkup plans in a paged list with pull-to-refresh and load-more, and lets the
 * user pick another child from a popup. onResume refills the child list from MyApplication.childs,
 * selects the first child and requests plans; changeChildInfo and both refresh gestures also end
 * in httpData. pullFlag decides whether a response replaces or extends planDatas, and finishRefreh
 * then closes the matching indicator. The shared MyApplication.payed flag makes onResume show a
 * loading dialog, and every request callback dismisses it and clears the flag. Tapping a plan
 * opens the detail or result screen only when its "assign" value is 1.
 */
package com.vellavex.app.activity.checkup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.CheckupPlanDoneAdapter;
import com.vellavex.app.adapter.ChildSelectAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CheckupChildPlanActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.child_avater)
    ImageView childAvater;
    @BindView(R.id.child_age)
    TextView childAge;
    @BindView(R.id.child_name)
    TextView childName;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.plan_item_list_view)
    RecyclerView planListView;
    @BindView(R.id.none_data)
    RelativeLayout noneData;

    private QMUITipDialog tipDialog;
    private QMUIPopup childSwitchPopup;
    private ChildSelectAdapter childListAdaper;
    private CheckupPlanDoneAdapter planListAdaper;

    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Currently selected child map; null until onResume finds at least one child, and while null
     * httpData sends nothing.
     */
    private Map<String,Object> child;
    /**
     * True means refresh (offset 0, replace the list); false means load more (offset
     * planDatas.size(), append). It is read again in the response callback and in finishRefreh.
     */
    private boolean pullFlag=true;
    private LinkedList<Map> planDatas=new LinkedList<>(); //体检计划数据
    private LinkedList<Map> childDatas=new LinkedList<>(); //孩子列表数据

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view= LayoutInflater.from(this).inflate(R.layout.activity_checkup_child_plan,null);
        // Binding to the inflated view before setContentView works because lookups run against
        // that view, not the window.
        ButterKnife.bind(this,view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        initTopBar();
        initView();

        // Creates childListAdaper so that onResume's notifyDataSetChanged has an adapter; the
        // returned popup view is discarded here.
        intChildView();
    }

    private void initTopBar(){
        QMUIAlphaImageButton buttonLeft=mTopBar.addLeftImageButton(R.mipmap.back_w,0);
        buttonLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckupChildPlanActivity.this.finish();
                CheckupChildPlanActivity.this.overridePendingTransition(R.anim.slide_still,R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("结果查询").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void initView(){
        planListView.setLayoutManager(new LinearLayoutManager(this));
        planListAdaper=new CheckupPlanDoneAdapter(this,planDatas);
        planListView.setAdapter(planListAdaper);

        planListAdaper.setOnItemClickListener(new CheckupPlanDoneAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                final Map plan=planDatas.get(position);
                // Values are parsed from their string form, so "1", 1 and 1.0 all compare equal to
                // 1; a plan lacking "assign" or "payed" throws on toString.
                if(Float.valueOf(plan.get("assign").toString())==1){
                    // A "payed" of 0 or 0.0 opens the detail screen; any other value, such as 2.0
                    // truncated to 2, opens the result screen.
                    mIntent=Float.valueOf(plan.get("payed").toString()).intValue()==0 ? new Intent(CheckupChildPlanActivity.this, CheckupPlanDetailActivity.class):
                            new Intent(CheckupChildPlanActivity.this, CheckupPlanResultActivity.class);
                    // The whole plan map goes to the next screen as a JSON string under the "plan"
                    // extra.
                    mIntent.putExtra("plan", MyGson.toJson(plan));
                    ToolsUtil.showActivity(CheckupChildPlanActivity.this,mIntent);
                }else {
                    ToolsUtil.displayToast("该功能未开通",CheckupChildPlanActivity.this);
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // Loading dialog shown from onResume after a payment and dismissed by every request
        // callback.
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("校对支付结果")
                .create();
    }

    public View intChildView(){
        View view=LayoutInflater.from(getBaseContext()).inflate(R.layout.popup_state,null,false);

        RecyclerView menuListView=(RecyclerView)view.findViewById(R.id.menu_list_view);
        // Each call builds a fresh list and adapter; both share childDatas, so checked states
        // survive rebuilding.
        menuListView.setHasFixedSize(true);

        menuListView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        childListAdaper=new ChildSelectAdapter(getBaseContext(),childDatas);
        menuListView.setAdapter(childListAdaper);
        childListAdaper.setOnItemClickListener(new ChildSelectAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Marks only the tapped child as checked, e.g. tapping position 1 of three gives
                // false, true, false.
                for (int i=0;i<childDatas.size();i++){
                    childDatas.get(i).put("checked",i==position);
                }
                childListAdaper.notifyDataSetChanged();
                child=childDatas.get(position);
                changeChildInfo();
                // childSwitchPopup is assigned in onChildSwitchClick, the only place this list is
                // shown, so it is set whenever this handler fires.
                childSwitchPopup.dismiss();
            }
        });

        return view;
    }

    public void changeChildInfo(){
        if(child!=null){
            // Resets to refresh mode so the new child's first page replaces the previous child's
            // plans instead of appending.
            pullFlag=true;
            childName.setText(child.get("name").toString());
            childAge.setText(ToolsUtil.getMyAge(child.get("birth").toString()));
            Glide.with(getBaseContext()).load(child.get("avater")).apply(options).into(childAvater);
            httpData();
        }
    }

    @OnClick({R.id.child_switch})
    public void onChildSwitchClick(View view){
        // Rebuilds the menu each time, replacing childListAdaper with the adapter shown in this
        // popup.
        View view2=intChildView(); //先初始化菜单
        // Popup 250dp wide, anchored to the tapped switch view.
        childSwitchPopup=QMUIPopups.popup(getBaseContext(),QMUIDisplayHelper.dp2px(getBaseContext(),250))
                .preferredDirection(1)
                .view(view2)
                .skinManager(QMUISkinManager.defaultInstance(getBaseContext()))
                .edgeProtection(QMUIDisplayHelper.dp2px(getBaseContext(),0))
                .dimAmount(.6f)
                .offsetX(QMUIDisplayHelper.dp2px(getBaseContext(), 20))
                .offsetYIfBottom(QMUIDisplayHelper.dp2px(getBaseContext(), 5))
                .shadow(true)
                .arrow(true)
                .animStyle(3)
                .onDismiss(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .show(view);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag=true;
        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag=false;
        httpData();
    }

    public void finishRefreh(){
        if(pullFlag){
            // The empty-state view is updated only after a refresh: a refresh returning 0 plans
            // shows it, while an empty load-more leaves it unchanged.
            noneData.setVisibility(planDatas.size()>0 ? View.GONE: View.VISIBLE);
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
    }

    public void httpData(){
        if(child==null){
            return;
        }
        // A new request and handler are built per call.
        HttpTaskHelperImpl task=new HttpTaskHelperImpl(HttpConfig.GET_MY_RESERVE);
        AsyncTaskHandler taskHandler=new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String json) {
                try {
                    Result result=MyGson.fromJson(json, Result.class);
                    if(result.getCode()==0){
                        // pullFlag is read when the response arrives, not when the request was
                        // sent.
                        if(pullFlag){
                            planDatas.clear();
                        }
                        List<Map> resultData=(List<Map>)result.getData();
                        for(Map item:resultData){
                            item.put("name",item.get("projectName"));
                            item.put("done",item.get("state"));
                        }
                        planDatas.addAll(resultData);
                        planListAdaper.notifyDataSetChanged();
                    }else {
                        // A non-zero code is shown to the user only while a payment is being
                        // checked; otherwise it only ends the refresh.
                        if(MyApplication.payed){
                            DisplayToast("系统正在核对您都支付结果，您可以稍后重新进入本专题");
                        }
                    }
                }catch (Exception e){e.printStackTrace();}finally {
                    // Runs after success, a non-zero code or a parse exception, so the dialog,
                    // payment flag and refresh indicator are reset on every completion, as in the
                    // cancel and failure callbacks.
                    tipDialog.dismiss();
                    MyApplication.payed=false;
                    finishRefreh();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                tipDialog.dismiss();
                MyApplication.payed=false;
                finishRefreh();
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                tipDialog.dismiss();
                MyApplication.payed=false;
                finishRefreh();
            }
        },task);
        // Pages hold 15 items; with 30 plans loaded, load more asks from offset 30, while refresh
        // asks from 0.
        taskHandler.execute(1,child.get("serial"),"4",pullFlag ? 0: planDatas.size(),15);
    }

    protected void onResume() {
        super.onResume();
        // Refilled from the shared list on every resume, so selection returns to the first child
        // and any earlier pick is dropped.
        childDatas.clear();
        childDatas.addAll(MyApplication.childs);
        childListAdaper.notifyDataSetChanged();
        if(childDatas.size()>0){
            child=childDatas.get(0);
            changeChildInfo();
        }
        // Set elsewhere after a payment. It is cleared when the request callback ends.
        if(MyApplication.payed && child!=null){
            // Shown only when a child exists, because httpData returns without any callback when
            // child is null and the dialog would then never be dismissed.
            tipDialog.show();
        }
        httpData();
    }
}
