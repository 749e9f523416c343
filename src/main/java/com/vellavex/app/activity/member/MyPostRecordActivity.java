/*
 * Shows the member's own publications in three tabs that share one pull-to-refresh layout: posts,
 * Q&A and comments. The post and Q&A tabs share postDatas, postAdapter and getMyPost, with the
 * tab's tag sent as the request type; the comment tab has its own list, adapter and getMyComment.
 * Each list first shows its cached first page and is then replaced by the server reply. pullFlag
 * and tag are shared state: each request sets or reads them, and each reply reads them again. The
 * delete tasks built by removeMyPost and removeMyComment are handed to a confirm dialog together
 * with the row's serial.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.adapter.PostCommentAdapter;
import com.vellavex.app.adapter.RichArticleAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.ImageViewPopupWindow;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyPostRecordActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener{
    private String TAG = getClass().getSimpleName();
    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.post_list_view)
    RecyclerView postView;
    @BindView(R.id.comment_list_view)
    RecyclerView commentView;
    @BindView(R.id.post)
    TextView post;
    @BindView(R.id.qa)
    TextView qa;
    @BindView(R.id.comment)
    TextView comment;

    @BindView(R.id.none_data)
    RelativeLayout noneData;
    private RichArticleAdapter postAdapter;
    private PostCommentAdapter commentAdapter;

    /**
     * True means the next reply replaces the list and is cached, and the spinner is finished as a
     * refresh. False means the reply is appended and the spinner is finished as a load-more. The
     * flag is read again when the reply arrives, not only when the request is sent.
     */
    private boolean pullFlag = true;//判断是刷新还是加载更多
    /**
     * Holds one of three values, "帖子", "问答" or "评论". It picks the visible list, the post cache key
     * and the request type passed to getMyPost.
     */
    private String tag = "帖子";

    /**
     * Rows of both post tabs live here, so switching between those tabs reuses the same list and
     * adapter.
     */
    private LinkedList<Map> postDatas = new LinkedList<>();
    private LinkedList<Map> commentDatas = new LinkedList<>();

    private ImageViewPopupWindow imageViewPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated with no parent and bound before setContentView, so the fields are
        // set before any later step uses them.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_my_post_record, null);

        ButterKnife.bind(this, view);
        setContentView(view);

        QMUIStatusBarHelper.translucent(this);// 沉浸式状态栏
        // 设置透明状态栏, 并将 fitSystemWindow 设为 false
        QMUIStatusBarHelper.setStatusBarDarkMode(this);//修改状态栏字体以及图标颜色

        initTopBar();
        initViews();

        // Both lists are requested at start with pullFlag true, so both replies replace the cached
        // rows that initViews loaded.
        this.getMyPost();
        this.getMyComment();
    }



    private void initTopBar() {
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });

        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("我的发布").setTextColor(getResources().getColor(R.color.colorWhite));
    }

    public void initViews(){
        imageViewPopupWindow = new ImageViewPopupWindow(this);

        postView.setHasFixedSize(true);
        postView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps postDatas itself, so every later change to the list shows after a
        // notifyDataSetChanged.
        postAdapter = new RichArticleAdapter(this,postDatas,2,parent,imageViewPopupWindow);
        postAdapter.setOnItemRemoveClickListener(new RichArticleAdapter.OnItemRemoveClickListener() {
            @Override
            public void onClick(int pos) {
                // pos indexes postDatas. removeMyPost runs here, before the dialog appears, so the
                // delete task and its captured row already exist when the dialog opens.
                Map map = postDatas.get(pos);
                ToolsUtil.showMessageNegativeDialog(MyPostRecordActivity.this, removeMyPost(pos), map.get("serial").toString());
            }
        });

        postAdapter.setOnItemClickListener(new RichArticleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                Map map = postDatas.get(pos);
                Intent intent = new Intent(MyPostRecordActivity.this, QMUIWebActivity.class);
                intent.putExtra("title",map.get("title").toString());//标题
                // The map must hold title and url; if either key is missing, toString throws here.
                intent.putExtra("url", Constants.ARTICLE_ROOT_URL+map.get("url").toString());//内容
                ToolsUtil.showActivity(MyPostRecordActivity.this, intent);
            }
        });

        postView.setAdapter(postAdapter);
        postAdapter.notifyDataSetChanged();

        // The cache key is CACHE_MYPUB plus the tag, so each post tab has its own cached first
        // page. At start the tag is "帖子".
        String postData = mCache.getAsString(Constants.CACHE_MYPUB + tag);
        if (postData != null){
            postDatas.addAll(MyGson.fromJsonLinkedList(postData));
            postAdapter.notifyDataSetChanged();
        }

        commentView.setHasFixedSize(true);
        commentView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new PostCommentAdapter(this,commentDatas);
        commentAdapter.setOnItemRemoveListener(new PostCommentAdapter.OnItemRemoveListener() {
            @Override
            public void onClick(int pos) {
                Map map = commentDatas.get(pos);
                ToolsUtil.showMessageNegativeDialog(MyPostRecordActivity.this, removeMyComment(pos), map.get("serial").toString());
            }
        });

        commentView.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();

        // Comments use one fixed cache key, with no tag in it.
        String commentData = mCache.getAsString(Constants.CACHE_COMMENT);
        if (commentData != null){
            commentDatas.addAll(MyGson.fromJsonLinkedList(commentData));
            commentAdapter.notifyDataSetChanged();
        }

        // The listeners are set only after both adapters exist, because onRefresh and onLoadMore
        // reach them through getMyPost and getMyComment.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @OnClick(R.id.post)
    public void postClick(View view){
        tag = "帖子";
        pullFlag = true;
        post.setTextColor(getResources().getColor(R.color.colorPrimary));
        qa.setTextColor(getResources().getColor(R.color.colorText));
        comment.setTextColor(getResources().getColor(R.color.colorText));
        showListView();

        // With no cache for this tab, postDatas keeps the other post tab's rows until getMyPost's
        // reply replaces them.
        String postData = mCache.getAsString(Constants.CACHE_MYPUB + tag);
        if (postData != null){
            postDatas.clear();
            postDatas.addAll(MyGson.fromJsonLinkedList(postData));
            postAdapter.notifyDataSetChanged();
        }

        this.getMyPost();
    }

    @OnClick(R.id.qa)
    public void qaClick(View view){
        // Mirrors postClick. Only the tag and the highlighted label differ, so the Q&A request and
        // cache key use "问答".
        tag = "问答";
        pullFlag = true;
        post.setTextColor(getResources().getColor(R.color.colorText));
        qa.setTextColor(getResources().getColor(R.color.colorPrimary));
        comment.setTextColor(getResources().getColor(R.color.colorText));
        showListView();

        String postData = mCache.getAsString(Constants.CACHE_MYPUB + tag);
        if (postData != null){
            postDatas.clear();
            postDatas.addAll(MyGson.fromJsonLinkedList(postData));
            postAdapter.notifyDataSetChanged();
        }

        this.getMyPost();
    }

    /**
     * Unlike the post tabs, this does not reload from the cache. The comment
     * list keeps whatever it already holds until the request returns.
     */
    @OnClick(R.id.comment)
    public void commentClick(View view){
        tag = "评论";
        pullFlag = true;
        post.setTextColor(getResources().getColor(R.color.colorText));
        qa.setTextColor(getResources().getColor(R.color.colorText));
        comment.setTextColor(getResources().getColor(R.color.colorPrimary));
        showListView();

        this.getMyComment();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pullFlag = true;
        // Any tag other than "评论" goes through getMyPost, because both post tabs share it.
        if(!"评论".equals(tag)) {
            getMyPost();
        }
        else {
            getMyComment();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For a load-more, getMyPost or getMyComment sends the current list size as the offset,
        // and the reply is appended.
        pullFlag = false;
        if(!"评论".equals(tag)) {
            getMyPost();
        }
        else {
            getMyComment();
        }
    }

    public void showListView(){
        // Exactly one list is visible at a time, chosen only by whether the tag is "评论".
        postView.setVisibility("评论".equals(tag)?View.GONE:View.VISIBLE);
        commentView.setVisibility("评论".equals(tag)?View.VISIBLE:View.GONE);
    }

    public void finishRefreh(){
        // Only a refresh updates the empty-state view; a load-more leaves it alone. For example, a
        // refresh on the comment tab with 0 comments shows noneData, while one with 3 hides it.
        if(pullFlag) {
            noneData.setVisibility((("评论".equals(this.tag) ? this.commentDatas : this.postDatas).size() > 0) ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    public void getMyPost(){
        try{
            // The tag is captured at send time, so a reply for a tab the user has left is dropped.
            // For example, tapping Q&A while a "帖子" request is pending makes reqTag "帖子" and tag
            // "问答", and the rows are skipped.
            final String reqTag = tag;
            HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_MY_MATERIAL);
            AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {}

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String data = String.valueOf(result);
                        Log.e(TAG, "问答请求结果:" + data);
                        final Result resultMap = MyGson.fromJson(data, Result.class);
                        if (resultMap.getCode() == 0 && reqTag.equals(tag)) {
                            if(pullFlag) {
                                postDatas.clear();//清空数据
                            }
                            // The data field must deserialize as a list of maps; anything else
                            // throws, which is caught below.
                            List<Map> logs = (List<Map>) resultMap.getData();
                            postDatas.addAll(logs);

                            postAdapter.notifyDataSetChanged();

                            if(pullFlag){
                                // Only a refresh result is cached, so the cache always holds a
                                // first page. Here tag equals reqTag, so the key matches the
                                // request.
                                mCache.put(Constants.CACHE_MYPUB+tag, MyGson.toJson(logs));//保存信息
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        try {
                            // Running this in finally stops the spinner even when parsing fails or
                            // the reply is dropped.
                            finishRefreh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void OnTaskCancle() {}

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                    finishRefreh();
                }
            },helper);
            // The offset is 0 on a refresh and otherwise the current size. For example, with 40
            // rows loaded, a load-more sends 40, followed by a fixed 20.
            taskHandler.execute(2, "", tag, "","", pullFlag?0:postDatas.size(),20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getMyComment(){
        try{
            HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_MY_COMMENT);
            AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {}

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String data = String.valueOf(result);
                        Log.e(TAG, "评论请求结果:" + data);
                        final Result resultMap = MyGson.fromJson(data, Result.class);
                        // There is no tag check here. Because getMyComment runs at start whatever
                        // tab is open, its reply always lands in commentDatas, even while that
                        // list is hidden.
                        if (resultMap.getCode() == 0) {
                            if(pullFlag) {
                                commentDatas.clear();//清空数据
                            }
                            List<Map> logs = (List<Map>) resultMap.getData();
                            commentDatas.addAll(logs);

                            commentAdapter.notifyDataSetChanged();

                            if(pullFlag){
                                // The comment cache is overwritten only on a refresh, with the
                                // reply's rows alone.
                                mCache.put(Constants.CACHE_COMMENT, MyGson.toJson(logs));//保存信息
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        try {
                            finishRefreh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void OnTaskCancle() {}

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                    finishRefreh();
                }
            },helper);
            // The offset works as in getMyPost: 0 on a refresh, otherwise the number of comments
            // already held.
            taskHandler.execute(pullFlag?0:commentDatas.size(),20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the delete task without running it; the caller passes it to the confirm dialog along
     * with the row's serial. The row at pos is taken at click time, and on success that row is
     * removed from postDatas.
     */
    public AsyncTaskHandler removeMyPost(final int pos){
        // The row is captured when the task is built, so a later reload does not change which row
        // the reply removes.
        final Map item = postDatas.get(pos);
        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.REMOVE_MY_MATERIAL);
        AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {}

            @Override
            public void OnTaskComplete(String result) {
                try {
                    String data = String.valueOf(result);
                    Log.e(TAG, "问答请求结果:" + data);
                    final Result resultMap = MyGson.fromJson(data, Result.class);
                    if (resultMap.getCode() == 0) {
                        // Removes the row taken at click time, even if the list was reloaded
                        // between the click and the reply.
                        postDatas.remove(item);
                        postAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    try {
                        // A successful or failed delete also runs finishRefreh with the current
                        // pullFlag. After a refresh this re-checks the empty-state view; after a
                        // load-more it finishes the load-more.
                        finishRefreh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnTaskCancle() {}

            @Override
            public void OnTaskFailed() {
                // On failure only a toast is shown; the list and spinner are left as they are.
                DisplayToast("数据加载失败");
            }
        },helper);
        return taskHandler;
    }

    /**
     * Mirrors removeMyPost for the comment list, with its own row captured at click time.
     */
    public AsyncTaskHandler removeMyComment(final int pos){
        final Map item = commentDatas.get(pos);
        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.REMOVE_MY_COMMENT);
        AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {}

            @Override
            public void OnTaskComplete(String result) {
                try {
                    String data = String.valueOf(result);
                    Log.e(TAG, "问答请求结果:" + data);
                    final Result resultMap = MyGson.fromJson(data, Result.class);
                    if (resultMap.getCode() == 0) {
                        // This removes the first element equal to the captured map, even if the
                        // list was reloaded after the click.
                        commentDatas.remove(item);
                        commentAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    try {
                        finishRefreh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnTaskCancle() {}

            @Override
            public void OnTaskFailed() {
                DisplayToast("数据加载失败");
            }
        },helper);
        return taskHandler;
    }
}
