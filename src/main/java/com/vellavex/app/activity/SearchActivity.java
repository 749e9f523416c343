/*
 * Search entry screen: a header with an input field and two buttons is inflated and added to the
 * top bar, and past queries are listed below it. The history is a list of maps, each with a name
 * key, saved as JSON in mCache under CACHE_SEARCH_HISTORY. doSearch appends to it and clear
 * empties it; each change is written back and followed by notifyDataSetChanged. Running a search
 * or tapping a history entry opens SearchResultActivity with the query in the key extra.
 * initHeaderView must run before initTopBar, which adds headerView.
 */
package com.vellavex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.SearchHistoryAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 搜索的页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.history_list_view)
    RecyclerView historyListView;

    /**
     * Passed to the adapter, and each change here is followed by notifyDataSetChanged. New queries
     * go to the end and repeated queries are kept.
     */
    private LinkedList<Map> historyDatas = new LinkedList<>();
    private SearchHistoryAdapter searchHistoryAdapter;
    private String name = "";
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    private EditText itemKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding searches the inflated tree, so it works before setContentView.
        View mContentView = LayoutInflater.from(this).inflate(R.layout.activity_search, null);
        ButterKnife.bind(this, mContentView);
        setContentView(mContentView);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initHeaderView();
        initTopBar();
        initView();
    }

    private View headerView;

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.popup_search_tools, null);
        headerView.findViewById(R.id.tool_left).setOnClickListener(this);
        itemKey = (EditText) headerView.findViewById(R.id.item_key);
        itemKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search and is consumed; other actions
                // return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        headerView.findViewById(R.id.tool_left).setOnClickListener(this);
        headerView.findViewById(R.id.do_search).setOnClickListener(this);
    }

    private void initTopBar() {
        mTopBar.addView(headerView);
    }

    public void initView() {
        historyListView.setLayoutManager(new LinearLayoutManager(this));
        searchHistoryAdapter = new SearchHistoryAdapter(SearchActivity.this, historyDatas);
        historyListView.setAdapter(searchHistoryAdapter);

        searchHistoryAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(int postion) {
                Map itemMap = historyDatas.get(postion);
                mIntent = new Intent(SearchActivity.this, SearchResultActivity.class);
                // Each entry needs a name value, since toString is called on it directly.
                mIntent.putExtra("key", itemMap.get("name").toString());
                ToolsUtil.showActivity(SearchActivity.this, mIntent);
            }
        });

        String json = mCache.getAsString(Constants.CACHE_SEARCH_HISTORY);
        // An absent or blank cache value leaves the list empty; otherwise the stored entries are
        // loaded before the first refresh.
        if (!StringUtils.isBlank(json)) {
            historyDatas.addAll(MyGson.fromJsonLinkedList(json));
        }
        searchHistoryAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.history_clear)
    public void clear() {
        historyDatas.clear();
        // The empty list is saved as JSON rather than removing the key, so the next load reads an
        // empty list.
        mCache.put(Constants.CACHE_SEARCH_HISTORY, MyGson.toJson(historyDatas));
        searchHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.do_search:
                doSearch();
                break;
        }
    }

    /**
     * 执行搜索的方法
     */
    public void doSearch() {
        // The check trims, but the stored and searched text is not trimmed: " tea " passes and is
        // saved with its spaces, while "   " only shows a toast.
        if (itemKey.getText().toString().trim().length() > 0) {
            //输入内容的时候才可以去搜索
            Map postData = new HashMap();
            postData.put("name", itemKey.getText().toString());
            historyDatas.add(postData);
            mCache.put(Constants.CACHE_SEARCH_HISTORY, MyGson.toJson(historyDatas));
            searchHistoryAdapter.notifyDataSetChanged();
            mIntent = new Intent(this, SearchResultActivity.class);
            mIntent.putExtra("key", itemKey.getText().toString());
            ToolsUtil.showActivity(this, mIntent);
            // The field is cleared after the result screen is launched, ready for the next query.
            itemKey.setText("");
        } else {
            ToolsUtil.displayToast("请先输入您想搜索的关键词", this);
        }
    }
}
