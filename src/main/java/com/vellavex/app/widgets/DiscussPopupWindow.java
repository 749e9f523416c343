/*
 * Full-screen popup that lists the comments for one material and loads more as the user scrolls.
 * setMaterial stores the material and type, bumps generation, clears the list and calls httpData.
 * Load-more calls httpData again with the current row count as offset. A reply is added only if
 * generation has not changed since its request, so replies for an earlier material are dropped. A
 * row's select callback calls httpSubPraise, which adds one to that row's praise on success.
 * comment_key and comment_icons clicks go to the caller's Handler as messages 101 and 102, and
 * change() puts a new comment at the top.
 */
package com.vellavex.app.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.adapter.CommentAdapter;
import com.vellavex.app.adapter.HospitalAdapter;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;

public class DiscussPopupWindow extends PopupWindow implements View.OnClickListener, OnLoadMoreListener {

    Activity activity;
    Handler handler;
    private RelativeLayout parent;
    PopupWindow popupWindow;
    String TAG = "评论列表";
    private ImageView cancel;
    private ImageView emote;
    private TextView commentKey;
    /**
     * Chooses between a cleared list from offset 0 and appending at the row count, and between
     * finishRefresh and finishLoadMore. Only onLoadMore sets it, always to false, and
     * pull-to-refresh is switched off in initData.
     */
    private boolean pullFlag = false;
    private RecyclerView commentListView;
    private CommentAdapter commentListAdaper;
    private LinkedList<Map> commentDatas = new LinkedList<>();
    private String material = "";
    private int type = 0;
    private RefreshLayout refreshLayout;
    private ACache mcache = MyApplication.mApp.mCache;
    private MyApplication mBaseApplication;
    private TextView total;
    /**
     * Counts setMaterial calls; each request records the value at send time, and its reply is
     * applied only if the two still match.
     */
    private int generation = 0;

    public DiscussPopupWindow(Activity activity, Handler handler) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
        this.popupWindow = this;
        this.mBaseApplication = MyApplication.mApp;
        //设置弹窗外部轮廓
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);//点击弹窗外部关闭弹窗
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //通过LayoutInflater实例化布局文件
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_discuss, null, false);
        //初始化布局文件中的控件
        this.setContentView(view);//为弹窗设置布局文件
        parent = (RelativeLayout) view.findViewById(R.id.parent);
        parent.setOnClickListener(this);
        cancel = (ImageView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        emote = (ImageView) view.findViewById(R.id.comment_icons);
        emote.setOnClickListener(this);
        total = (TextView) view.findViewById(R.id.total);
        // Stays at zero until the first accepted reply sets the count.
        total.setText("0条评论");
        commentKey = (TextView) view.findViewById(R.id.comment_key);
        commentKey.setOnClickListener(this);
        initData(view);
    }

    public void initData(View view) {

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        commentListView = (RecyclerView) view.findViewById(R.id.comment_list_view);
        commentListView.setLayoutManager(new LinearLayoutManager(activity));
        commentListAdaper = new CommentAdapter(activity, commentDatas);
        commentListView.setAdapter(commentListAdaper);

        commentListAdaper.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

            }
        });

        // The callback gives the row position, which picks the comment to send a praise for.
        commentListAdaper.setOnItemSelectListener(new HospitalAdapter.OnItemSelectListener() {
            @Override
            public void onClick(int position) {

                //进行点赞数 + 1
                httpSubPraise(position);
            }
        });

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(false);
        Log.e(TAG, "initData:  我评论");

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Appending mode, so the next request starts at the current row count.
        pullFlag = false;
        httpData();
    }

    public void finishRefreh() {
        if (pullFlag) {
            // Every completion, cancel or failure callback calls this, so the layout's loading
            // indicator stops whichever branch ran.
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.comment_key:
                //显示评论窗口
                Bundle bundle = new Bundle();
                bundle.putString("material", material);
                bundle.putString("comment", "");
                bundle.putInt("type", type);
                Message message = new Message();
                message.setData(bundle);
                // The handler must treat 101 as "open the editor" and read material, type and an
                // empty comment.
                message.what = 101;
                handler.sendMessage(message);
                break;

            case R.id.comment_icons:
                // Carries no data; only its what value identifies it.
                handler.sendEmptyMessage(102);
                break;

            default:
                // The root layout and cancel both land here and close the popup.
                this.dismiss();
                break;
        }
    }

    public void change(Map<String, Object> data) {
        // Inserted at the head so the newest comment shows first; it also counts toward the next
        // load-more offset, which is the row count.
        commentDatas.addFirst(data);
        commentListAdaper.notifyDataSetChanged();
    }

    public void setMaterial(String material, int type) {
        this.material = material;
        this.type = type;
        // Any reply still pending for the previous material now fails the generation check.
        generation++;
        //进行数据的刷新
        commentDatas.clear();
        httpData();
    }


    public void httpData() {
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_COMMENTS);
        final int requestGeneration = generation;
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);

                try {
                    Result res = MyGson.fromJson(result, Result.class);
                    // A stale reply, for example requestGeneration 1 arriving after setMaterial
                    // moved generation to 2, changes nothing, but finishRefreh in finally still
                    // runs.
                    if (res.getCode() == 0 && requestGeneration == generation) {
                        if (pullFlag) {
                            //先清空数据
                            commentDatas.clear();
                        }
                        // The total comes from the response's count, not from the number of rows
                        // loaded.
                        total.setText(res.getCount() + "条评论");
                        // If data is missing or is not a list, the cast or addAll throws and is
                        // caught below, leaving the rows unchanged.
                        List<Map> data = (List<Map>) res.getData();
                        commentDatas.addAll(data);

                        //数据更新
                        commentListAdaper.notifyDataSetChanged();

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
        }, httpTaskHelper);

        // The offset is 0 when pullFlag is set and otherwise the row count, so with 30 rows loaded
        // the next call asks from 30.
        asyncTaskHandler.execute(material, "", pullFlag ? 0 : commentDatas.size(), 15);


    }

    public void httpSubPraise(int position) {
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_COMMENT_PRAISE);
        final Map item = commentDatas.get(position);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    Result res = MyGson.fromJson(result, Result.class);
                    // The server's message is shown whatever the code.
                    Toast.makeText(activity, res.getMessage(), Toast.LENGTH_LONG).show();
                    if (res.getCode()==0) {
                        // praise is read through its string form as a float, so a stored 3 or 3.0
                        // both give 3, and 4 is written back as an Integer.
                        int praise = Float.valueOf(item.get("praise").toString()).intValue();
                        item.put("praise",praise+1);
                        //数据更新
                        commentListAdaper.notifyDataSetChanged();

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // This also ends the list's load-more indicator after a praise request.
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
        }, httpTaskHelper);

        // The row is taken when the request is sent, so the reply updates that same row even if
        // change() or setMaterial() runs in between.
        asyncTaskHandler.execute(commentDatas.get(position).get("serial"));




    }
}
