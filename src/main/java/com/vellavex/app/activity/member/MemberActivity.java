/*
 * Shows the signed-in member's page: a profile header with VIP state, coupon and order counts, an
 * eight-item image grid and a six-item text grid that open other screens. onCreate builds both
 * grids and requests the coupon and order counts once. onResume, when an account is logged in,
 * fills the header from the stored principal, sets the message icon from the HAS_MESSAGE cache
 * entry, and then requests fresh member data and the unread-message count. Each request goes
 * through AsyncTaskHandler and updates views only in OnTaskComplete. The member map and the
 * inherited mIntent field are rewritten by several methods and callbacks.
 */
package com.vellavex.app.activity.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.member.child.MyChildActivity;
import com.vellavex.app.activity.tool.MessageActivity;
import com.vellavex.app.activity.tool.NotificationActivity;
import com.vellavex.app.activity.vaccine.MyReserveActivity;
import com.vellavex.app.adapter.GrideImageItemAdaper;
import com.vellavex.app.adapter.GrideTextAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.CustomDialog;
import com.vellavex.app.widgets.GrideViewItemDecoration;
import com.vellavex.app.widgets.UpgradePopupWindow;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * mCache, mIntent, mHandler and activity are used here without being declared, so they come from
 * BaseActivity.
 */
public class MemberActivity extends BaseActivity {

	private String TAG = this.getClass().getSimpleName();

	@BindView(R.id.login_icon)
	ImageView avaterImg;
	@BindView(R.id.login_name)
	TextView loginName;
	@BindView(R.id.login_signature)
	TextView loginSignature;
	@BindView(R.id.data_coupon)
	TextView dataCoupon;
	@BindView(R.id.data_order)
	TextView dataOrder;
	@BindView(R.id.vip_end)
	TextView vipEnd;
	@BindView(R.id.my_vip)
	ImageView myVip;
	@BindView(R.id.parent)
	LinearLayout parent;
	@BindView(R.id.member_menu_list_view)
	RecyclerView menuListView;

	@BindView(R.id.tools_menu_list_view)
	RecyclerView toolsMenuView;

	private GrideImageItemAdaper menuListAdaper;
	private GrideTextAdapter toolsMenuAdapter;
	private MyApplication mBaseApplication;
	private PopupWindow upgradePopupWindow;

	/**
	 * Placeholder and error share the launcher icon, so a missing or failed avatar looks the same
	 * as one that is still loading.
	 */
	RequestOptions options = new RequestOptions().
			placeholder(R.mipmap.ic_launcher)
			.error(R.mipmap.ic_launcher)
			.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

