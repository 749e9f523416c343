/*
 * Shows a searchable list of help entries with pull-to-refresh and a link to the feedback screen.
 * On creation the list is first filled from a cached copy and then replaced by a network request
 * that sends the current search text. Typing only copies the text into a field. A request starts
 * from the keyboard's search action or from a pull-down. Each reply replaces the list and then
 * goes through finishRefreh, which stops the spinner and shows the empty view when nothing came
 * back.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.HelpTypeAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HelpActivity extends BaseActivity implements TextWatcher, OnRefreshListener,
        TextView.OnEditorActionListener {

    private String TAG = getClass().getSimpleName();

    @BindView(R.id.help_list_view)
    RecyclerView helpListView;

    @BindView(R.id.input_key)
    EditText keyText;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.none_data)
    RelativeLayout noneData;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Picks between replacing and appending in the reply handler, and between finishing a refresh
     * or a load-more. The field starts true and every path in this class sets it to true, so each
     * reply replaces the list.
     */
    private boolean pullFlag = true;
    /**
     * The adapter is built on this same list, so every change to it must be followed by
     * notifyDataSetChanged on the adapter.
     */
    private LinkedList<Map> helpDatas = new LinkedList<>();
    private HelpTypeAdapter helpListAdaper;
    /**
     * Holds the latest search text, copied on each keystroke by onTextChanged. The empty string
     * means no filter.
     */
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so ButterKnife can bind the fields against it before it
        // becomes the content view.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_help, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        initTopBar();
        initView();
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
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("帮助与反馈");
    }

    public void initView(){

        keyText.clearFocus();
        keyText.addTextChangedListener(this);
        keyText.setOnEditorActionListener(this);
        helpListView.setLayoutManager(new LinearLayoutManager(this));
        helpListAdaper = new HelpTypeAdapter(this, helpDatas);
        helpListView.setAdapter(helpListAdaper);

        // The cache only exists after an earlier unfiltered reload succeeded. On the first run it
        // is null and the list stays empty until the request in onCreate returns.
        String cache = mCache.getAsString(Constants.CACHE_HELP);
        if (cache != null){
            helpDatas.addAll(MyGson.fromJsonLinkedList(cache));
            helpListAdaper.notifyDataSetChanged();
        }

        refreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used here, so finishRefreh never reaches its load-more branch
        // in practice.
        refreshLayout.setEnableLoadMore(false);
    }

    @OnClick(R.id.feed_back)
    public void feedBack(View view){
        mIntent = new Intent(this, FeedbackActivity.class);
        ToolsUtil.showActivity(this, mIntent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A search with an empty box sends nothing and keeps the current results. Returning false
        // leaves the key to the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            pullFlag = true;
            if (name.length() > 0){
                httpData();
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e(TAG, "onTextChanged: " + s);
        // The search text is taken here rather than in afterTextChanged, which stays empty.
        name = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag = true;
        httpData();
    }

    /**
     * The empty view is updated only on a full reload. For example, a reply with zero items makes
     * none_data visible and hides the list area.
     */
    public void finishRefreh(){

        if (pullFlag){

            noneData.setVisibility(helpDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    public void httpData(){

        // The text is captured when the call starts, so the cache decision below matches the query
        // actually sent even if the user keeps typing while the request runs.
        final String query = name;
        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_FEEDBACK);

        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {

                    Result ret = MyGson.fromJson(result, Result.class);
                    if (ret.getCode() == 0){

                        if (pullFlag) helpDatas.clear();

                        // If the data is not a list, the cast throws. The exception is caught, the
                        // list is left as it was, and the spinner is still stopped by the finally
                        // block.
                        List dataList = (List) ret.getData();
                        helpDatas.addAll(dataList);
                        helpListAdaper.notifyDataSetChanged();

                        // Only full reloads without a search term are cached, so the cache mirrors
                        // the unfiltered list.
                        if (pullFlag && query.length() == 0) {

                            mCache.put(Constants.CACHE_HELP, MyGson.toJson(dataList));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, on an error code and on any exception, so the refresh
                    // indicator never stays open after a reply.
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

        }, taskHelper);
        // The query string is the only parameter passed to the feedback endpoint task.
        asyncTaskHandler.execute(query);
    }
}
