/*
 * Shows the signed-in member's profile as two setting lists and lets the member edit each entry.
 * The rows are built from the logged-in account's principal map. Tapping a row in the first list
 * opens an editor for avatar, nickname, gender or signature with request code 998, and the second
 * list opens the phone-binding screen. When an editor returns a positive result code,
 * onActivityResult writes the returned value into the principal map, rebuilds the first list, and
 * calls publisMemberInfo. That method posts the profile to the server and stores it back into the
 * login account and cache only when the server answers with code 0.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.tool.SelectGenderActivity;
import com.vellavex.app.adapter.SettingAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 个人资料
 */
public class MemberInfoActivity extends BaseActivity {


    /**
     * Log tag, taken from the runtime class's simple name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreate and null before that. initViews depends on these
     * fields.
     */
    @BindView(R.id.menu01_list_view)
    RecyclerView menu01ListView;
    @BindView(R.id.menu02_list_view)
    RecyclerView menu02ListView;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    /**
     * Rows of the first list. Each map holds "name" (label), "icon" (a decoded Bitmap), "tag" (the
     * value shown), "more" and, for the avatar row only, "avater". The click switch relies on the
     * row positions 0 to 3.
     */
    private LinkedList<Map> menu01Datas = new LinkedList<>();
    private SettingAdapter menu01ListAdaper;
    /**
     * Rows of the second list, which holds only the phone row at position 0.
     */
    private LinkedList<Map> menu02Datas = new LinkedList<>();
    private SettingAdapter menu02ListAdaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated and bound before setContentView, so the annotated fields point
        // into this view tree. Binding must come before initTopBar and initViews, which
        // dereference them.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_member_info, null);
        //绑定
        ButterKnife.bind(this, view);
        setContentView(view);
        // Makes the status bar translucent and puts it in light mode, which draws dark status-bar
        // icons over light content.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        initTopBar();

