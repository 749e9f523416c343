/*
 * Shows the signed-in member's social list in two tabs, followed accounts (type 0) and fans (type
 * 1), in one RecyclerView backed by attentionDatas. Every tab switch, pull-to-refresh and
 * load-more goes through httpData, and pullFlag decides whether the reply replaces the list and is
 * cached or is appended to it. A reply is dropped when the request's captured type no longer
 * equals the selected tab. A row's check toggle calls subUnData or subData, which patch the row in
 * place on success, and tapping a row opens HomePageActivity with that member as JSON.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.AttentionAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 我的社交
 */

public class AttentionActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener {

    private String TAG = this.getClass().getSimpleName();
    /**
     * Selected tab: 0 lists followed accounts, 1 lists fans. It also decides which row keys are
     * read, because the two kinds of rows use different keys.
     */
    private int type=0;
    /**
     * True when the next reply should replace the list (refresh or tab switch), false when it
     * should be appended (load more). finishRefreh also reads it to pick which indicator to stop.
     */
    private boolean pullFlag=true;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.attend_list_view)
    RecyclerView attentionListView;
    @BindView(R.id.fensi)
    RelativeLayout fensi;
    @BindView(R.id.guanzhu)
    RelativeLayout guanzhu;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    //我的关注
    private AttentionAdapter attentionAdapter;
    /**
     * Rows as raw maps handed to AttentionAdapter. The code here changes this list and then calls
     * notifyDataSetChanged so the view matches.
     */
    private LinkedList<Map> attentionDatas=new LinkedList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mContentViews = LayoutInflater.from(this).inflate(R.layout.activity_attention,null);
        ButterKnife.bind(this, mContentViews);
        setContentView(mContentViews);
        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this);//dark模式，已知背景色为白色
        // initView must run before switchBtn, which calls attentionAdapter.notifyDataSetChanged
        // and would throw on a null adapter. switchBtn then starts the first load for the default
        // tab 0.
        initTopBar();
        initView();
        switchBtn();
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
        mTopBar.setTitle("我的社交");
    }
    public void initView(){

        attentionListView.setLayoutManager(new LinearLayoutManager(this));
        attentionAdapter=new AttentionAdapter(this,attentionDatas);
        attentionAdapter.setOnItemClickListener(new AttentionAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Map selectOne=attentionDatas.get(position);
                Log.e(TAG, "onClick: 用户信息"+MyGson.toJson(selectOne));
                Map member=new HashMap();
                // Follow rows carry objSerial, holderName and cover, while fan rows carry member,
                // memberName and memberAvater. Both kinds are copied under the fan-row names, so
                // HomePageActivity always gets one shape. A missing key makes toString throw.
                member.put("member",type==0?selectOne.get("objSerial").toString():selectOne.get("member").toString());
                member.put("memberName",type==0?selectOne.get("holderName").toString():selectOne.get("memberName").toString());
                member.put("memberAvater",type==0?selectOne.get("cover").toString():selectOne.get("memberAvater").toString());
                mIntent =new Intent(AttentionActivity.this,HomePageActivity.class);
                mIntent.putExtra("member",MyGson.toJson(member));
                ToolsUtil.showActivity(activity,mIntent);
            }
        });
        attentionAdapter.setOnItemCheckListener(new AttentionAdapter.OnItemCheckListener() {
            @Override
            public void onClick(int position) {
                Map selectOne=attentionDatas.get(position);
                // "check" says whether this row is already followed. True unfollows it; false
                // follows the fan back, from the follower-row keys.
                if(Boolean.valueOf(selectOne.get("check").toString())){
                    // The unfollow key is the followed object's objSerial on the follow tab and
                    // the fan's member on the fan tab.
                    subUnData((type==0?selectOne.get("objSerial"):selectOne.get("member")).toString(),position);
                }else {
                    // member is passed twice, as both the subscriber key and the subscriber
                    // account.
                    subData(selectOne.get("memberName").toString(), //业务名称
                            selectOne.get("member").toString(),//业务主键
                            selectOne.get("memberAvater").toString(),//业务主图
                            selectOne.get("memberName").toString(),//业务主体
                            selectOne.get("member").toString(),//业务持有者主键
                            selectOne.get("member").toString(),//业务持有者账号
                            selectOne.get("memberName").toString(),//业务持有者名称
                            position
                    );
                }
            }
        });
        attentionListView.setAdapter(attentionAdapter);
        // The cache holds the first page stored by the last refresh, whichever tab that was.
        // switchBtn, run after initView in onCreate, clears these rows before it sends its own
        // request.
        String cacheData=mCache.getAsString(Constants.CACHE_ATTENTION);
        if(cacheData != null){
            attentionDatas.addAll(MyGson.fromJsonLinkedList(cacheData));
            attentionAdapter.notifyDataSetChanged();
        }
        refreshLayout= (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // pullFlag starts true, so this sets the empty view from the cached rows and ends any
        // refresh indicator.
        finishRefreh();
    }
    @OnClick(R.id.fensi)
    public void onFensiClick(View view){
        type=1;
        switchBtn();
    }
    @OnClick(R.id.guanzhu)
    public void onGuanzhuClick(View view){
        type=0;
        switchBtn();
    }
    /**
     * Each tab layout must have its label TextView as child 0 and its indicator as child 1. The
     * selected tab gets colorPrimary and a visible indicator.
     */
    public void switchBtn(){
        ((TextView)fensi.getChildAt(0)).setTextColor(getResources().getColor(type==1?R.color.colorPrimary:R.color.colorText));
        ((TextView)guanzhu.getChildAt(0)).setTextColor(getResources().getColor(type==0?R.color.colorPrimary:R.color.colorText));
        fensi.getChildAt(1).setVisibility(type==1?View.VISIBLE:View.GONE);
        guanzhu.getChildAt(1).setVisibility(type==0?View.VISIBLE:View.GONE);
        // Clearing before httpData hides the previous tab's rows; the switch loads like a refresh.
        attentionDatas.clear();
        attentionAdapter.notifyDataSetChanged();
        // A tab switch always reloads from the start, the same way a refresh does.
        pullFlag=true;
        httpData();
    }
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pullFlag=true;
        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        pullFlag=false;
        httpData();
    }
    /**
     * Only a refresh updates the empty-data view. After load-more it keeps its state, even if no
     * rows came back.
     */
    public void finishRefreh(){
        if(pullFlag){
            noneData.setVisibility(attentionDatas.size()>0?View.GONE:View.VISIBLE);
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
    }
    //加载关注信息
    public void httpData(){
        // Captured so that OnTaskComplete can tell whether the user switched tabs while this
        // request was running.
        final int reqType=type;
        HttpTaskHelperImpl helper=new HttpTaskHelperImpl(HttpConfig.GET_SUBSCRIBE);
        AsyncTaskHandler task=new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: " );
            }
            @Override
            public void OnTaskComplete(String ret) {
                try {
                    Log.e(TAG, type+"我的关注请求结果:" + ret);
                    Result result = MyGson.fromJson(ret,Result.class);
                    // Example: the list opens on tab 0 and the user taps fans before the reply
                    // comes. reqType 0 no longer equals type 1, so the follow rows are not added
                    // to the fan list.
                    if (result.getCode() == 0 && reqType==type) {
                        if(pullFlag)attentionDatas.clear();
                        // If data is null or not a list, the cast or addAll throws and the catch
                        // logs it. The finally block still ends the indicator.
                        List<Map> datas=(List<Map>)result.getData();
                        attentionDatas.addAll(datas);
                        // Tells the adapter which tab's keys the rows use.
                        attentionAdapter.changeType(type);
                        attentionAdapter.notifyDataSetChanged();
                        // Only a refresh page is cached, and it replaces the earlier cached page.
                        // Appended pages never reach the cache.
                        if(pullFlag)mCache.put(Constants.CACHE_ATTENTION,MyGson.toJson(datas));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Runs for every completed task, including non-zero codes and dropped replies,
                    // so the indicator stops in each of these cases.
                    finishRefreh();
                }
            }
            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: " );
            }
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: " );
                // A failed request must also stop the indicator. A cancelled one does not call
                // finishRefreh.
                finishRefreh();
            }
        }, helper);
        // The third argument is 0 on a refresh and otherwise the number of rows already shown,
        // e.g. 30 after two replies of 15 rows. The literal 15 is sent as the fourth argument.
        task.execute(
                "member",//业务类型
                reqType,//查询类型：0关注，1粉丝
                pullFlag?0:attentionDatas.size(),
                15
            );
    }
    //取消关注
    public void subUnData(String subscribeSerial,final int position){
        // Captures the row object and the tab instead of relying on the position alone. If no
        // equal row is left when the reply arrives, indexOf returns -1 and the list is left as it
        // is.
        final Map row=attentionDatas.get(position);
        final int unType=type;
        HttpTaskHelperImpl helper=new HttpTaskHelperImpl(HttpConfig.SUB_UNSUBSCRIBE);
        AsyncTaskHandler task=new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: " );
            }
            @Override
            public void OnTaskComplete(String ret) {
                try {
                    Log.e(TAG, "取消关注请求结果:" + ret);
                    Result result = MyGson.fromJson(ret,Result.class);
                    if (result.getCode() == 0) {
                        // The row is changed only when the server returns code 0, by the row
                        // captured at click time; a fan stays listed and is marked unfollowed.
                        int index=attentionDatas.indexOf(row);
                        if(index>=0){
                            // On the follow tab an unfollowed account no longer belongs in the
                            // list, so its row is removed.
                            if(unType==0)attentionDatas.remove(index);
                            else attentionDatas.get(index).put("check",false);
                        }
                        attentionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: " );
            }
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: " );
            }
        }, helper);
        task.execute(
                subscribeSerial //业务主键
        );
    }
    //提交关注
    public void subData(String subscribeName,//业务名称
                        String subscribeSerial,//业务主键
                        String subscribeUrl,//业务主图
                        String subscribeBody,//业务主体
                        String subscriber,//订阅者主键
                        String subscriberAccount,//订阅者账号
                        String subscriberName,//订阅者名称
                        final int position
    ){
        // Unlike subUnData, the result is applied by position as it stands when the reply arrives.
        // If the list has shrunk by then, get throws and the catch logs it.
        HttpTaskHelperImpl helper=new HttpTaskHelperImpl(HttpConfig.SUB_SUBSCRIBE);
        AsyncTaskHandler task=new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: " );
            }
            @Override
            public void OnTaskComplete(String ret) {
                try {
                    Log.e(TAG, "提交关注请求结果:" + ret);
                    Result result = MyGson.fromJson(ret,Result.class);
                    if (result.getCode() == 0) {
                        // Marks the fan as followed back, so a later toggle on this row calls
                        // subUnData.
                        attentionDatas.get(position).put("check",true);
                        attentionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: " );
            }
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: " );
            }
        }, helper);
        // Sends the seven parameters in declaration order, with the business type "member" last.
        task.execute(
                subscribeName, //业务名称
                subscribeSerial, //业务主键
                subscribeUrl, //业务主图
                subscribeBody, //业务主体
                subscriber, //订阅者主键
                subscriberAccount, //订阅者账号
                subscriberName, //订阅者名称
                "member" //业务类型
        );
    }
}
