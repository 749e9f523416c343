/*
 * Lists the entries held in MyApplication.childs, opens a screen for a tapped entry, and deletes
 * an entry through a dialog and an HTTP request. onCreate inflates and binds the layout, then sets
 * up the top bar and a RecyclerView adapter over childDatas. onResume then refills childDatas from
 * MyApplication.childs, so the shared list decides what is shown each time the screen comes back.
 * A successful delete removes the row locally and replaces the shared list with a copy. initView
 * must run before onResume, because onResume notifies childAdapter.
 */
package com.vellavex.app.activity.member.child;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.member.StateActivity;
import com.vellavex.app.adapter.ChildAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.Map;

public class MyChildActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    private ChildAdapter childAdapter;
    /**
     * This list is passed to the adapter in initView and is only mutated in place (clear, addAll,
     * remove), never reassigned, followed by notifyDataSetChanged.
     */
    private LinkedList<Map> childDatas = new LinkedList<>();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.baby_list_view)
    RecyclerView childListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_my_child,null);
        // Binds against the inflated view before it becomes the content view, so the fields are
        // set by the time initTopBar and initView use them.
        ButterKnife.bind(this,view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();
    }
    public void initView()
    {
        childListView.setLayoutManager(new LinearLayoutManager(this));
        childAdapter = new ChildAdapter(this, childDatas);
        childAdapter.setOnItemClickListener(new ChildAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Map child = childDatas.get(position);
                Log.e(TAG, "onClick: 我的点击" + MyGson.toJson(child));
                // An entry whose "type" equals the literal shown opens ChildActivity; any other
                // value, including a missing key, opens StateActivity. Either way the entry
                // travels as JSON in the "child" extra.
                mIntent = new Intent(MyChildActivity.this, "育儿期".equals(child.get("type")) ? ChildActivity.class : StateActivity.class);
                mIntent.putExtra("child", MyGson.toJson(child));
                ToolsUtil.showActivity(activity, mIntent);
            }
        });
        childAdapter.setOnItemRemoveClickListener(new ChildAdapter.OnItemRemoveClickListener() {
            @Override
            public void onClick(int position) {
                Map child = childDatas.get(position);
                // The dialog receives the handler that removeData built for this position, plus
                // the entry's serial as a string. The "serial" value must be non-null, because
                // toString is called on it.
                ToolsUtil.showMessageNegativeDialog(MyChildActivity.this, removeData(position), child.get("serial").toString());
            }
        });
        childListView.setAdapter(childAdapter);
    }
    private void initTopBar() {
        final QMUIAlphaImageButton addButton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        addButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyChildActivity.this.finish();
                // Slides the closing screen out to the right while the screen beneath stays still.
                MyChildActivity.this.overridePendingTransition(R.anim.slide_still,R.anim.slide_out_right);
            }
        });
        // A transparent color hides the top bar's bottom separator line.
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("我的用户");
    }

    @OnClick(R.id.sub_btn)
    public void onNewUserClick(){
        // Opens ChildActivity with no "child" extra, unlike a tapped row.
        mIntent = new Intent(this,ChildActivity.class);
        ToolsUtil.showActivity(activity,mIntent);
    }

    /**
     * Only builds the handler for the REMOVE_BABY request; nothing here starts it. The position is
     * captured when the remove button is tapped.
     */
    public AsyncTaskHandler removeData(final int position) {
        final HttpTaskHelperImpl httpTaskHelperImpl = new HttpTaskHelperImpl(HttpConfig.REMOVE_BABY);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "删除宝宝请求结果:" + result);
                    Result rs = MyGson.fromJson(result, Result.class);
                    // Code 0 counts as success; any other code leaves the list untouched. For
                    // example, deleting row 1 of three leaves two rows, and MyApplication.childs
                    // becomes a two-entry copy.
                    if(rs.getCode() == 0){
                        childDatas.remove(position);
                        childAdapter.notifyDataSetChanged();
                        // a copy, so that onResume's clear() does not empty the shared list
                        MyApplication.childs = new LinkedList<>(childDatas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs even when parsing throws, so an empty list clears the
                    // selected child whether or not this delete succeeded.
                    if(childDatas.size() == 0)
                    {
                        mBaseApplication.setSelectedChild(null);
                    }
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        }, httpTaskHelperImpl);
        return asyncTaskHandler;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, whatever rows were shown are replaced by the current contents of
        // MyApplication.childs.
        childDatas.clear();
        childDatas.addAll(MyApplication.childs);
        childAdapter.notifyDataSetChanged();

    }
}