        //默认初始化
        initViews();
    }

    /**
     * Adds a back button and a title, and hides the bar's bottom separator by giving it a
     * transparent colour.
     */
    private void initTopBar() {

        // 添加左侧图标
        QMUIAlphaImageButton backButton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        backButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Runs right after finish so the closing animation slides this screen out to the
                // right while the screen below stays still.
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("个人资料");
    }

    /**
     * 初始化
     */
    public void initViews() {

        // nickname, signature and accountPic are converted with toString, so they must be present
        // in the principal map. A missing gender is shown as 未知.
        Map principalMap = mBaseApplication.getLoginAccount().getPrincipal();
        Map itemMap = new HashMap();
        itemMap.put("name", "头像");
        itemMap.put("icon", BitmapFactory.decodeResource(getResources(), R.mipmap.child_cover));
        itemMap.put("tag", "");
        itemMap.put("avater", mBaseApplication.getLoginAccount().getPrincipal().get("accountPic").toString());
        itemMap.put("more", true);
        menu01Datas.add(itemMap);
        itemMap = new HashMap();
        itemMap.put("name", "昵称");
        itemMap.put("icon", BitmapFactory.decodeResource(getResources(), R.mipmap.child_name));
        itemMap.put("tag", principalMap.get("nickname").toString());
        itemMap.put("more", true);
        menu01Datas.add(itemMap);
        itemMap = new HashMap();
        itemMap.put("name", "性别");
        itemMap.put("icon", BitmapFactory.decodeResource(getResources(), R.mipmap.child_gender));
        itemMap.put("tag", principalMap.get("gender") == null ? "未知" : principalMap.get("gender").toString());
        itemMap.put("more", true);
        menu01Datas.add(itemMap);
        itemMap = new HashMap();
        itemMap.put("name", "签名");
        itemMap.put("icon", BitmapFactory.decodeResource(getResources(), R.mipmap.child_name));
        itemMap.put("tag", principalMap.get("signature").toString());
        itemMap.put("more", true);
        menu01Datas.add(itemMap);

        // menu01Datas is fully filled before the adapter is created and attached.
        menu01ListView.setHasFixedSize(true);
        menu01ListView.setLayoutManager(new LinearLayoutManager(this));
        menu01ListAdaper = new SettingAdapter(this, menu01Datas, true);
        menu01ListView.setAdapter(menu01ListAdaper);
        menu01ListAdaper.notifyDataSetChanged();
        menu01ListAdaper.setOnItemClickListener(new SettingAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // 998 is the only request code that onActivityResult handles.
                int requestCode = 998;
                // Positions match the rows added above: 0 avatar, 1 nickname, 2 gender, 3
                // signature. Each editor gets "key", the principal-map key it edits, which comes
                // back in the result and decides where onActivityResult writes. "data" carries the
                // current value as the editor's starting point.
                switch (position) {
                    case 0:
                        mIntent = new Intent(getApplication(), AvaterActivity.class);
                        mIntent.putExtra("key", "accountPic");
                        requestCode = 998;
                        break;
                    case 1:
                        mIntent = new Intent(getApplication(), InfoEditActivity.class);
                        mIntent.putExtra("title", menu01Datas.get(position).get("name").toString());
                        mIntent.putExtra("key", "nickname");
                        mIntent.putExtra("data", mBaseApplication.getLoginAccount().getPrincipal().get("nickname").toString());

                        requestCode = 998;

                        break;
                    case 2:
                        mIntent = new Intent(getApplication(), SelectGenderActivity.class);
                        mIntent.putExtra("title", menu01Datas.get(position).get("name").toString());
                        mIntent.putExtra("key", "gender");
                        // With no stored gender the selector starts at 男, while the list row shows
                        // 未知.
                        mIntent.putExtra("data", mBaseApplication.getLoginAccount().getPrincipal().get("gender") == null
                                ? "男" :
                                mBaseApplication.getLoginAccount().getPrincipal().get("gender").toString());
                        requestCode = 998;

                        break;
                    case 3:
                        mIntent = new Intent(getApplication(), InfoEditActivity.class);
                        mIntent.putExtra("title", menu01Datas.get(position).get("name").toString());
                        mIntent.putExtra("key", "signature");
                        mIntent.putExtra("data", mBaseApplication.getLoginAccount().getPrincipal().get("signature").toString());

                        requestCode = 998;

                        break;
                }
                ToolsUtil.showActivityResult(activity, mIntent, requestCode);
            }
        });

        // An 11-character value has its middle masked, so 12345678901 becomes 123****8901. Any
        // other length, including the 未绑定 placeholder, is shown unchanged.
        String phone = principalMap.get("phone") == null ? "未绑定" : principalMap.get("phone").toString();
        if (phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }

        itemMap = new HashMap();
        itemMap.put("name", "手机号码");
        itemMap.put("icon", BitmapFactory.decodeResource(getResources(), R.mipmap.login_phone));
        itemMap.put("more", true);
        itemMap.put("tag", phone);
        menu02Datas.add(itemMap);

        menu02ListView.setHasFixedSize(true);
        menu02ListView.setLayoutManager(new LinearLayoutManager(this));
        menu02ListAdaper = new SettingAdapter(this, menu02Datas, false);
        menu02ListView.setAdapter(menu02ListAdaper);
        menu02ListAdaper.notifyDataSetChanged();
        // This list has only position 0. It opens the phone-binding screen without asking for a
        // result, so a change made there does not refresh this screen.
        menu02ListAdaper.setOnItemClickListener(new SettingAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        mIntent = new Intent(getApplication(), BindPhoneActivity.class);

                        break;
                }
                ToolsUtil.showActivity(activity, mIntent);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android's RESULT_CANCELED is 0 and RESULT_OK is -1, so only positive custom codes from
        // the editors pass. Code 100 marks an avatar result.
        if (resultCode > 0) {
            if (requestCode == 998) {
                Map principalMap = mBaseApplication.getLoginAccount().getPrincipal();
                // data must be non-null and carry the "key" extra and the "data" extra (the
                // avatar's result code 100 carries "avaterUrl"). The value is written into the map
                // returned by getPrincipal() under that key.
                String value = resultCode == 100 ? data.getStringExtra("avaterUrl") : data.getStringExtra("data");
                principalMap.put(data.getStringExtra("key"), value);
                // The first list is cleared and rebuilt in place from the updated map, so all four
                // rows show current values. For result code 100 the avatar row uses the returned
                // URL directly.
                menu01Datas.clear();
                Map itemMap = new HashMap();
                itemMap.put("name", "头像");
                itemMap.put("icon", BitmapFactory.decodeResource(getResources(), R.mipmap.child_cover));
                itemMap.put("tag", "");
                itemMap.put("avater", resultCode == 100 ? data.getStringExtra("avaterUrl") : mBaseApplication.getLoginAccount().getPrincipal().get("accountPic").toString());
                itemMap.put("more", true);
                menu01Datas.add(itemMap);
                itemMap = new HashMap();
                itemMap.put("name", "昵称");
                itemMap.put("icon", BitmapFactory.decodeResource(getResources(), R.mipmap.child_name));
                itemMap.put("tag", principalMap.get("nickname").toString());
                itemMap.put("more", true);
                menu01Datas.add(itemMap);
                itemMap = new HashMap();
                itemMap.put("name", "性别");
                itemMap.put("icon", BitmapFactory.decodeResource(getResources(), R.mipmap.child_gender));
                itemMap.put("tag", principalMap.get("gender") == null ? "未知" : principalMap.get("gender").toString());
                itemMap.put("more", true);
                menu01Datas.add(itemMap);
                itemMap = new HashMap();
                itemMap.put("name", "签名");
                itemMap.put("icon", BitmapFactory.decodeResource(getResources(), R.mipmap.child_name));
                itemMap.put("tag", principalMap.get("signature").toString());
                itemMap.put("more", true);
                menu01Datas.add(itemMap);
                menu01ListAdaper.notifyDataSetChanged();

                // The whole updated map is sent, not only the field that changed.
                publisMemberInfo(principalMap);
            }


        }

    }


    /**
     * 提交会员信息
     */
    public void publisMemberInfo(final Map<String, Object> member) {
        // Posts the profile to the member-info change endpoint. An exception while building or
        // starting the request is only printed.
        try {
            Log.e(TAG, "publisMemberInfo: " + MyGson.toJson(member));

            HttpTaskHelperImpl helper = new HttpTaskHelperImpl(HttpConfig.CHANGE_MEMBER_INFO);
            AsyncTaskHandler task = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskComplete(String json) {
                    try {
                        String response = String.valueOf(json);
                        Log.e(TAG, "更新会员信息请求结果:" + response);
                        Result result = MyGson.fromJson(response, Result.class);
                        // The server's message is shown whatever the code. Only code 0 makes the
                        // sent map the account's principal and caches the account under LOGINED.
                        DisplayToast(result.getMessage());
                        if (result.getCode() == 0) {
                            mBaseApplication.getLoginAccount().setPrincipal(member);
                            mCache.put("LOGINED", mBaseApplication.getLoginAccount());
                        }


                    } catch (Exception e) {
                        // A response that does not parse as Result JSON, or any error while
                        // handling it, gets the same failure toast as a failed request.
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }

                }
            }, helper);
            // The task receives five values in this order: nickname, realName, birth, gender,
            // signature. A missing realName, birth or gender is sent as an empty string, while
            // nickname and signature are passed as they are.
            task.execute(member.get("nickname"), member.get("realName") == null ? "" : member.get("realName").toString(), member.get("birth") == null ? "" : member.get("birth"), member.get("gender") == null ? "" : member.get("gender"), member.get("signature"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
