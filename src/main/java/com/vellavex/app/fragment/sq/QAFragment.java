/*
 * Shows a vertical list of items from the GET_MATERIAL request tagged "问答", using the same
 * refresh, load-more, cache and account-overlay flow as PostFragment. Each item can be opened in
 * the web activity or shared through a popup anchored on parent, and the adapter also receives the
 * image popup. Most steps sit in try/catch blocks that only print the stack trace. A failure in
 * setup, in the overlay or while stopping the indicator therefore leaves the screen as it is
 * instead of propagating.
 */
package com.vellavex.app.fragment.sq;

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
    @BindView(R.id.qa_list_view)
    RecyclerView qaView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    private RichArticleAdapter qaAdapter;
    private String TAG = this.getClass().getSimpleName();
    /**
     * True for refresh, false for load more; the callbacks read it when the response lands, so the
     * flag decides replace or append at that moment.
     */
    private boolean pullFlag = true;
    /**
     * The adapter reads this list directly, so it is only changed together with a
     * notifyDataSetChanged call.
     */
    private LinkedList<Map> qaDatas = new LinkedList<>();
    /**
     * One popup serves every item; modifyMessage swaps in the tapped item's content before each
     * show.
     */
    private SharePopupWindow sharePopupWindow;
    private ImageViewPopupWindow imageViewPopupWindow;
    /**
     * Anchor for the share popup, also handed to the adapter.
     */
    @BindView(R.id.parent)
    RelativeLayout parent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View sq = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qa, null);
        ButterKnife.bind(this, sq);
        // A failure during setup or the first request is printed, and the inflated view is still
        // returned.
        try {
            initViews();
            getQA();
            finishRefreh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sq;
    }

    public void initViews() {
        sharePopupWindow = new SharePopupWindow(getActivity(), mBaseApplication, mHandler);
        imageViewPopupWindow = new ImageViewPopupWindow(getActivity());
        // Declares that item changes do not change the RecyclerView's own size, so it can skip
        // re-measuring itself.
        qaView.setHasFixedSize(true);
        qaView.setLayoutManager(new LinearLayoutManager(getActivity()));
        qaAdapter = new RichArticleAdapter(getActivity(), qaDatas, 1, parent, imageViewPopupWindow);
        qaAdapter.setOnItemClickListener(new RichArticleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                //点击问答列表
                Map data = qaDatas.get(position);
                Intent intent = new Intent(getActivity(), QMUIWebActivity.class);
                intent.putExtra("title", data.get("title").toString());
                intent.putExtra("url", Constants.ARTICLE_ROOT_URL + data.get("url").toString());
                ToolsUtil.showActivity(getActivity(), intent);
                Log.e(TAG, "onClick: " + MyGson.toJson(data));
                //点击事件
                Action action = new Action(data.get("title").toString(), data.get("cover")==null?"":data.get("cover").toString(), data.get("serial").toString(), "qa", data.get("url").toString());
                FooterUtil.footer(action);
            }
        });
        qaAdapter.setOnItemShareClickListener(new RichArticleAdapter.OnItemShareClickListener() {
            @Override
            public void onClick(int position) {
                Map data = qaDatas.get(position);
                // The share link is built the same way as the open link, ARTICLE_ROOT_URL plus the
                // item's url, and the item's digest and cover go along with it.
                ShareMessage message = new ShareMessage
                        (Integer.valueOf(0), data.get("serial").toString(), data.get("title").toString(), Constants.ARTICLE_ROOT_URL + data.get("url").toString(), data.get("digest").toString(), data.get("cover")==null?"":data.get("cover").toString());
                sharePopupWindow.modifyMessage(message);
                // Shown at the bottom of the window over parent, with no offset.
                sharePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }
        });
        qaView.setAdapter(qaAdapter);
        qaAdapter.notifyDataSetChanged();
        //读取缓存数据
        String cache = mCache.getAsString(Constants.CACHE_QA);
        // The cached JSON of the last refreshed page fills the list until the first response
        // clears and replaces it.
        if (cache != null) {
            qaDatas.addAll(MyGson.fromJsonLinkedList(cache));
            qaAdapter.notifyDataSetChanged();
        }
        //设置监听
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        finishRefreh();
    }

    public void packagePrincipal(List<Map> datas) {
        try {
            // Also checks getPrincipal, so an account without principal data is skipped rather
            // than read.
            if (mBaseApplication.getLoginAccount() != null && mBaseApplication.getLoginAccount().getPrincipal() != null) {
                Map principal = mBaseApplication.getLoginAccount().getPrincipal();
                if (principal.get("serial") != null)
                    for (Map data : datas) {
                        // Both sides are turned into strings by concatenation, so a null member
                        // compares as "null" and does not throw. For example, an Integer serial 7
                        // matches the member "7".
                        data.put("memberName", (principal.get("serial")+"").equals(data.get("member")+"") ? principal.get("nickname") : data.get("memberName"));
                        data.put("memberAvater", (principal.get("serial")+"").equals(data.get("member")+"") ? principal.get("accountPic") : data.get("memberAvater"));
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pullFlag = true;
        getQA();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag = false;
        getQA();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the overlay on every resume and redraws only when there are items.
        packagePrincipal(qaDatas);
        if (qaDatas.size() > 0) {
            qaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a refresh re-checks the empty hint against the list size; load more just stops the
     * footer.
     */
    public void finishRefreh() {
        if (pullFlag) {//下拉刷新时隐藏无数据提示
            noneData.setVisibility(qaDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else
            refreshLayout.finishLoadMore();
    }

    /**
     * 问答接口
     */
    public void getQA() {

        try {
            HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_MATERIAL);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                    // Wrapped so a failure while stopping the indicator is printed rather than
                    // thrown out of the callback.
                    try {
                        finishRefreh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskComplete(String response) {
                    try {
                        String result = String.valueOf(response);
                        Log.e(TAG, "问答请求结果:" + result);
                        Result resultData = MyGson.fromJson(result, Result.class);
                        // A nonzero code leaves the list unchanged, and the indicator is still
                        // stopped in finally.
                        if (resultData.getCode() == 0) {
                            if (pullFlag)
                                qaDatas.clear();
                            List entity = (List) resultData.getData();
                            // The overlay runs before caching, so the stored page keeps the
                            // account's own name and avatar.
                            packagePrincipal(entity);
                            qaDatas.addAll(entity);
                            qaAdapter.notifyDataSetChanged();
                            if (pullFlag) { //下拉刷新时才更新缓存
                                // Caches only the page just received, not the whole list.
                                mCache.put(Constants.CACHE_QA, MyGson.toJson(entity));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            finishRefreh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskBegin() {
                }
            }, helper);
            // Pull refresh asks from offset 0 and load more from the current list size, 20 per
            // page. With 20 answers shown, the next request starts at 20. The fifth argument is
            // the tag.
            asyncTaskHandler.execute(2, "", "", "", "问答", pullFlag ? 0 : qaDatas.size(), 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
