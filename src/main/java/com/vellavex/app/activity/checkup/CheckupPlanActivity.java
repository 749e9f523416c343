/*
 * Shows a pull-to-refresh, paged list of checkup plans from the server, with a header showing one
 * child's name and avatar. onCreate binds the views, wires the list and the refresh listeners,
 * then loads the first page. onRefresh and onLoadMore set pullFlag and call httpData, whose
 * callback replaces or appends to planDatas, the same list the adapter reads. onResume reloads the
 * child list through getMyChilds, which keeps entries of one type, selects the first and updates
 * the header via changeChildInfo. The child-switch button opens a popup over childDatas, where
 * picking an entry moves the checked flag and updates the header.
 */
package com.vellavex.app.activity.checkup;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.adapter.CheckupPlanAdapter;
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

public class CheckupPlanActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener
{

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.parent)
    RelativeLayout   parent;

    @BindView(R.id.child_avater)
    ImageView childAvater;
    @BindView(R.id.child_name)
    TextView  childName;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.plan_list_view)
    RecyclerView planListView;

    @BindView(R.id.none_data)
    RelativeLayout noneData;

    private String               TAG           = getClass().getSimpleName();
    private CheckupPlanAdapter   planListAdaper;
    /**
     * True while the pending request is a refresh (offset 0, list replaced); false for load-more
     * (offset = current size, appended). Each request captures it when sent, so a later refresh or
     * load-more does not change how an earlier response is applied.
     */
    private boolean              pullFlag      = true;
    /**
     * Plan rows shown by planListAdaper; the adapter is built on this same list in initView, so
     * each change here must be followed by notifyDataSetChanged to reach the screen.
     */
    private LinkedList<Map>      planDatas     = new LinkedList();
    /**
     * Children offered in the switch popup, each a map whose "checked" entry marks the selected
     * one; refilled by getMyChilds and read by the popup adapter built in intChildView.
     */
    private LinkedList<Map>      childDatas    = new LinkedList();
    private QMUIPopup            childSwitchPopup;
    /**
     * Child shown in the header; null until getMyChilds succeeds with at least one matching entry
     * or the user picks one in the popup.
     */
    private Map<String, Object>   child;


    /**
     * Glide options for the avatar: the launcher icon is shown while loading and on error.
     */
    RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_checkup_plan_list, null);
        // The layout is inflated by hand so ButterKnife can bind against that view before it
        // becomes the content view.
        ButterKnife.bind(this, inflate);
        setContentView(inflate);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        initTopBar();
        initView();
        httpData();
    }

    @Override protected void onResume()
    {
        super.onResume();
        // Redraws the header from the current child before the list is fetched again; on first
        // launch child is null and this does nothing.
        changeChildInfo();
        // Runs on every resume, and a successful response sets child back to the first matching
        // entry.
        getMyChilds();

    }

    /**
     * 初始化标题栏
     */
    private void initTopBar()
    {
        QMUIAlphaImageButton qmuiAlphaImageButton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        qmuiAlphaImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        qmuiAlphaImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("体检计划");
    }

    private void initView()
    {
        planListView.setLayoutManager(new LinearLayoutManager(this));
        planListAdaper = new CheckupPlanAdapter(this, planDatas);
        planListView.setAdapter(planListAdaper);

        planListAdaper.setOnItemClickListener(new CheckupPlanAdapter.OnItemClickListener()
        {
            @Override public void onClick(int i)
            {
                Map map = planDatas.get(i);

            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

    }

    /**
     * Builds a fresh popup body on each press of the switch button, with a new adapter over the
     * shared childDatas list.
     */
    public View intChildView()
    {
        View inflate = LayoutInflater.from(getBaseContext()).inflate(R.layout.popup_state, null, false);

        RecyclerView stateListView = (RecyclerView) inflate.findViewById(R.id.menu_list_view);
        stateListView.setHasFixedSize(true);
        stateListView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        final ChildSelectAdapter childListAdaper = new ChildSelectAdapter(getBaseContext(), childDatas);
        stateListView.setAdapter(childListAdaper);
        childListAdaper.setOnItemClickListener(new ChildSelectAdapter.OnItemClickListener()
        {
            @Override public void onClick(int i)
            {
                // Sets "checked" true only at the tapped index and false at every other, so
                // exactly one entry is checked; tapping index 1 of three gives false, true, false.
                for (int x = 0; x < childDatas.size(); x++)
                {
                    Map map = childDatas.get(x);
                    map.put("checked", i == x);
                }

                Toast.makeText(getBaseContext(), "选择了", Toast.LENGTH_LONG).show();
                childListAdaper.notifyDataSetChanged();
                child = childDatas.get(i);
                changeChildInfo();
                // childSwitchPopup is assigned in onChildSwitchClick right after this view is
                // built, so it is set by the time an item can be tapped.
                childSwitchPopup.dismiss();
            }
        });

        return inflate;
    }

    /**
     * Copies the selected child's name and avatar into the header; does nothing while child is
     * null, and expects the map to hold a non-null "name".
     */
    public void changeChildInfo()
    {
        if(child!=null)
        {
            childName.setText(child.get("name").toString());
            Glide.with(getBaseContext()).load(child.get("avater")).apply(options).into(childAvater);
        }

    }

    @OnClick(R.id.child_switch)
    public void onChildSwitchClick(View view)
    {
        View inflate = intChildView();
        // The popup is 250dp wide, anchored to the tapped switch view, dims the screen behind it,
        // and is kept in childSwitchPopup so the item click can dismiss it.
        childSwitchPopup = QMUIPopups.popup(getBaseContext(), QMUIDisplayHelper.dp2px(getBaseContext(), 250))
                .preferredDirection(1)
                .view(inflate)
                .skinManager(QMUISkinManager.defaultInstance(getBaseContext()))
                .edgeProtection(QMUIDisplayHelper.dp2px(getBaseContext(), 0))
                .dimAmount(0.6f)
                .offsetX(QMUIDisplayHelper.dp2px(getBaseContext(), 20))
                .offsetYIfBottom(QMUIDisplayHelper.dp2px(getBaseContext(), 5))
                .shadow(true)
                .arrow(true)
                .animStyle(3)
                .onDismiss(new PopupWindow.OnDismissListener()
                {
                    @Override public void onDismiss()
                    {

                    }
                })
                .show(view);
    }

    @Override public void onRefresh(RefreshLayout refreshLayout)
    {
        // A refresh restarts from offset 0, and the list is cleared when the reply comes back.
        pullFlag = true;
        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout)
    {
        // A load-more asks for rows after those already held and appends them.
        pullFlag = false;
        httpData();
    }

    /**
     * Ends whichever indicator the request started; only a refresh also toggles the empty view
     * from the list size.
     */
    public void finishRefreh(boolean pull)
    {
        if (pull)
        {
            noneData.setVisibility(planDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }


    public void httpData()
    {
        // Example: with 30 rows held, a load-more sends offset 30 and page size 15, asking for
        // rows 31 to 45; a refresh sends offset 0.
        HttpTaskHelperImpl httpTask = new HttpTaskHelperImpl(HttpConfig.GET_MY_INSPECTION);
        final boolean pull = pullFlag;

        AsyncTaskHandler taskController = new AsyncTaskHandler(new AsyncTaskCallback()
        {
            @Override
            public void OnTaskBegin()
            {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result)
            {
                try
                {

                    Result parse = MyGson.fromJson(result, Result.class);
                    if (parse.getCode()==0)
                    {
                        // The list is cleared only after a successful reply, so failed or non-zero
                        // replies keep the old rows on screen.
                        if (pull)
                            planDatas.clear();

                        // A data value that is not a list throws here and lands in the catch,
                        // leaving planDatas as it was.
                        List datas= (List) parse.getData();
                        planDatas.addAll(datas);
                        planListAdaper.notifyDataSetChanged();

                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    // Runs on success, on a non-zero code and on exceptions alike, so the
                    // indicator of this request is stopped in each case.
                    finishRefreh(pull);

                }

            }

            @Override
            public void OnTaskCancle()
            {
                Log.e(TAG, "OnTaskCancle: ");
                // Cancel and failure also stop the indicator, using the mode captured when the
                // request was sent.
                finishRefreh(pull);
            }

            @Override
            public void OnTaskFailed()
            {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh(pull);

            }
        }, httpTask);

        // offset (0 on refresh, current count on load more) and page size
        taskController.execute(pull?0:planDatas.size(), 15);
    }


    /**
     * Fetches the children, keeps only entries whose "type" equals the literal in the loop, marks
     * the first as checked and makes it the header child.
     */
    public void getMyChilds()
    {
        HttpTaskHelperImpl httpTask = new HttpTaskHelperImpl(HttpConfig.GET_BABYS);

        AsyncTaskHandler taskController = new AsyncTaskHandler(new AsyncTaskCallback()
        {
            @Override
            public void OnTaskBegin()
            {

            }

            @Override
            public void OnTaskComplete(String result)
            {
                try
                {
                    // String.valueOf turns a null result into the string "null" rather than
                    // passing null on.
                    String datas = String.valueOf(result);
                    Log.e(TAG, "获取宝宝请求结果:"+datas);
                    Result parse = MyGson.fromJson(datas, Result.class);
                    if (parse.getCode()==0)
                    {
                        List<Map> datasArray = (List<Map>) parse.getData();
                        // Cleared before filtering; if a "type" lookup throws partway, the catch
                        // leaves childDatas holding only the entries added so far, and child is
                        // not reset.
                        childDatas.clear();
                        for (Map childInfo : datasArray)
                        {
                            Log.e(TAG, "OnTaskComplete: "+childInfo.get("type").toString());
                            if ("育儿期".equals(childInfo.get("type").toString()))
                            {
                                childDatas.add(childInfo);
                            }
                        }

                        // Example: two matching entries give child = entry 0, with checked true on
                        // entry 0 and false on entry 1; with none, child keeps its previous value.
                        for (int i = 0; i < childDatas.size(); i++)
                        {
                          if(i==0)
                              child = childDatas.get(i);

                            childDatas.get(i).put("checked", i==0);

                        }

                        changeChildInfo();

                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override public void OnTaskCancle()
            {

            }

            @Override public void OnTaskFailed()
            {

            }
        }, httpTask);
        // Sends a fixed argument; the cancel and failure callbacks leave the list and the header
        // as they were.
        taskController.executeThread("23");
    }

}
