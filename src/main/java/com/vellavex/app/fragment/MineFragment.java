/*
 * Runs the member profile screen. It fills the header from the logged-in account's principal map,
 * builds an eight-item icon grid and a six-item text grid whose clicks open other activities, and
 * refreshes member details and counts through background requests. onCreateView must run before
 * onResume, because onResume writes to the icon list at index 4 and to the adapter that
 * initOtherViews creates. Each request callback parses a Result and changes views only when its
 * code is 0; the member request also stores the member map back into the login account and the
 * cache. Logout clears the stored login state, and the version check can open an upgrade window
 * that is handed this fragment's Handler.
 */
package com.vellavex.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.UpgradeUtil;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.member.AttentionActivity;
import com.vellavex.app.activity.member.FootprintActivity;
import com.vellavex.app.activity.member.HelpActivity;
import com.vellavex.app.activity.member.MemberInfoActivity;
import com.vellavex.app.activity.member.MyCouponActivity;
import com.vellavex.app.activity.member.MyFavoriteActivity;
import com.vellavex.app.activity.member.MyPostRecordActivity;
import com.vellavex.app.activity.member.MyServiceActivity;
import com.vellavex.app.activity.member.OrderActivity;
import com.vellavex.app.activity.member.VipActivity;
import com.vellavex.app.activity.member.child.MyChildActivity;
import com.vellavex.app.activity.store.address.MyAddressActivity;
import com.vellavex.app.activity.tool.MessageActivity;
import com.vellavex.app.activity.vaccine.MyReserveActivity;
import com.vellavex.app.adapter.GrideImageItemAdaper;
import com.vellavex.app.adapter.GrideTextAdapter;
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

import org.afinal.simplecache.ACache;

/**
 * A QMUI fragment that keeps one inflated root view and reuses list fields, an Intent field and a
 * member map across its lifecycle callbacks and request callbacks.
 */
public class MineFragment extends QMUIFragment {

    @BindView(R.id.my_vip)
    ImageView myVip;

    @BindView(R.id.data_coupon)
    TextView dataCoupon;

    @BindView(R.id.data_order)
    TextView dataOrder;

    @BindView(R.id.login_icon)
    ImageView avaterImg;

    @BindView(R.id.login_name)
    TextView loginName;

    @BindView(R.id.login_signature)
    TextView loginSignature;

    /**
     * Visible only while the member map holds a vipEnd value, in which case it shows that value
     * after a fixed prefix.
     */
    @BindView(R.id.vip_end)
    TextView vipEnd;

    @BindView(R.id.tools_menu_list_view)
    RecyclerView toolsMenuView;

    @BindView(R.id.member_menu_list_view)
    RecyclerView menuListView;

    @BindView(R.id.parent)
    LinearLayout parent;

    private String TAG = this.getClass().getSimpleName();

    private GrideImageItemAdaper menuListAdaper;

    private GrideTextAdapter toolsMenuAdapter;

    /**
     * Shared Glide options for the avatar: the launcher icon is the placeholder and the error
     * image, and Glide chooses the disk cache strategy.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    /**
     * Becomes true on the first onCreateView and never goes back to false, so the one-time setup
     * runs once per fragment instance.
     */
    private boolean rootViewInit = false;
    private View rootView;

    /**
     * Field initializers read the static application instance when the fragment is constructed, so
     * MyApplication.mApp must already be set by then.
     */
    private MyApplication mBaseApplication = MyApplication.mApp;
    private ACache mCache = mBaseApplication.mCache;

    /**
     * A single Intent field shared by every click handler; each handler assigns it before using
     * it.
     */
    private Intent mIntent;
    /**
     * Icon-grid entries, each a map with "img" and "name" keys. The entry at index 4 is the
     * message item whose "img" is replaced in place before the adapter is notified.
     */
    private LinkedList<Map> menuDatas = new LinkedList<>();
    private LinkedList<Map> toolsMenuDatas = new LinkedList<>();

    /**
     * Starts empty, is replaced by the login principal in onResume, and is replaced again by
     * server data in getMemberData.
     */
    private Map<String, Object> member = new HashMap<>();

