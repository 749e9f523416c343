/*
 * Shows a searched list of article items with pull-to-refresh and load-more paging, fetched from
 * the material endpoint and drawn by RichArticleAdapter. A pull-down, a new name or the first view
 * creation sets pullFlag so the response replaces qaDatas and the request starts at offset 0; a
 * load-more appends from the current size. Each request gets an increasing sequence number, so
 * only the newest response changes the list. Items authored by the logged-in user take the current
 * profile's name and avatar, both on arrival and on every resume. A tap opens the item as a web
 * page and records it; the share button fills and shows a share panel.
 */
package com.vellavex.app.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.FooterUtil;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.adapter.RichArticleAdapter;
import com.vellavex.app.config.BaseFragment;
import com.vellavex.app.entity.Action;
import com.vellavex.app.entity.ShareMessage;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.ImageViewPopupWindow;
import com.vellavex.app.widgets.SharePopupWindow;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class QAFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    @BindView(R.id.parent)
    RelativeLayout parent;
    @BindView(R.id.qa_list_view)
    RecyclerView qaView;
    private RichArticleAdapter qaAdapter;
    private ImageViewPopupWindow imageViewPopupWindow;
    private SharePopupWindow sharePopupWindow;   //分享面板
    private String TAG = this.getClass().getSimpleName();
    /**
     * True means refresh (replace the list, offset 0); false means load-more (append from the
     * current size). It also decides which indicator finishRefreh ends.
     */
    private boolean pullFlag = true;
    private LinkedList<Map> qaDatas = new LinkedList<>();

    private String name = "";

    /**
     * Incremented before each request. A callback whose captured number no longer matches knows a
     * newer request has started and discards its data.
     */
    private int requestSeq;

    public QAFragment() {
    }

    /**
     * The name is also saved to instance state, so an instance recreated through the empty
     * constructor gets it back in onCreateView.
     */
    public QAFragment(String name) {
        this.name = name;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
    }

    /**
     * Forces refresh mode, so the reply for the new name clears the old results and paging
     * restarts at offset 0.
     */
    public void changeName(String name) {
        this.name = name;
        pullFlag = true;
        getQA();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The saved name overrides the constructor value; if the key is missing, the current
            // name is kept as the default.
            name = savedInstanceState.getString("name", name);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qa, null);
        ButterKnife.bind(this, view);
        initViews();
        getQA();
        return view;
    }

    public void initViews() {
        sharePopupWindow = new SharePopupWindow(getActivity(), mBaseApplication, mHandler);
        imageViewPopupWindow = new ImageViewPopupWindow(getActivity());
        qaView.setHasFixedSize(true);
        qaView.setLayoutManager(new LinearLayoutManager(getActivity()));
        qaAdapter = new RichArticleAdapter(getActivity(), qaDatas, 1, parent, imageViewPopupWindow);
        qaAdapter.setOnItemClickListener(new RichArticleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes qaDatas directly. title, url and serial must be present or
                // toString throws, while a missing cover becomes an empty string, both here and in
                // the share handler.
                Map map = qaDatas.get(position);
                Intent intent = new Intent(getActivity(), QMUIWebActivity.class);
                intent.putExtra("title", map.get("title").toString());
                intent.putExtra("url", Constants.ARTICLE_ROOT_URL + map.get("url").toString());
                ToolsUtil.showActivity(getActivity(), intent);

                Log.e(TAG, "onClick: " + MyGson.toJson(map));

                Action action = new Action(map.get("title").toString(), map.get("cover") == null ? "" : map.get("cover").toString(), map.get("serial").toString(), "qa", map.get("url").toString());
                FooterUtil.footer(action);
            }
        });
        qaAdapter.setOnItemShareClickListener(new RichArticleAdapter.OnItemShareClickListener() {
            @Override
            public void onClick(int position) {
                Map map = qaDatas.get(position);
                // The share payload uses the same absolute URL as the click handler, and it also
                // requires digest.
                ShareMessage shareMessage = new ShareMessage(0, map.get("serial").toString(), map.get("title").toString(), Constants.ARTICLE_ROOT_URL + map.get("url").toString(),
                        map.get("digest").toString(), map.get("cover") == null ? "" : map.get("cover").toString());
                sharePopupWindow.modifyMessage(shareMessage);
                sharePopupWindow.showAtLocation(parent, Gravity.CENTER_VERTICAL | Gravity.BOTTOM, 0, 0);
            }
        });
        qaView.setAdapter(qaAdapter);
        qaAdapter.notifyDataSetChanged();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /***
     * 将用户数据打包至数据集合中
     * @param list
     */
    public void packagePrincipal(List<Map> list) {
        // Only entries whose member equals the logged-in principal's serial change, taking its
        // nickname and accountPic. For example, with serial 7, an item with member 7 gets the
        // current nickname and an item with member 9 is written back with its own memberName.
        // Every item needs a non-null member. Nothing changes when no one is logged in or the
        // principal has no serial.
        if (mBaseApplication.getLoginAccount() != null) {
            Map principal = mBaseApplication.getLoginAccount().getPrincipal();
            if (principal.get("serial") != null) {
                for (Map map : list) {
                    map.put("memberName", principal.get("serial").toString().equals(map.get("member").toString()) ? principal.get("nickname") : map.get("memberName"));
                    map.put("memberAvater", principal.get("serial").toString().equals(map.get("member").toString()) ? principal.get("accountPic") : map.get("memberAvater"));
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pullFlag = true;
        getQA();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        pullFlag = false;
        getQA();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reruns the owner substitution on the items already held so they show the principal's
        // current nickname and avatar.
        packagePrincipal(qaDatas);
        if (qaDatas.size() > 0) {
            qaAdapter.notifyDataSetChanged();
        }
    }

    public void finishRefreh() {
        if (pullFlag) {
            // Only a refresh updates the empty-state view: shown when no items remain, hidden
            // otherwise.
            noneData.setVisibility(qaDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 获取问答模块
     */
    public void getQA() {
        try {
            // seq identifies this call, and refresh remembers its mode for the stale-response path
            // below.
            final int seq = ++requestSeq;
            final boolean refresh = pullFlag;
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MATERIAL);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    // A newer request exists. A stale load-more still stops its spinner, and a
                    // stale refresh leaves the indicator to the newer request's completion.
                    if (seq != requestSeq) {
                        if (!refresh) {
                            refreshLayout.finishLoadMore();
                        }
                        return;
                    }
                    try {
                        Log.e(TAG, "问答请求结果:" + result);
                        Result resultPar = MyGson.fromJson(result, Result.class);
                        // A non-zero code leaves the list untouched, but finally still ends the
                        // indicator.
                        if (resultPar.getCode() == 0) {
                            if (pullFlag) {
                                qaDatas.clear();
                            }
                            List<Map> list = (List<Map>) resultPar.getData();
                            // Owner substitution runs before the page joins qaDatas, so the
                            // adapter never sees unsubstituted entries from this page.
                            packagePrincipal(list);
                            qaDatas.addAll(list);
                            qaAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // finishRefreh has its own guard so that an exception inside it does not
                        // escape the callback.
                        try {
                            finishRefreh();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                    finishRefreh();
                }
            }, httpTaskHelper);
            // The second-to-last argument is the offset: 0 on refresh, otherwise the count already
            // held. With 20 items loaded, a load-more asks from 20.
            asyncTaskHandler.execute(2, name, "", "", "问答", pullFlag ? 0 : qaDatas.size(), 20);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
