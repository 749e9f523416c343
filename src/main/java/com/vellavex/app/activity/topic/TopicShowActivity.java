/*
 * Shows one topic, received as JSON in the "topic" intent extra, with its header, a paged chapter
 * list, a collect toggle and a pay entry. onCreate binds the views, fills the header from the
 * topic map and fires two server checks: whether the member already bought the topic, and whether
 * it is collected. Each check's callback updates the pay box or the collect icon and label.
 * Chapters load through httpData, where pullFlag chooses between replacing the list from offset 0
 * and appending from the current size, ten at a time. onResume reloads the first page and checks
 * the purchase again, showing a wait dialog while MyApplication.payed is set; the purchase
 * callback dismisses the dialog and clears the flag.
 */
package com.vellavex.app.activity.topic;

import android.annotation.SuppressLint;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.adapter.TopicSmallRightArticleAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TopicShowActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.topic_cover)
    ImageView topicCover;
    @BindView(R.id.topic_name)
    TextView topicName;
    @BindView(R.id.topic_read)
    TextView topicRead;
    @BindView(R.id.topic_time)
    TextView topicTime;
    @BindView(R.id.topic_collect)
    ImageView topicCollect;
    @BindView(R.id.topic_digest)
    TextView topicDigest;
    @BindView(R.id.pay_box)
    RelativeLayout payBox;
    @BindView(R.id.chapter_list_view)
    RecyclerView chapterListView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Values are read with toString and parsed with Float.valueOf, so numeric fields may arrive in
     * any form Float accepts, such as "3.0".
     */
    private Map topic;
    /**
     * true makes the next httpData result replace the list from offset 0, and false appends the
     * next page. onRefresh, onLoadMore and onResume set it just before calling httpData.
     */
    private boolean pullFlag = true;
    /**
     * chapterAdapter shares this list by reference, so it is changed in place with clear and
     * addAll, then notifyDataSetChanged, and never reassigned.
     */
    private LinkedList<Map> chapterDatas;
    private TopicSmallRightArticleAdapter chapterAdapter;
    private DecimalFormat decimalFormat;
    @BindView(R.id.topic_price)
    TextView topicPrice;
    @BindView(R.id.topic_collect_label)
    TextView topicCollectLabel;
    private QMUITipDialog tipDialog;
    /**
     * Set only when the purchase check returns code 0. It unlocks every chapter in the click
     * handler, not just the free ones.
     */
    private boolean buyed = false;

    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.nopic) // 加载中的图片
            // 加载错误图片
            .error(R.mipmap.nopic)
            // 自动选择缓存策略
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    /**
     * The list is created here, before onCreate, so initView can hand the same instance to the
     * adapter.
     */
    public TopicShowActivity() {
        super();
        chapterDatas = new LinkedList<Map>();
        decimalFormat = new DecimalFormat("0.00");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be parsed before initView and the network calls, because all of them read the topic
        // map.
        topic = MyGson.fromJson(getIntent().getStringExtra("topic"));
        // The layout is inflated by hand and bound before setContentView, so the @BindView fields
        // are filled from this view tree.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_topic_show, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();
        // Both checks run asynchronously, so their callbacks can arrive in either order; one
        // changes the pay box and the other changes the collect icon and label.
        showMemberTopic();
        showAttention();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pullFlag = true;
        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        pullFlag = false;
        httpData();
    }

    /**
     * This variant reads the current pullFlag. The request callbacks use their captured value
     * instead, because the flag can change while a request is in flight.
     */
    public void finishRefreh() {
        finishRefreh(pullFlag);
    }

    private void finishRefreh(boolean pull) {
        if (pull)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishLoadMore();
    }

    @SuppressLint("RestrictedApi")
    public void initView() {
        // 封面设置
        Glide.with(activity).load(topic.get("cover")).apply(options).into(topicCover);
        topicName.setText(topic.get("name").toString());
        // 零点几取整逻辑要注意
        int times = Float.valueOf(topic.get("reading").toString()).intValue();
        topicRead.setText("阅读：" + times);
        topicTime.setText(topic.get("subTime").toString());
        // 收藏图标设置
        topicCollect.setImageDrawable(
                activity.getResources().getDrawable(
                        Float.valueOf(topic.get("collect").toString()) > 0f ? R.mipmap.art_collect_on : R.mipmap.art_collect));
        topicDigest.setText(topic.get("digest").toString());
        // The price is stored in hundredths: 1990 times 0.01 gives 19.9, and the "0.00" pattern
        // shows it as 19.90.
        topicPrice.setText(decimalFormat.format(Float.valueOf(topic.get("price").toString()) * 0.01));
        // 如果不收费就去掉支付信息
        payBox.setVisibility(Float.valueOf(topic.get("price").toString()) > 0f ? View.VISIBLE : View.GONE);
        // 设置为手机端右侧正方形带标题简介
        chapterListView.setLayoutManager(new LinearLayoutManager(this));
        chapterAdapter = new TopicSmallRightArticleAdapter(this, chapterDatas);
        chapterAdapter.setOnItemClickListener(new TopicSmallRightArticleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Map link = chapterDatas.get(position);
                // Opens the chapter only if the topic was bought or the chapter's own price is 0.
                // Otherwise the tap does nothing, with no message.
                if (buyed || Float.valueOf(link.get("price").toString()) == 0f) {
                    mIntent = new Intent(TopicShowActivity.this, QMUIWebActivity.class);
                    mIntent.putExtra("title", link.get("title").toString());
                    mIntent.putExtra("url", Constants.ARTICLE_ROOT_URL + link.get("url").toString());
                    ToolsUtil.showActivity(activity, mIntent);
                }
            }
        });
        chapterListView.setAdapter(chapterAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        finishRefreh();
        // Built here but shown only from onResume after a payment, and dismissed by the
        // purchase-check callback.
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("校对支付结果")
                .create();
    }

    private void initTopBar() {
        QMUIAlphaImageButton backBtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The slide-out animation pairs with the still/slide-in transition that is
                // expected when this screen opened.
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("专题详情");
    }

    @OnClick(R.id.btn_goon)
    public void onPayClick(){
        mIntent = new Intent(this, TopicPayActivity.class);
        mIntent.putExtra("topic", MyGson.toJson(topic));
        ToolsUtil.showActivity(activity, mIntent);
    }

    @OnClick(R.id.topic_collect)
    public void onCollectClick(){
        // The collect state is read from the label text rather than a field, so it follows
        // whichever callback last set the label. A failed request leaves the label, and therefore
        // the next tap's action, unchanged.
        if (!"已收藏".equals(topicCollectLabel.getText().toString()))
            attendTopic(topic.get("name").toString(), topic.get("serial").toString(), topic.get("cover").toString(), "", MyGson.toJson(topic), "", "", "topic");
        else
            removeAttention(topic.get("serial").toString());
    }

    // 网络加载数据
    public void httpData() {
        try {
            HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.GET_TOPIC_NEWS);
            // Captured so the callback ends the same gesture that started this request, even if a
            // later refresh or load-more has changed pullFlag in the meantime.
            final boolean pull = pullFlag;
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @SuppressLint("LogNotTimber")
                @Override
                public void OnTaskComplete(String json) {
                    try {
                        String result = String.valueOf(json);
                        Log.e(TAG, "为您推荐请求结果发现:" + result);
                        Result resultBean = MyGson.fromJson(result, Result.class);
                        // A non-zero code leaves the list untouched, but the finally block still
                        // stops the spinner.
                        if (resultBean.getCode() == 0) {
                            // A refresh clears the list only after a successful response, so a
                            // failed refresh keeps the old chapters visible.
                            if (pull)
                                chapterDatas.clear();
                            List<Map> datas = (List<Map>) resultBean.getData();
                            chapterDatas.addAll(datas);
                            chapterAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    } finally {
                        // Runs even when parsing or the List cast throws, so the refresh or
                        // load-more indicator always stops after a completed response.
                        finishRefreh(pull);
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                    finishRefreh(pull);
                }
            }, helper);
            // The arguments are serial, offset and page size. A refresh asks for 10 items from
            // offset 0; a load-more with 20 chapters already shown asks for 10 from offset 20.
            asyncTaskHandler.execute(topic.get("serial").toString(), pullFlag ? 0 : chapterDatas.size(), 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 从收藏库中增加一个收藏
    public void attendTopic(String name, String serial, String cover, String source, String url, String video, String intro, String category) {
        try {
            HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.SUB_SUBSCRIBE);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @SuppressLint("LogNotTimber")
                @Override
                public void OnTaskComplete(String json) {
                    try {
                        String result = String.valueOf(json);
                        Log.e(TAG, "关注图请求结果:" + result);
                        Result resultBean = MyGson.fromJson(result, Result.class);
                        // The server message is shown whether or not the code means success.
                        DisplayToast(resultBean.getMessage());
                        if (resultBean.getCode() == 0) {
                            topicCollect.setImageDrawable(getResources().getDrawable(R.mipmap.art_collect_on));
                            topicCollectLabel.setText("已收藏");
                            topicCollectLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }

                @Override
                public void OnTaskCancle() {
                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
            }, helper);
            // Arguments are positional. onCollectClick passes the whole topic JSON in the url
            // slot, empty strings for source, video and intro, and "topic" as the category.
            asyncTaskHandler.execute(name, serial, cover, source, url, video, intro, category);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("LogNotTimber")
    public void showAttention() {
        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.SHOW_ATTENTION);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void OnTaskComplete(String json) {
                try {
                    Log.e(TAG, "获取店铺关注请求结果:" + json);
                    Result result = MyGson.fromJson(json, Result.class);
                    Log.e(TAG, "OnTaskComplete: " + result.getData().toString() + "0".equals(result.getData().toString()));
                    // Only a successful response whose data is not "0.0" switches the icon and
                    // label to the collected state; otherwise the state set by initView stays.
                    if (result.getCode() == 0 && !"0.0".equals(result.getData().toString())) {
                        topicCollect.setImageDrawable(getResources().getDrawable(Float.valueOf(result.getData().toString()) == 0f ? R.mipmap.art_collect : R.mipmap.art_collect_on));
                        topicCollectLabel.setText("已收藏");
                        topicCollectLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                } catch (Exception err) {
                    err.printStackTrace();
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
        }, helper);
        asyncTaskHandler.execute(topic.get("serial").toString());
    }

    @SuppressLint("LogNotTimber")
    public void removeAttention(String serial) {
        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.SUB_UNSUBSCRIBE);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void OnTaskComplete(String json) {
                try {
                    Log.e(TAG, "删除收藏请求结果:" + json);
                    Result result = MyGson.fromJson(json, Result.class);
                    DisplayToast(result.getMessage());
                    // On success the icon, label text and label colour are reset to the
                    // uncollected look, which flips onCollectClick back to subscribing.
                    if (result.getCode() == 0) {
                        topicCollect.setImageDrawable(getResources().getDrawable(R.mipmap.art_collect));
                        topicCollectLabel.setText("收藏");
                        topicCollectLabel.setTextColor(getResources().getColor(R.color.colorTextBrief));
                    }
                } catch (Exception err) {
                    err.printStackTrace();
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
        }, helper);
        asyncTaskHandler.execute(serial);
    }

    @SuppressLint("LogNotTimber")
    public void showMemberTopic() {
        HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.SHOW_MEMBER_TOPIC);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void OnTaskComplete(String json) {
                try {
                    Log.e(TAG, "获取专题购买请求结果:" + json);
                    Result result = MyGson.fromJson(json, Result.class);
                    // Code 0 counts as purchased: the pay box is hidden and buyed unlocks every
                    // chapter. Any other code shows the pay box again by the same price rule as
                    // initView.
                    if (result.getCode() == 0) {
                        buyed = true;
                        payBox.setVisibility(View.GONE);
                    } else {
                        payBox.setVisibility(Float.valueOf(topic.get("price").toString()) > 0f ? View.VISIBLE : View.GONE);
                        // payed is set when a payment has just been made, so this toast appears
                        // only on the first check after returning from paying.
                        if(MyApplication.payed){
                            DisplayToast("系统正在核对您都支付结果，您可以稍后重新进入本专题");
                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }finally {
                    // Runs after every completed response, so the dialog opened in onResume closes
                    // and payed is reset once per check.
                    tipDialog.dismiss();
                    MyApplication.payed = false;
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
        }, helper);
        asyncTaskHandler.execute(topic.get("serial").toString());
    }

    @SuppressLint("LogNotTimber")
    @Override
    protected void onResume() {
        super.onResume();
        // Resuming always reloads the first page, whatever gesture came last.
        pullFlag = true;
        // onResume also runs on first start, right after onCreate, so the initial chapter page is
        // loaded from here.
        httpData();
        Log.e(TAG, "onResume: 发生支付"+MyApplication.payed);
        // The dialog shows only right after a payment and stays up until the purchase check below
        // completes.
        if (MyApplication.payed)
            tipDialog.show();
        // Checks the purchase again on every resume, so returning from the pay screen can hide the
        // pay box and unlock chapters.
        showMemberTopic();
    }
}
