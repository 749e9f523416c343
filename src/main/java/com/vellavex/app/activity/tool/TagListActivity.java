/*
 * Shows a fixed list of category labels under a top bar with a back button. onCreate binds the
 * inflated layout, then runs initTopBar and initView, which attaches the adapter and fills the
 * data through httpData. The list is built locally from a string array. Each fill ends by telling
 * the refresh layout that loading has finished.
 */
package com.vellavex.app.activity.tool;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;
import com.vellavex.app.adapter.LineItemAdaper;
import com.vellavex.app.config.BaseActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class TagListActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tag_list_view)
    RecyclerView tagListView;

    private String TAG = this.getClass().getSimpleName();
    private LinkedList<Map> tagDatas = new LinkedList<>();
    private boolean pullFlag = false;
    private LineItemAdaper tagListAdaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens against the inflated view before it is set as content, so the fields are
        // ready for initTopBar and initView.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_tag_list, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();
    }

    private void initTopBar() {
        QMUIAlphaImageButton back = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        back.setScaleType(ImageView.ScaleType.CENTER_CROP);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagListActivity.this.finish();
                TagListActivity.this.overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });

        mTopBar.updateBottomSeparatorColor(this.getResources().getColor(R.color.transparent));
        mTopBar.setTitle("选择分类");
    }

    public void initView() {
        //加载已保持好的布局
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        tagListView = (RecyclerView) this.findViewById(R.id.tag_list_view);

        tagListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must be set before httpData runs, since httpData calls notifyDataSetChanged
        // on it.
        tagListAdaper = new LineItemAdaper(this, tagDatas);
        tagListView.setAdapter(tagListAdaper);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        httpData();
    }

    /**
     * 刷新或加载完成
     */
    public void finishRefreh() {
        // pullFlag selects which end state to report; it starts false, so the fill from initView
        // ends a load-more rather than a refresh.
        if (pullFlag) {
            //刷新结束
            refreshLayout.finishRefresh();
        } else {
            //加载结束
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 获取数据
     */
    public void httpData() {
        try {
            String[] tags = {"问答","帖子"};
            for (int i = 0, len = tags.length; i < len; i++) {
                String tag = tags[i];
                final Map dataInfo = new HashMap();
                dataInfo.put("label", tag);
                // push inserts at the head, so the list ends up reversed: 帖子 at position 0 and 问答
                // at position 1. Another call would add both labels again rather than replace
                // them.
                tagDatas.push(dataInfo);
            }
            tagListAdaper.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
       } finally {
            // The refresh layout is released in finally, so its loading state ends even if
            // building the list throws.
            finishRefreh();
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param view
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 passes no extra hide options; the keyboard is hidden for whatever window the
        // given view belongs to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }
}
