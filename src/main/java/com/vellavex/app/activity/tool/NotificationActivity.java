/*
 * Shows a two-row settings list whose starting states come from a NotificationConfig read from the
 * cache, or from a freshly built one when nothing is cached. Each row is a map holding a "name"
 * label and a "check" value taken from the config, and the adapter receives both the rows and the
 * config object.
 */
package com.vellavex.app.activity.tool;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;
import com.vellavex.app.adapter.NotificationAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.config.NotificationConfig;
import com.vellavex.app.http.Constants;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class NotificationActivity extends BaseActivity {

	@BindView(R.id.topbar)
	QMUITopBarLayout mTopBar;
	@BindView(R.id.menu_list_view)
	RecyclerView menuListView;
	private LinkedList<Map> menuDatas = new LinkedList<>();
	private NotificationAdapter menuListAdaper;
	private NotificationConfig notificationConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mView = LayoutInflater.from(this).inflate(R.layout.activity_notification, null);
		ButterKnife.bind(this, mView);
		setContentView(mView);
		// 透明状态栏
		QMUIStatusBarHelper.translucent(this);
		// 状态栏字体为深色
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		// A null result falls back to a new config so that initViews can read its getters.
		notificationConfig = (NotificationConfig) mCache.getAsObject(Constants.CACHE_NOTIFICATION);
		if (notificationConfig == null) {
			notificationConfig = new NotificationConfig();
		}
		initTopBar();
		initViews();
	}

	private void initTopBar() {
		mTopBar.addLeftImageButton(R.mipmap.back, 0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
			}
		});
		mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
		mTopBar.setTitle("隐私设置");
	}

	public void initViews() {
		// 菜单
		Map data = new HashMap();
		data.put("name", "新消息提醒");
		data.put("check", notificationConfig.getNewMsg());
		menuDatas.add(data);
		data = new HashMap();
		data.put("name", "允许向我发私信");
		data.put("check", notificationConfig.getSign());
		menuDatas.add(data);
		// setHasFixedSize tells the list that item changes do not resize the list view itself.
		menuListView.setHasFixedSize(true);
		menuListView.setLayoutManager(new LinearLayoutManager(this));
		// The same config instance that supplied the row values is handed to the adapter.
		menuListAdaper = new NotificationAdapter(this, menuDatas, notificationConfig);
		menuListView.setAdapter(menuListAdaper);
		menuListAdaper.notifyDataSetChanged();
	}
}