    /**
     * Built lazily on the first successful version check and then reused, so later checks show the
     * same window built from the first response's data.
     */
    private PopupWindow upgradePopupWindow;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. It
     * is handed to the upgrade window at creation; message code 99 must carry "apkUrl" and
     * "apkName" in its data bundle, and these start a download with the current activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 99) {
                String apkUrl = msg.getData().getString("apkUrl");
                String apkName = msg.getData().getString("apkName");
                UpgradeUtil upgradeUtil = new UpgradeUtil(getActivity());
                upgradeUtil.downloadApp(apkUrl, apkName);
            }
        }
    };


    /**
     * Runs only when an account with a principal is logged in. It first shows the cached principal
     * at once, then refreshes the same header and counts from the network.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: 我猜测这里有数据");
        mBaseApplication = MyApplication.mApp;
        if (mBaseApplication.getLoginAccount() != null && mBaseApplication.getLoginAccount().getPrincipal() != null) {
            member = mBaseApplication.getLoginAccount().getPrincipal();
            // The principal map is expected to hold nickname and signature; toString is called on
            // each value directly.
            loginName.setText(member.get("nickname").toString());
            loginSignature.setText(member.get("signature").toString());

            Glide.with(this)
                    .load(member.get("accountPic"))
                    .apply(options)
                    .into(avaterImg);

            // The presence of vipEnd, whatever its value, picks the VIP icon and shows the date
            // line; getMemberData repeats the same choice after it fetches fresh data.
            if (member.get("vipEnd") != null) {
                vipEnd.setVisibility(View.VISIBLE);
                vipEnd.setText("有效期:" + member.get("vipEnd"));
                myVip.setImageDrawable(getResources().getDrawable(R.mipmap.vip));
            } else {
                vipEnd.setVisibility(View.GONE);
                myVip.setImageDrawable(getResources().getDrawable(R.mipmap.un_vip));
            }


            // This local String hides the member field for the rest of the block. It holds the
            // cached unread-message flag.
            String member = mCache.getAsString("HAS_MESSAGE");
            Log.e(TAG, "onResume:member " + member + " " + mCache);
            // Boolean.valueOf returns true only for the text "true", ignoring case. A missing
            // cache entry gives null and then false, which selects the unread-free icon. This line
            // needs initOtherViews to have filled menuDatas already.
            menuDatas.get(4).put("img", Boolean.valueOf(member) ? R.mipmap.my_xx : R.mipmap.my_xx_un);
            menuListAdaper.notifyDataSetChanged();

            getMemberData();
            getMemberUnreadMessage();
            getMemberCouponData();
            getMemberOrderData();
        }
    }

    @Override
    protected View onCreateView() {
        // The layout is inflated and bound on every call, but the status bar setup, menu building
        // and first count requests run only the first time, guarded by rootViewInit.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_member, null);
        ButterKnife.bind(this, rootView);
        Log.e(TAG, "onCreateView: 看看视图4" + rootViewInit);
        if (rootView != null) {
            if (!rootViewInit) {
                rootViewInit = true;
                QMUIStatusBarHelper.translucent(getActivity());
                QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
                initOtherViews();
                // Coupon and order counts are requested once here; onResume requests them again on
                // each resume while logged in.
                getMemberCouponData();
                getMemberOrderData();
            }
        }
        return rootView;
    }

    /**
     * Builds both grids with their data and click routing. Grid positions map straight to switch
     * cases, so reordering an array means changing the matching case.
     */
    public void initOtherViews() {

        // Before onResume fills the member map it is empty, so this load gets null and the
        // placeholder and error options decide which image shows.
        Glide.with(this)
                .load(member.get("accountPic"))
                .apply(options)
                .into(avaterImg);

        //头部列表项初始化
        {
            menuDatas.clear();
            menuListView.addItemDecoration(new GrideViewItemDecoration(10));
            // Four columns over eight entries give two rows.
            menuListView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            menuListAdaper = new GrideImageItemAdaper(getActivity(), menuDatas);
            menuListView.setAdapter(menuListAdaper);

            // The names and icons are parallel arrays indexed together, and index 4 ("我的消息") is
            // the entry whose icon later tracks unread messages. Names are also passed as the
            // "title" extra for positions 3 to 7.
            final String[] menus = new String[]{"我的用户", "我的卡包", "我的预约", "我的收藏", "我的消息", "我的社交", "我的发布", "我的足迹"};
            Integer[] menusIco = new Integer[]{
                    R.mipmap.my_yh, R.mipmap.my_kb, R.mipmap.my_yy, R.mipmap.my_sc, R.mipmap.my_xx_un, R.mipmap.my_sj, R.mipmap.my_fb, R.mipmap.my_zj
            };

            Map map;
            for (int i = 0; i < menus.length; i++) {
                map = new HashMap();
                map.put("img", menusIco[i]);
                map.put("name", menus[i]);
                menuDatas.add(map);
            }
            menuListAdaper.setOnItemClickListener(new GrideImageItemAdaper.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    switch (position) {
                        case 0:
                            mIntent = new Intent(getActivity(), MyChildActivity.class);
                            break;
                        case 1:
                            mIntent = new Intent(getActivity(), MyServiceActivity.class);
                            break;
                        case 2:
                            mIntent = new Intent(getActivity(), MyReserveActivity.class);
                            break;
                        case 3:
                            mIntent = new Intent(getActivity(), MyFavoriteActivity.class);
                            mIntent.putExtra("title", menus[position]);
                            break;
                        case 4:
                            mIntent = new Intent(getActivity(), MessageActivity.class);
                            mIntent.putExtra("title", menus[position]);
                            break;
                        case 5:
                            mIntent = new Intent(getActivity(), AttentionActivity.class);
                            mIntent.putExtra("title", menus[position]);
                            break;
                        case 6:
                            mIntent = new Intent(getActivity(), MyPostRecordActivity.class);
                            mIntent.putExtra("title", menus[position]);
                            break;
                        case 7:
                            mIntent = new Intent(getActivity(), FootprintActivity.class);
                            mIntent.putExtra("title", menus[position]);
                            break;
                    }
                    ToolsUtil.showActivity(getActivity(), mIntent);
                }
            });
        }

        //工具菜单项初始化
        {
            toolsMenuDatas.clear();
            // The loop bound of 6 matches this array's length; a longer array would leave the
            // extra names out of the grid.
            final String[] menus = new String[]{"帮助反馈", "关于我们", "隐私政策", "地址管理", "版本更新", "服务协议"};
            Map map;
            for (int i = 0; i < 6; i++) {
                map = new HashMap();
                map.put("name", menus[i]);
                toolsMenuDatas.add(map);
            }

            toolsMenuView.setHasFixedSize(true);
            toolsMenuView.setLayoutManager(new LinearLayoutManager(getActivity()));
            toolsMenuView.addItemDecoration(new GrideViewItemDecoration(2));
            // Three columns over six entries give two rows of text items.
            toolsMenuView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

            toolsMenuAdapter = new GrideTextAdapter(getActivity(), toolsMenuDatas);
            toolsMenuView.setAdapter(toolsMenuAdapter);
            toolsMenuAdapter.notifyDataSetChanged();

            toolsMenuAdapter.setOnItemClickListener(new GrideTextAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    switch (position) {
                        case 0:
                            mIntent = new Intent(getActivity(), HelpActivity.class);
                            mIntent.putExtra("title", menus[position]);
                            break;

                        case 1:
                            mIntent = new Intent(getActivity(), QMUIWebActivity.class);
                            mIntent.putExtra("title", menus[position]);
                            // The URLs for positions 1, 2 and 5 come from the shared app config at
                            // click time, not when the grid is built.
                            mIntent.putExtra("url", MyApplication.appConfig.getAbout());
                            break;

                        case 2:
                            mIntent = new Intent(getActivity(), QMUIWebActivity.class);
                            mIntent.putExtra("title", menus[position]);
                            mIntent.putExtra("url", MyApplication.appConfig.getLaw());
                            break;

                        case 3:
                            mIntent = new Intent(getActivity(), MyAddressActivity.class);
                            break;

                        case 4:
                            // Both flags are true here, so a success code opens the upgrade window
                            // and any other code shows the up-to-date toast. mIntent is cleared so
                            // that the null check below starts no activity.
                            checkVersion(true, true);
                            mIntent = null;
                            break;

                        case 5:
                            mIntent = new Intent(getActivity(), QMUIWebActivity.class);
                            mIntent.putExtra("title", menus[position]);
                            mIntent.putExtra("url", MyApplication.appConfig.getProtocol());
                            break;
                    }
                    if (mIntent != null) {
                        ToolsUtil.showActivity(getActivity(), mIntent);
                    }
                }
            });
        }
    }

    @OnClick(R.id.login_icon)
    public void onMemberInfo() {
        mIntent = new Intent(getActivity(), MemberInfoActivity.class);
        ToolsUtil.showActivity(getActivity(), mIntent);
    }

    @OnClick(R.id.data_order)
    public void goOrder(View view) {
        mIntent = new Intent(getActivity(), OrderActivity.class);
        ToolsUtil.showActivity(getActivity(), mIntent);
    }

    @OnClick(R.id.data_coupon)
    public void goCoupon(View view) {
        mIntent = new Intent(getActivity(), MyCouponActivity.class);
        ToolsUtil.showActivity(getActivity(), mIntent);
    }


    @OnClick(R.id.my_vip)
    public void goVip(View view) {
        mIntent = new Intent(getActivity(), VipActivity.class);
        ToolsUtil.showActivity(getActivity(), mIntent);
    }

    /**
     * Asks for confirmation first; only the positive button changes any state.
     */
    @OnClick(R.id.btn_login_out)
    public void onLogout(View view) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("你确定要退出登录" + getResources().getString(R.string.app_name) + "？");
        builder.setTitle("退出");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clears the in-memory account and login day, removes the two cached login keys
                // that getMemberData and the login flow use, and then clears the activity stack
                // through the application, in that order after the dialog is dismissed.
                mBaseApplication.setLoginAccount(null);
                mBaseApplication.setLoginDay(0L);
                mCache.remove("LOGINED");
                mCache.remove("LOGINED_TIME");
                mBaseApplication.clearActivity();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @OnClick(R.id.search_button)
    public void onRestroy(View view) {
        // Opens a web page for the config's destroy URL with showBtn set to 1, under a fixed
        // risk-notice title.
        mIntent = new Intent(getActivity(), QMUIWebActivity.class);
        mIntent.putExtra("title", "风险提示");
        mIntent.putExtra("url", MyApplication.appConfig.getDestroy());
        mIntent.putExtra("showBtn", 1);
        ToolsUtil.showActivity(getActivity(), mIntent);
    }

    /**
     * 获取会员卡券信息
     */
    public void getMemberCouponData() {
        // Every request method follows one pattern: build a task helper for one endpoint, wrap it
        // with a callback, and start it by a label. Begin, failure and cancel callbacks do
        // nothing, so on failure the label keeps its previous text.
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.MEMBER_COUPON_DATA);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {

            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    // String.valueOf turns a null result into the text "null" before parsing.
                    String data = String.valueOf(result);
                    Log.e(TAG, "会员卡券数据请求结果:" + data);
                    Result resultObj = MyGson.fromJson(data, Result.class);
                    if (resultObj.getCode() == 0) {
                        // The data is read as a decimal string and truncated, so a value of "3.0"
                        // parses to 3.0f, is cast to 3, and gives "3折扣券". Text that does not parse
                        // throws NumberFormatException, which the catch below logs.
                        dataCoupon.setText((int) Float.parseFloat(resultObj.getData().toString()) + "折扣券");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskFailed() {

            }

            @Override
            public void OnTaskCancle() {

            }
        }, httpTaskHelper);
        asyncTaskHandler.executeThread("MemberCouponData");
    }

    /**
     * 获取订单数量
     */
    public void getMemberOrderData() {
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.MEMBER_ORDER_DATA);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {

            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    String data = String.valueOf(result);
                    Log.e(TAG, "会员订单数据请求结果:" + data);
                    Result resultObj = MyGson.fromJson(data, Result.class);
                    if (resultObj.getCode() == 0) {
                        // Same conversion as the coupon count: "5.0" becomes 5 and gives "5个订单".
                        dataOrder.setText((int) Float.parseFloat(resultObj.getData().toString()) + "个订单");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskFailed() {

            }

            @Override
            public void OnTaskCancle() {

            }
        }, httpTaskHelper);
        asyncTaskHandler.executeThread("MemberOrderData");
    }

    /**
     * 获取会员信息
     */
    public void getMemberData() {
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.SHOW_MEMBER_INFO);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {

            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    String data = String.valueOf(result);
                    Log.e(TAG, "会员数据请求结果:" + data);
                    Result resultObj = MyGson.fromJson(data, Result.class);
                    if (resultObj.getCode() == 0) {
                        // The data is cast unchecked to a map. From here on it replaces whatever
                        // principal was shown before.
                        member = (Map<String, Object>) resultObj.getData();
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
                    // The finally block runs even when the code is non-zero or parsing throws. In
                    // that case the previous member map is written back unchanged, and the account
                    // is cached under "LOGINED" again either way.
                    mBaseApplication.getLoginAccount().setPrincipal(member);
                    mCache.put("LOGINED", mBaseApplication.getLoginAccount());
                }
            }

            @Override
            public void OnTaskFailed() {

            }

            @Override
            public void OnTaskCancle() {

            }
        }, httpTaskHelper);
        asyncTaskHandler.executeThread("MemberData");
    }


    /**
     * 获取用户未读消息数量
     */
    public void getMemberUnreadMessage() {
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_MEMBER_UNREAD_MESSAGE);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {

            }

            @Override
            public void OnTaskComplete(String result) {
                try {
                    String data = String.valueOf(result);
                    Log.e(TAG, "会员未读消息数量数据请求结果:" + data);
                    Result resultObj = MyGson.fromJson(data, Result.class);
                    if (resultObj.getCode() == 0) {
                        // Any positive count, such as 2 or 0.5, sets the cached flag to "true". A
                        // count of 0 leaves both the flag and the icon as they were.
                        float number = Float.parseFloat(resultObj.getData().toString());
                        if (number > 0) {
                            mCache.put("HAS_MESSAGE", "true");
                            String member = mCache.getAsString("HAS_MESSAGE");
                            Log.e(TAG, "onResume:member " + member + " " + mCache);
                            // The icon is picked from the flag stored just above.
                            menuDatas.get(4).put("img", Boolean.valueOf(member) ? R.mipmap.my_xx : R.mipmap.my_xx_un);
                            // The icon is swapped on the same list entry that onResume updates, so
                            // both paths have to agree on index 4.
                            menuListAdaper.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskFailed() {

            }

            @Override
            public void OnTaskCancle() {

            }
        }, httpTaskHelper);
        asyncTaskHandler.executeThread("MemberUnreadMessage");
    }

    /**
     * 检测APP版本
     */
    public void checkVersion(final boolean flag, final boolean download) {
        try {
            // Makes sure the base directory exists before checking. The return value of mkdirs is
            // not checked, and the request starts either way.
            File path = new File(Constants.BASE_PATH);
            if (!path.exists()) {
                path.mkdirs();
            }
            HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.CHECK_VERSION);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        Result resultObj = MyGson.fromJson(String.valueOf(result), Result.class);
                        Log.e("转换结果", resultObj.getMessage() + "=" + resultObj.getCode());
                        if (resultObj.getCode() == 0) {
                            if (download) {
                                if (upgradePopupWindow == null) {
                                    // The response data is passed to the window as text, together
                                    // with mHandler, which handles message 99 by starting the
                                    // download.
                                    upgradePopupWindow = new UpgradePopupWindow(getActivity(), mHandler, resultObj.getData().toString());
                                }
                                // The window is anchored to the root layout at the top with no
                                // offset, so parent must already be bound when a response arrives.
                                upgradePopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
                            }
                        } else if (flag) {
                            // The version shown in this toast is fixed text and is not read from
                            // the response.
                            Toast.makeText(getActivity(), "当前版本已是最新版本:V2.1.10", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskFailed() {

                }

                @Override
                public void OnTaskCancle() {

                }
            }, httpTaskHelper);
            // The label passed here is the same text as the version in the toast, whereas the
            // other requests pass a descriptive name.
            asyncTaskHandler.executeThread("2.1.10");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
