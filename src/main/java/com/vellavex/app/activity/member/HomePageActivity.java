/*
 * Shows one member's profile page from the JSON passed in the "member" extra: name and avatar,
 * counts, a follow button, and a list of that member's articles that pages in on load-more.
 * onCreate parses the member, wires the views and requests the first article batch. Every onResume
 * then fetches post counts, profile counts and the follow state. Each of these fetches writes only
 * its own views. The follow button sends a subscribe request, and the reply's data decides how the
 * button is drawn. The article list shares pullFlag and finishRefreh with the fetches: the first
 * request replaces the list and later load-more requests append to it.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.vellavex.app.DensityUtil;
import com.vellavex.app.FooterUtil;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.chat.ChatActivity;
import com.vellavex.app.adapter.RichArticleAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.entity.Action;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.ImageViewPopupWindow;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HomePageActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener {
    private String TAG = getClass().getSimpleName();
    private RecyclerView articleView;
    private RichArticleAdapter articleAdapter;
    private LinkedList<Map> articleDatas = new LinkedList();
    private RelativeLayout parent;
    private RefreshLayout refreshLayout;

    private ImageView goBack;
    private RelativeLayout noneData;
    /**
     * Starts true for the first article request and is set false on the first load-more. Nothing
     * in this class sets it back to true, so every later reply appends.
     */
    private boolean pullFlag = true;

    private ImageView memberAvater;
    private TextView memberName;
    private TextView memberSignature;

    private Button attend;
    private Button chat;

    private TextView memberAttend;
    private TextView memberFan;
    private TextView memberPraise;
    private TextView memberPub;

    /**
     * Replaced in onCreate by the parsed intent extra. The keys read from it are "member",
     * "memberName" and "memberAvater".
     */
    private Map<String, String> member = new HashMap<>();

    /**
     * The launcher icon is shown while the avatar loads and also when loading fails.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolsUtil.setAndroidNotchScreen(this, true, true);

        setContentView(R.layout.activity_home_page);

        // This must run before any view is filled, because the name, the avatar and every request
        // read from this map.
        member = MyGson.fromJson(getIntent().getStringExtra("member"));

        parent = findViewById(R.id.parent);
        goBack = findViewById(R.id.gIvGoBack);
        goBack.setOnClickListener(this);

        // On notched screens the back button is pushed down 30dp so it sits below the cutout.
        if (mBaseApplication.isNotchScreen()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goBack.getLayoutParams();
            params.setMargins(0, DensityUtil.dip2px(getApplicationContext(), 30), 0, 0);
            goBack.setLayoutParams(params);
            Log.e(TAG, "onCreate: checkNotchScreen");
        }

        noneData = findViewById(R.id.none_data);

        memberAvater = findViewById(R.id.member_avater);
        memberName = findViewById(R.id.member_name);
        memberSignature = findViewById(R.id.member_signature);
        memberName.setText(member.get("memberName"));
        Glide.with(this).load(member.get("memberAvater")).apply(options).into(memberAvater);

        attend = findViewById(R.id.attend);
        attend.setOnClickListener(this);

        chat = findViewById(R.id.chat);
        chat.setOnClickListener(this);

        memberAttend = findViewById(R.id.member_attend);
        memberFan = findViewById(R.id.member_fan);
        memberPraise = findViewById(R.id.member_praise);
        memberPub = findViewById(R.id.member_pub);

        initArticle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These three fetches run on every resume, so the counts and the follow state are fetched
        // again each time the user returns to this screen. The article list is only loaded once,
        // from onCreate.
        getPostData();
        getMemberData();
        showAttention();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.attend:

                // Arguments follow subSubscribe's parameter order (name, domain, avatar,
                // memberName, typeId, owner, title, type). The member id fills domain, typeId and
                // owner, the member name fills name, memberName and title, and type is the literal
                // "member".
                subSubscribe(member.get("memberName"), member.get("member"),
                        member.get("memberAvater"), member.get("memberName"),
                        member.get("member"), member.get("member"),
                        member.get("memberName"), "member");
                break;
            case R.id.chat:

                mIntent = new Intent(this, ChatActivity.class);
                // The chat screen receives the same member map, serialized back to JSON.
                mIntent.putExtra("member", MyGson.toJson(member));
                ToolsUtil.showActivity(activity, mIntent);
                break;
            case R.id.gIvGoBack:
                finish();
                break;
        }
    }

    public void initArticle(){

        articleView = (RecyclerView) findViewById(R.id.article_list_view);
        articleView.setHasFixedSize(true);
        articleView.setLayoutManager(new LinearLayoutManager(this));
        articleAdapter = new RichArticleAdapter(this, articleDatas, 0, parent, new ImageViewPopupWindow(activity));
        articleView.setAdapter(articleAdapter);
        articleAdapter.notifyDataSetChanged();
        refreshLayout = findViewById(R.id.refreshLayout);

        articleAdapter.setOnItemClickListener(new RichArticleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Map data = articleDatas.get(position);
                mIntent = new Intent(HomePageActivity.this, QMUIWebActivity.class);
                // The item must carry title, url, cover and serial, because toString is called on
                // each value. A missing key throws and the click does nothing further.
                mIntent.putExtra("title", data.get("title").toString());
                mIntent.putExtra("url", Constants.ARTICLE_ROOT_URL + data.get("url").toString());
                ToolsUtil.showActivity(activity, mIntent);

                FooterUtil.footer(new Action(data.get("title").toString(), data.get("cover").toString(), data.get("serial").toString(), "material", data.get("url").toString()));
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-down refresh is off, so new article batches only arrive through load-more.
        refreshLayout.setEnableRefresh(false);

        httpData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag = false;
        httpData();
    }

    public void finishRefreh(){

        if (pullFlag){

            // Whether the empty view shows is decided only while pullFlag is still true, which
            // means before the first load-more.
            noneData.setVisibility(articleDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * The value 1 means followed: a muted background, brief-text colour and the label "已关注". Any
     * other value draws the themed style with the label "关注".
     */
    public void changeAttendBtn(int attention){
        attend.setBackground(getResources().getDrawable(attention == 1 ?
                R.drawable.background_corners_normal_cicle : R.drawable.background_corners_theme_cicle));
        attend.setTextColor(getResources().getColor(attention == 1 ?
                R.color.colorTextBrief : R.color.colorPrimary));
        attend.setText(attention == 1 ?
                "已关注" : "关注");
    }

    public void httpData(){

        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_CELEBRITY_MATERIAL);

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

                        // On the first load the list is cleared before the batch is added. After
                        // that, each batch is appended after the existing items.
                        if (pullFlag) articleDatas.clear();
                        List dataList = (List) ret.getData();
                        articleDatas.addAll(dataList);
                        articleAdapter.notifyDataSetChanged();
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

        }, taskHelper);
        // The offset is 0 for the first request and the current list size after that. For example,
        // with 15 articles already shown, the next load-more asks for items starting at 15.
        asyncTaskHandler.execute(2, member.get("member"), (pullFlag ? 0 : articleDatas.size()), 15);
    }

    public void getPostData(){

        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MATERIA_MEMBER_DATA);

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

                        Map data = (Map) ret.getData();
                        Log.e(TAG, "OnTaskComplete: " + String.valueOf(memberPub) + " " + String.valueOf(memberPraise));
                        // Each count's text is parsed as a float and truncated, so "12.0" is shown
                        // as "12". A missing key throws, and the exception is caught with both
                        // counts left unchanged.
                        memberPub.setText(String.valueOf(Float.valueOf(data.get("total").toString()).intValue()));
                        memberPraise.setText(String.valueOf(Float.valueOf(data.get("praise").toString()).intValue()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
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
        asyncTaskHandler.execute(member.get("member"));
    }

    /**
     * Sends the follow request with the eight values in the order given. The reply's data carries
     * the new follow state, which redraws the button. The outer try only covers building and
     * starting the task, not the reply.
     */
    public void subSubscribe(String name, String domain, String avatar, String memberName, String typeId, String owner, String title, String type) {

        try {

            HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_SUBSCRIBE);

            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskComplete(String result) {

                    try {

                        String msg = String.valueOf(result);
                        Log.e(TAG, "关注图请求结果:" + msg);

                        Result ret = MyGson.fromJson(msg, Result.class);
                        // The server's message is shown whatever the result code. The button is
                        // only redrawn when the code is 0.
                        DisplayToast(ret.getMessage());

                        if (ret.getCode() == 0) {

                            // The data text is parsed and truncated to an int. For example, "1.0"
                            // gives 1 and draws the followed style, while "0.0" gives 0.
                            changeAttendBtn(Float.valueOf(ret.getData().toString()).intValue());
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
            }, taskHelper);

            asyncTaskHandler.execute(name, domain, avatar, memberName, typeId, owner, title, type);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getMemberData(){

        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MEMBER_DATA);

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

                        Map data = (Map) ret.getData();
                        // A missing signature shows a default line instead of leaving the view
                        // empty.
                        memberSignature.setText(data.get("signature") == null ? "他很懒，什么都没说" : data.get("signature").toString());
                        // Same float-then-int parsing as the post counts, so "3.0" is shown as
                        // "3".
                        memberAttend.setText(String.valueOf(Float.valueOf(data.get("attend").toString()).intValue()));
                        memberFan.setText(String.valueOf(Float.valueOf(data.get("fan").toString()).intValue()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This also re-runs finishRefreh for the article list. While pullFlag is true,
                    // that updates the empty view from the article list as it stands when this
                    // reply arrives.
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
        asyncTaskHandler.execute(member.get("member"));
    }

    /**
     * Asks the server whether the current user follows this member and redraws the follow button
     * to match. It is called on every resume, after changes made elsewhere such as on the chat
     * screen.
     */
    public void showAttention() {

        HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.SHOW_ATTENTION);

        AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                try {

                    Log.e(TAG, "获取店铺关注请求结果:" + result);

                    Result ret = MyGson.fromJson(result, Result.class);
                    Log.e(TAG, "OnTaskComplete: " + ret.getData().toString() + "0".equals(ret.getData().toString()));
                    // Only the exact text "0.0" counts as not followed, and any other value marks
                    // the button followed. "0.0" sets it back to unfollowed. Null data throws at the
                    // log line above, is caught, and leaves the button unchanged.
                    if (ret.getCode() == 0) {

                        changeAttendBtn("0.0".equals(ret.getData().toString()) ? 0 : 1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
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

        }, taskHelper);
        taskHandler.execute(member.get("member").toString());
    }
}
