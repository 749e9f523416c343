/*
 * Shows the addresses stored in mCache under CACHE_MY_ADDRESS and lets the user edit, delete,
 * select or add one. The same addressDatas list object is shared with AddressAdapter, so every
 * change is made in place and is followed by notifyDataSetChanged. onResume reloads the list from
 * the cache whenever the screen comes back, and that is how changes saved by AddressActivity show
 * up. Tapping an item opens AddressActivity with that item's JSON and index. Deleting rewrites the
 * cache, and selecting stores the chosen address under CACHE_ADDRESS and closes the screen.
 */
package com.vellavex.app.activity.store.address;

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
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.good.AddressAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;

import java.util.LinkedList;
import java.util.Map;

public class MyAddressActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    /**
     * The adapter holds this same instance, so it is only cleared and refilled, never replaced.
     */
    private LinkedList<Map> addressDatas = new LinkedList<>();
    private AddressAdapter addressAdapter;

    /**
     * Mode read from the intent's "type" extra (0 when absent) and passed to the adapter.
     */
    private int type = 0x00;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.baby_list_view)
    RecyclerView addressListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_my_address, null);
        ButterKnife.bind(this, view);
        setContentView(view);

        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this); // 设置 状态栏 黑色字体

        initTopBar();
        initView();
    }


    public void initView() {

        type = getIntent().getIntExtra("type", 0);

        addressListView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new AddressAdapter(this,addressDatas,type);
        addressAdapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener(){
            @Override
            public void onClick(int position) {
                // The adapter's index refers to addressDatas as it was last loaded.
                Map addressData = addressDatas.get(position);
                Log.e(TAG, "onClick: 我的点击"+MyGson.toJson(addressData) );
                mIntent = new Intent(MyAddressActivity.this, AddressActivity.class);
                mIntent.putExtra("address", MyGson.toJson(addressData));
                // The index lets AddressActivity overwrite this entry in the cached list instead
                // of appending a new one.
                mIntent.putExtra("position",position);
                ToolsUtil.showActivity(activity, mIntent);
            }
        });

        addressAdapter.setOnItemRemoveClickListener(new AddressAdapter.OnItemRemoveClickListener() {
            @Override
            public void onClick(int position) {
                // After removal the whole list is written back, so the cache and the screen stay
                // in the same order; later items move down one index.
                addressDatas.remove(position);
                mCache.put(Constants.CACHE_MY_ADDRESS,MyGson.toJson(addressDatas));
                addressAdapter.notifyDataSetChanged();
            }
        });

        addressAdapter.setOnItemSelectClickListener(new AddressAdapter.OnItemSelectClickListener(){

            @Override
            public void onClick(int position) {
                // Only the chosen address is stored, as one JSON object under its own key; the
                // address list is not changed.
                mCache.put(Constants.CACHE_ADDRESS,MyGson.toJson(addressDatas.get(position)));
                finish();
            }
        });

        addressListView.setAdapter(addressAdapter);
    }


    //初始化顶部导航栏
    private void initTopBar() {
        QMUIAlphaImageButton imageButton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("我的收货地址");
    }


    /**
     * 提交新建
     */
    @OnClick(R.id.sub_btn)
    public void onNewAddressClick() {
        // No extras are passed, so AddressActivity starts with position -1 and appends a new
        // address.
        mIntent = new Intent(MyAddressActivity.this, AddressActivity.class);
        ToolsUtil.showActivity(activity, mIntent);
    }


    @Override
    protected void onResume() {
        // onResume runs after onCreate, so addressAdapter already exists here.
        super.onResume();
        // Clearing before addAll keeps a reload from duplicating entries; if nothing is cached the
        // list stays empty.
        addressDatas.clear();
        String addCache = mCache.getAsString(Constants.CACHE_MY_ADDRESS);
        Log.e(TAG, "onResume: " +addCache );
        if(addCache!=null){
            addressDatas.addAll(MyGson.fromJsonList(addCache));
        }
        addressAdapter.notifyDataSetChanged();
    }
}
