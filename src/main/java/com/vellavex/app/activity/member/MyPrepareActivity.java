/*
 * Shows a two-tab checklist of items, mother and baby, fetched from the server and split into a
 * pending list and a done list, with a progress bar for the done share. changeTab sets the
 * category and calls httpData, whose response refills recordDatas and doneDatas. Every request
 * outcome ends in finishRefreh, which redraws both lists, the empty state and the bar. Tapping an
 * item flips its state locally and calls httpSubData, which on success moves that same map to the
 * head of the other list. Items added in MyPreparePlusActivity come back through onActivityResult
 * and are appended to the pending list.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.MyPrepareAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyPrepareActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.record_list_view)
    RecyclerView recordListView;
    @BindView(R.id.done_list_view)
    RecyclerView doneListView;
    @BindView(R.id.none_data)
    RelativeLayout noneData;

    @BindView(R.id.percent_line_out)
    RelativeLayout percentLineOut;

    @BindView(R.id.record_box)
    LinearLayout recordBox;
    @BindView(R.id.done_box)
    LinearLayout doneBox;


    @BindView(R.id.percent)
    TextView percent;
    @BindView(R.id.percent_line)
    TextView percentLine;

    /**
     * Inflated popup_tab view added into the top bar. tabLeft and tabRight are its parent's first
     * two children, each a RelativeLayout whose child 0 is the label and child 1 is the indicator
     * shown under the active tab.
     */
    private View headerView = null;
    private View tabLeft;
    private View tabRight;
    private MyPrepareAdapter recordListAdaper;
    private MyPrepareAdapter doneListAdaper;

    /**
     * Set to true by changeTab so that the next fetch response replaces both lists instead of
     * appending to them.
     */
    private boolean pullFlag = true;//下拉刷新
    /**
     * Holds items whose state parses to 0, while doneDatas holds every other state. Both adapters
     * are built on these exact lists, so the lists are mutated in place and never reassigned.
     */
    private LinkedList<Map> recordDatas = new LinkedList<Map>();
    private LinkedList<Map> doneDatas = new LinkedList<Map>();


    /**
     * Category sent with each fetch and passed to the add screen. The tab listeners only ever set
     * "mother" or "baby".
     */
    private String type = "mother";
    /**
     * Formats the done percentage with one decimal, so 25 becomes "25.0" and 0 becomes "0.0".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.0");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_my_prepare, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // initTopBar must run first. changeTab returns early while the tab views are still null,
        // and then no fetch would happen.
        initTopBar();
        initView();
        changeTab(type);
    }


    private void initTopBar() {
        QMUIAlphaImageButton imgBtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        imgBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        headerView = LayoutInflater.from(this).inflate(R.layout.popup_tab, null);
        LinearLayout parent = headerView.findViewById(R.id.parent);
        tabLeft = parent.getChildAt(0);
        tabRight = parent.getChildAt(1);
        ((TextView) ((RelativeLayout) tabLeft).getChildAt(0)).setText("妈妈用品");
        ((TextView) ((RelativeLayout) tabRight).getChildAt(0)).setText("宝宝用品");

        tabLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab("mother");
            }
        });
        tabRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab("baby");
            }
        });
        mTopBar.addView(headerView);
    }

    public void initView() {
        //改进的线性RecyclerView
        recordListView.setLayoutManager(new LinearLayoutManager(this));
        recordListView.setHasFixedSize(true);
        recordListView.setNestedScrollingEnabled(false);
        recordListAdaper = new MyPrepareAdapter(this, recordDatas);

        //把适配器关联在Recyclerview上
        recordListView.setAdapter(recordListAdaper);
        // Toggles the item's check flag. An absent value becomes true; otherwise the stored value
        // is read through Boolean.valueOf of its text and negated, so anything other than "true"
        // (ignoring case) becomes true.
        recordListAdaper.setOnItemSelectListener(new MyPrepareAdapter.OnItemSelectListener() {
            @Override
            public void onClick(int pos) {
                if (recordDatas.get(pos).get("check") != null) {
                    recordDatas.get(pos).put("check", !Boolean.valueOf(recordDatas.get(pos).get("check").toString()));
                } else {
                    recordDatas.get(pos).put("check", true);
                }
                recordListAdaper.notifyDataSetChanged();
            }

        });
        // Flips the state locally before sending: a state equal to 1 becomes 0 and any other value
        // becomes 1. The item stays in its list until the server accepts the change, and the 0
        // passed on marks the pending list.
        recordListAdaper.setOnItemClickListener(new MyPrepareAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                int state = Float.valueOf(recordDatas.get(pos).get("state").toString()) == 1 ? 0 : 1;
                recordDatas.get(pos).put("state", state);
                httpSubData(pos, 0);
            }
        });

        //改进的线性RecyclerView
        doneListView.setLayoutManager(new LinearLayoutManager(this));
        doneListView.setHasFixedSize(true);
        doneListView.setNestedScrollingEnabled(false);
        doneListAdaper = new MyPrepareAdapter(this, doneDatas);

        //把适配器关联在Recyclerview上
        doneListView.setAdapter(doneListAdaper);
        doneListAdaper.setOnItemSelectListener(new MyPrepareAdapter.OnItemSelectListener() {
            @Override
            public void onClick(int pos) {
                if (doneDatas.get(pos).get("check") != null) {
                    doneDatas.get(pos).put("check", !Boolean.valueOf(doneDatas.get(pos).get("check").toString()));
                } else {
                    doneDatas.get(pos).put("check", true);
                }
                doneListAdaper.notifyDataSetChanged();
            }

        });

        // Works like the pending-list handler, but passing 1 makes httpSubData read the item from
        // doneDatas and move it out of that list.
        doneListAdaper.setOnItemClickListener(new MyPrepareAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                int state = Float.valueOf(doneDatas.get(pos).get("state").toString()) == 1 ? 0 : 1;
                doneDatas.get(pos).put("state", state);
                httpSubData(pos, 1);
            }
        });
    }

    /**
     * Redraws everything from the two lists. The empty view shows only when both lists are empty,
     * each box shows only when its own list has items, and the bar and label show the done share.
     */
    public void finishRefreh() {
        //列表数据变化
        noneData.setVisibility(recordDatas.size() > 0 || doneDatas.size() > 0 ? View.GONE : View.VISIBLE);

        recordBox.setVisibility(recordDatas.size() > 0 ? View.VISIBLE : View.GONE);
        doneBox.setVisibility(doneDatas.size() > 0 ? View.VISIBLE : View.GONE);

        recordListAdaper.notifyDataSetChanged();
        doneListAdaper.notifyDataSetChanged();


        // Done share as a percentage, guarded against division by zero. For example, 3 pending and
        // 1 done give 1 * 100 / 4 = 25.0.
        double doubleSed = recordDatas.size() + doneDatas.size() == 0 ? 0 : doneDatas.size() * 100f / (recordDatas.size() + doneDatas.size());
        RelativeLayout.LayoutParams lineLayoutParam = (RelativeLayout.LayoutParams) percentLine.getLayoutParams();
        // The bar width is that share of the outer bar's measured width, truncated to an int: 25%
        // of 400 px gives 100 px.
        lineLayoutParam.width = Double.valueOf(percentLineOut.getMeasuredWidth() * doubleSed * 0.01).intValue();
        percentLine.setLayoutParams(lineLayoutParam);

        percent.setText(decimalFormat.format(doubleSed) + "%");
        LinearLayout.LayoutParams percentParam = (LinearLayout.LayoutParams) percent.getLayoutParams();
        // The label sits 150 px left of the bar's end, clamped at 0. A 100 px bar gives a margin
        // of 0, and a 200 px bar gives 50.
        percentParam.setMargins(lineLayoutParam.width - 150 < 0 ? 0 : lineLayoutParam.width - 150, 0, 0, 0);
        percent.setLayoutParams(percentParam);
    }

    @OnClick(R.id.plus_prepare)
    public void onPlusClick() {
        // The current tab's type goes with the request so the new item is filed under the same
        // category. The 956 request code is not checked in onActivityResult.
        mIntent = new Intent(this, MyPreparePlusActivity.class);
        mIntent.putExtra("type", type);
        ToolsUtil.showActivityResult(activity, mIntent, 956);
    }


    public void changeTab(String q) {
        // Any value other than "mother" counts as the baby tab.
        boolean hopeFlag = !"mother".equals(q);//是否宝宝用品
        // Guards against calls made before initTopBar has found the tab views.
        if (tabLeft == null || tabRight == null) return;

        Log.e(TAG, "changeTab: " + q);
        ((TextView) ((RelativeLayout) tabLeft).getChildAt(0)).setTextColor(getResources().getColor(hopeFlag ? R.color.colorText : R.color.colorPrimary));
        ((TextView) ((RelativeLayout) tabRight).getChildAt(0)).setTextColor(getResources().getColor(hopeFlag ? R.color.colorPrimary : R.color.colorText));

        ((LinearLayout) ((RelativeLayout) tabLeft).getChildAt(1)).setVisibility(hopeFlag ? View.GONE : View.VISIBLE);
        ((LinearLayout) ((RelativeLayout) tabRight).getChildAt(1)).setVisibility(hopeFlag ? View.VISIBLE : View.GONE);


        type = q;
        // Setting pullFlag before the fetch makes the response replace the previous tab's lists
        // rather than add to them.
        pullFlag = true;
        httpData();
    }

    public void httpData() {
        HttpTaskHelperImpl httpHelper = new HttpTaskHelperImpl(HttpConfig.GET_MY_PREPARE);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {

            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String content) {
                try {
                    Result result = MyGson.fromJson(content, Result.class);
                    // Only a result with code 0 changes the lists. Other codes and parse errors
                    // leave the lists as they were, and the finally block redraws either way.
                    if (result.getCode() == 0) {
                        if (pullFlag) {
                            recordDatas.clear();
                            doneDatas.clear();
                        }

                        for (Map m : (List<Map>) result.getData()) {
                            // Parsing through Float accepts a state written as 0 or as 0.0. Any
                            // non-zero value goes to the done list.
                            if (Float.valueOf(m.get("state").toString()) == 0) {
                                recordDatas.add(m);
                            } else {
                                doneDatas.add(m);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    finishRefreh();
                }
            }

            // Cancel and failure still redraw, so the views match the current lists.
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
        }, httpHelper);
        // Sends the current type and the numbers 0 and 50 as the task's arguments.
        asyncTaskHandler.execute(type, 0, 50);
    }

    /**
     * 提交修改
     */

    public void httpSubData(int pos, int type) {
        // The map is captured now, so the callback moves this object even if the lists change
        // before the reply. The parameter named type here selects the list and hides the category
        // field of the same name.
        final Map modiMap = type == 0 ? recordDatas.get(pos) : doneDatas.get(pos);
        // Final copy of the list selector for use inside the anonymous callback.
        final int typeLoc = type;
        HttpTaskHelperImpl httpHelper = new HttpTaskHelperImpl(HttpConfig.MODIFY_MY_PREPARE);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {

            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String content) {
                Log.e(TAG, "OnTaskComplete: " + content);
                try {
                    Result result = MyGson.fromJson(content, Result.class);
                    if (result.getCode() == 0) {
                        recordListAdaper.notifyDataSetChanged();
                        if (typeLoc == 0) {
                            // This removes the tapped entry itself, not whatever now sits at the
                            // index captured when the tap happened.
                            recordDatas.remove(modiMap);
                            // Moved items go to the front of the other list.
                            doneDatas.addFirst(modiMap);
                        } else {
                            doneDatas.remove(modiMap);
                            recordDatas.addFirst(modiMap);
                        }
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
        }, httpHelper);
        // The item's serial is the only argument sent.
        asyncTaskHandler.execute(modiMap.get("serial").toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any positive result code is accepted, such as the 12 set by MyPreparePlusActivity. The
        // returned JSON record is appended to the pending list whatever its state.
        if (resultCode > 0) {
            Map param = MyGson.fromJson(data.getStringExtra("record"));
            recordDatas.add(param);
            finishRefreh();
        }
    }

}