	/**
	 * Each entry holds an "img" drawable id and a "name" label, in the same order as the position
	 * switch in initOtherViews, so index 4 is the message entry.
	 */
	private LinkedList<Map> menuDatas = new LinkedList();
	/**
	 * Entries here hold only a "name", because the text grid has no icons.
	 */
	private LinkedList<Map> toolsMenuDatas = new LinkedList();

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "onResume: 我猜测这里有数据");
		mBaseApplication = MyApplication.mApp;
		// With no login account, the header keeps whatever onCreate set, and neither member
		// request is sent.
		if (mBaseApplication.getLoginAccount() != null) {
			member = mBaseApplication.getLoginAccount().getPrincipal();
			Log.e(TAG, "onResume: "+MyGson.toJson(member) );
			loginName.setText(member.get("nickname").toString());
			loginSignature.setText(member.get("signature").toString());
			Glide.with(this).load(member.get("accountPic")).apply(options).into(avaterImg);
			Log.e(TAG, "onResume: 会员信息" + MyGson.toJson(member));
			// Only the presence of the "vipEnd" key matters, not its value; getMemberData repeats
			// the same branch after the server reply.
			if (member.get("vipEnd") != null) {
				vipEnd.setVisibility(View.VISIBLE);
				vipEnd.setText("有效期:" + member.get("vipEnd"));
				myVip.setImageDrawable(getResources().getDrawable(R.mipmap.vip));
			} else {
				vipEnd.setVisibility(View.GONE);
				myVip.setImageDrawable(getResources().getDrawable(R.mipmap.un_vip));
			}

			// A missing entry gives null, and Boolean.valueOf(null) is false; for example, "true"
			// selects my_xx, while null or "false" selects my_xx_un.
			String messageFlag = mCache.getAsString("HAS_MESSAGE");
			Log.e(TAG, "onResume:member " + messageFlag + " " + mCache);
			// This relies on onCreate having already filled menuDatas with eight entries; an empty
			// list would throw here.
			menuDatas.get(4).put("img", Boolean.valueOf(messageFlag) ? R.mipmap.my_xx : R.mipmap.my_xx_un);
			menuListAdaper.notifyDataSetChanged();
			// Both calls finish later on their own callbacks, so the header can change again after
			// onResume returns.
			getMemberData();
			getMemberUnreadMessage();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated and bound before setContentView so that every @BindView field is
		// set before initOtherViews touches it.
		View login_layout = LayoutInflater.from(this).inflate(R.layout.activity_member, null);
		ButterKnife.bind(this, login_layout);
		setContentView(login_layout);
		QMUIStatusBarHelper.translucent(this);
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		initOtherViews();
		// The coupon and order counts load only here, so returning to this screen does not refresh
		// them.
		getMemberCouponData();
		getMemberOrderData();
	}

	public void initOtherViews() {
		// member is still the empty map from its declaration at this point, so the real avatar is
		// loaded in onResume.
		Glide.with(this).load(member.get("accountPic")).apply(options).into(avaterImg);
		String menus[] = {"我的用户", "我的卡包", "我的预约", "我的收藏", "我的消息", "我的社交", "我的发布", "我的足迹"};
		Integer imgs[] = {
				R.mipmap.my_yh,
				R.mipmap.my_kb,
				R.mipmap.my_yy,
				R.mipmap.my_sc,
				R.mipmap.my_xx_un,
				R.mipmap.my_sj,
				R.mipmap.my_fb,
				R.mipmap.my_zj};
		// Clearing first keeps the grid at eight items if this method runs again; toolsMenuDatas
		// is not cleared.
		menuDatas.clear();
		menuListView.addItemDecoration(new GrideViewItemDecoration(10));
		menuListView.setLayoutManager(new GridLayoutManager(this, 4));
		menuListAdaper = new GrideImageItemAdaper(this, menuDatas);
		menuListView.setAdapter(menuListAdaper);
		for (int i = 0; i < menus.length; i++) {
			Map map = new HashMap();
			map.put("img", imgs[i]);
			map.put("name", menus[i]);
			menuDatas.add(map);
		}
		menuListAdaper.setOnItemClickListener(new GrideImageItemAdaper.OnItemClickListener() {
			@Override
			public void onClick(int posation) {
				// Positions 0 to 7 match the menus array, and every case assigns mIntent before
				// showActivity is called.
				switch (posation) {
					case 0:
						mIntent = new Intent(MemberActivity.this, MyChildActivity.class);
						break;
					case 1:
						mIntent = new Intent(MemberActivity.this, MyServiceActivity.class);
						break;
					case 2:
						mIntent = new Intent(MemberActivity.this, MyReserveActivity.class);
						break;
					case 3:
						mIntent = new Intent(MemberActivity.this, MyFavoriteActivity.class);
						// Only positions 3 to 7 pass their label as the "title" extra; the first
						// three screens get none.
						mIntent.putExtra("title", menus[posation]);
						break;
					case 4:
						mIntent = new Intent(MemberActivity.this, MessageActivity.class);
						mIntent.putExtra("title", menus[posation]);
						break;
					case 5:
						mIntent = new Intent(MemberActivity.this, AttentionActivity.class);
						mIntent.putExtra("title", menus[posation]);
						break;
					case 6:
						mIntent = new Intent(MemberActivity.this, MyPostRecordActivity.class);
						mIntent.putExtra("title", menus[posation]);
						break;
					case 7:
						mIntent = new Intent(MemberActivity.this, FootprintActivity.class);
						mIntent.putExtra("title", menus[posation]);
						break;
				}
				ToolsUtil.showActivity(MemberActivity.this, mIntent);
			}
		});

		String toolsMenus[] = {"帮助反馈", "关于我们", "隐私政策", "隐私设置", "版本更新", "服务协议"};
		for (int i = 0; i < toolsMenus.length; i++) {
			Map map = new HashMap();
			map.put("name", toolsMenus[i]);
			toolsMenuDatas.add(map);
		}

		toolsMenuView.setHasFixedSize(true);
		toolsMenuView.setLayoutManager(new LinearLayoutManager(this));
		toolsMenuView.addItemDecoration(new GrideViewItemDecoration(2));
		// This grid manager replaces the linear one set two lines above, so the tools menu shows
		// in three columns.
		toolsMenuView.setLayoutManager(new GridLayoutManager(this, 3));
		toolsMenuAdapter = new GrideTextAdapter(this, toolsMenuDatas);
		toolsMenuView.setAdapter(toolsMenuAdapter);
		toolsMenuAdapter.notifyDataSetChanged();
		toolsMenuAdapter.setOnItemClickListener(new GrideTextAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				switch (position) {
					case 0:
						mIntent = new Intent(getBaseContext(), HelpActivity.class);
						mIntent.putExtra("title", toolsMenus[position]);
						break;
					case 1:
						mIntent = new Intent(getBaseContext(), QMUIWebActivity.class);
						mIntent.putExtra("title", toolsMenus[position]);
						mIntent.putExtra("url", MyApplication.appConfig.getAbout());
						break;
					case 2:
						mIntent = new Intent(getBaseContext(), QMUIWebActivity.class);
						mIntent.putExtra("title", toolsMenus[position]);
						mIntent.putExtra("url", MyApplication.appConfig.getLaw());
						break;
					case 3:
						mIntent = new Intent(getApplication(), NotificationActivity.class);
						break;
					case 4:
						//版本更新
						checkVersion(true, true);
						// Clearing mIntent keeps the check below from reopening the screen left
						// there by an earlier click.
						mIntent = null;
						break;
					case 5:
						mIntent = new Intent(getBaseContext(), QMUIWebActivity.class);
						mIntent.putExtra("title", toolsMenus[position]);
						mIntent.putExtra("url", MyApplication.appConfig.getProtocol());
						break;
				}
				if (mIntent != null) {
					ToolsUtil.showActivity(MemberActivity.this, mIntent);
				}
			}
		});
	}


	@OnClick(R.id.member_info_layout)
	public void onMemberInfo() {
		mIntent = new Intent(this, MemberInfoActivity.class);
		ToolsUtil.showActivity(this, mIntent);
	}

	@OnClick(R.id.data_order_layout)
	public void goOrder(View view) {
		mIntent = new Intent(this, OrderActivity.class);
		ToolsUtil.showActivity(this, mIntent);
	}

	@OnClick(R.id.data_coupon_layout)
	public void goCoupon(View view) {
		mIntent = new Intent(this, MyCouponActivity.class);
		ToolsUtil.showActivity(this, mIntent);
	}

	@OnClick(R.id.my_vip_layout)
	public void goVip(View view) {
		mIntent = new Intent(this, VipActivity.class);
		ToolsUtil.showActivity(this, mIntent);
	}

	/**
	 * 退出
	 *
	 * @param view
	 */
	@OnClick(R.id.logout)
	public void onLogout(View view) {

		// The session is cleared only when "是" is chosen; "否" just closes the dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("你确定要退出登录" + getResources().getString(R.string.app_name) + "？");
		builder.setTitle("退出");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Clears the in-memory account and login day, removes both cached login keys, and
				// then calls clearActivity.
				mBaseApplication.setLoginAccount(null);
				mBaseApplication.setLoginDay(0L);
				mCache.remove("LOGINED");
				mCache.remove("LOGINED_TIME");
				mBaseApplication.clearActivity();
			}
		});

		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	@OnClick(R.id.member_kill)
	public void onRestroy(View view) {
		mIntent = new Intent(getApplication(), QMUIWebActivity.class);
		mIntent.putExtra("title", "风险提示");
		mIntent.putExtra("url", MyApplication.appConfig.getDestroy());
		// showBtn is set to 1 only for this risk-notice page; the tools-menu web pages pass no
		// such extra.
		mIntent.putExtra("showBtn", 1);
		ToolsUtil.showActivity(activity, mIntent);
	}

	public void getMemberCouponData() {
		//获取会员卡券数据
		new AsyncTaskHandler(new AsyncTaskCallback() {
			@Override
			public void OnTaskBegin() {

			}

			@Override
			public void OnTaskComplete(String result) {
				try {
					// A null result becomes the text "null", which Gson parses to a null object,
					// so getCode throws and the catch below absorbs it.
					String resultVal = String.valueOf(result);
					Log.e(TAG, "会员卡券数据请求结果:" + resultVal);
					Result resultBean = MyGson.fromJson(resultVal, Result.class);
					if (resultBean.getCode() == 0) {
						// Gson reads bare numbers as doubles, so data 3 arrives as "3.0";
						// Float.valueOf and intValue turn that into 3 before the suffix is added.
						dataCoupon.setText(Float.valueOf(resultBean.getData().toString()).intValue() + "折扣券");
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

			}
		}, new HttpTaskHelperImpl(HttpConfig.MEMBER_COUPON_DATA)).execute();
	}

	public void getMemberOrderData() {
		//获取会员订单数据
		new AsyncTaskHandler(new AsyncTaskCallback() {
			@Override
			public void OnTaskBegin() {

			}

			@Override
			public void OnTaskComplete(String result) {
				try {
					String resultVal = String.valueOf(result);
					Log.e(TAG, "会员订单数据请求结果:" + resultVal);
					Result resultBean = MyGson.fromJson(resultVal, Result.class);
					if (resultBean.getCode() == 0) {
						// Same conversion as the coupon count, e.g. "12.0" is shown as 12 followed
						// by the order suffix.
						dataOrder.setText(Float.valueOf(resultBean.getData().toString()).intValue() + "个订单");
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

			}
		}, new HttpTaskHelperImpl(HttpConfig.MEMBER_ORDER_DATA)).execute();
	}

	/**
	 * Holds the principal map read in onResume and is replaced by the server map in getMemberData.
	 */
	private Map<String, Object> member = new HashMap();

	public void getMemberData() {
		//获取会员信息类型
		new AsyncTaskHandler(new AsyncTaskCallback() {
			@Override
			public void OnTaskBegin() {

			}

			@Override
			public void OnTaskComplete(String result) {
				try {
					String resultVal = String.valueOf(result);
					Log.e(TAG, "会员数据请求结果:" + resultVal);
					Result resultBean = MyGson.fromJson(resultVal, Result.class);
					if (resultBean.getCode() == 0) {
						// The whole map is replaced, so keys the server omits disappear from the
						// stored principal.
						member = (Map) resultBean.getData();
						if (member.get("vipEnd") != null) {
							vipEnd.setVisibility(View.VISIBLE);
							vipEnd.setText("有效期:" + member.get("vipEnd"));
							myVip.setImageDrawable(getResources().getDrawable(R.mipmap.vip));
						} else {
							vipEnd.setVisibility(View.GONE);
							myVip.setImageDrawable(getResources().getDrawable(R.mipmap.un_vip));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// finally runs even when the code is non-zero or parsing fails, so the
					// principal is then stored again unchanged and written to the LOGINED cache
					// entry.
					mBaseApplication.getLoginAccount().setPrincipal(member);
					mCache.put("LOGINED", mBaseApplication.getLoginAccount());
				}
			}

			@Override
			public void OnTaskCancle() {

			}

			@Override
			public void OnTaskFailed() {

			}
		}, new HttpTaskHelperImpl(HttpConfig.SHOW_MEMBER_INFO)).execute();
	}

	public void getMemberUnreadMessage() {
		//获取会员未读消息数量
		new AsyncTaskHandler(new AsyncTaskCallback() {
			@Override
			public void OnTaskBegin() {

			}

			@Override
			public void OnTaskComplete(String result) {
				try {
					String resultVal = String.valueOf(result);
					Log.e(TAG, "会员未读消息数量数据请求结果:" + resultVal);
					Result resultBean = MyGson.fromJson(resultVal, Result.class);
					if (resultBean.getCode() == 0) {
						Float count = Float.valueOf(resultBean.getData().toString());
						// Only a positive count writes "true"; a zero count leaves an earlier
						// "true" in the cache, so the icon stays lit.
						if (count > 0) {
							mCache.put("HAS_MESSAGE", "true");
							String messageFlag = mCache.getAsString("HAS_MESSAGE");
							Log.e(TAG, "onResume:member " + messageFlag + " " + String.valueOf(mCache));
							// Same index 4 as in onResume. The icon follows the flag just cached,
							// which the next onResume also reads.
							menuDatas.get(4).put("img", Boolean.valueOf(messageFlag) ? R.mipmap.my_xx : R.mipmap.my_xx_un);
							menuListAdaper.notifyDataSetChanged();
						}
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

			}
		}, new HttpTaskHelperImpl(HttpConfig.GET_MEMBER_UNREAD_MESSAGE)).execute();
	}

	/**
	 * flag decides whether a non-zero reply shows the "already latest" toast; download decides
	 * whether a zero reply opens the upgrade popup.
	 */
	public void checkVersion(boolean flag, boolean download) {
		try {
			// The folder is created first, before the request starts.
			File folder = new File(Constants.BASE_PATH);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// This string is sent as the execute argument and repeated in the up-to-date toast.
			String currVersion = "2.1.10";
			new AsyncTaskHandler(new AsyncTaskCallback() {
				@Override
				public void OnTaskBegin() {

				}

				@Override
				public void OnTaskComplete(String result) {
					try {
						Result resultBean = MyGson.fromJson(String.valueOf(result), Result.class);
						Log.e("转换结果", resultBean.getMessage() + "=" + resultBean.getCode());
						if (resultBean.getCode() == 0) {
							if (download) {
								// The popup is built from the first successful reply only; later
								// checks reuse it with that first data.
								if (upgradePopupWindow == null) {
									upgradePopupWindow = new UpgradePopupWindow(getApplicationContext(), mHandler, resultBean.getData().toString());
								}
								upgradePopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
							}
						} else if (flag == true) {
							Toast.makeText(getBaseContext(), "当前版本已是最新版本:V" + currVersion, Toast.LENGTH_LONG).show();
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
				}

			}, new HttpTaskHelperImpl(HttpConfig.CHECK_VERSION)).execute(currVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
