/*
 * Full-screen menu popup that lists switchable entries, shows the signed-in account's avatar, and
 * offers search and message buttons. The constructor takes the caller's list and the application,
 * whose cache records the chosen entry; initData wires the list so a tap marks that entry, stores
 * it, and reports it to the handler as message 200 with the entry as JSON. changeState and
 * changeMember refresh the list and the avatar after the popup is built. The search and message
 * buttons report 101 and 102 and close the popup.
 */
package com.vellavex.app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.adapter.ToolsAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;

/**
 * 工具
 */

public class ToolsPopupWindow extends PopupWindow implements View.OnClickListener {
    String TAG = "切换工具";
    Context context;
    Handler handler;
    PopupWindow popupWindow;
    private ImageView iconView;
    private RelativeLayout parent;
    private RecyclerView menuListView;
    private MyApplication mBaseApplication;
    private ToolsAdapter menuListAdaper;
    private LinkedList<Map> menuDatas = new LinkedList<>();
    private ACache mcache;
    /**
     * Principal of the logged-in account; only its "accountPic" is read, as the avatar image
     * source.
     */
    private Map<String, Object> member = new HashMap<>();
    /**
     * Avatar requests show the launcher icon while loading and when loading fails.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    /**
     * 构造函数
     */
    public ToolsPopupWindow(Context context, MyApplication mBaseApplication, Handler handler, LinkedList<Map> menuDatas) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.popupWindow = this;
        // Shares the caller's list by reference. Taps write "checked" into these same maps, so the
        // caller sees the change.
        this.menuDatas = menuDatas;
        this.mBaseApplication = mBaseApplication;
        mcache = this.mBaseApplication.mCache;
        //  设置弹出窗体的宽高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //  设置弹出窗体可点击
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        //  获取自定义布局文件的视图
        View menuView = inflater.inflate(R.layout.popup_tools, null, false);
        //  设置自定义布局为弹出窗体的显示内容
        this.setContentView(menuView);
        iconView = (ImageView) menuView.findViewById(R.id.login_icon);
        // With no login account the avatar view keeps what the layout gives it until changeMember
        // finds one.
        if (this.mBaseApplication.getLoginAccount() != null) {
            member = this.mBaseApplication.getLoginAccount().getPrincipal();
            Glide.with(context)
                    .load(member.get("accountPic"))
                    .apply(options)
                    .into(iconView);
        }
        menuView.findViewById(R.id.key_search).setOnClickListener(this);
        menuView.findViewById(R.id.home_message).setOnClickListener(this);
        parent = (RelativeLayout) menuView.findViewById(R.id.parent);
        parent.setOnClickListener(this);
        initData(menuView);
    }

    /**
     * 初始化
     */
    public void initData(View menuView) {
        menuListView = menuView.findViewById(R.id.menu_list_view);
        menuListView.setHasFixedSize(true);
        menuListView.setLayoutManager(new LinearLayoutManager(context));
        menuListAdaper = new ToolsAdapter(context, menuDatas);
        menuListView.setAdapter(menuListAdaper);
        menuListAdaper.notifyDataSetChanged();
        menuListAdaper.setOnItemClickListener(new ToolsAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Map item = menuDatas.get(position);
                // The cache value is type and serial joined by an underscore, e.g. type 2 and
                // serial "a9" store "2_a9"; every entry needs both keys, since toString is called
                // on them.
                mcache.put("STATE_CHOOICE", item.get("type").toString() + "_" + item.get("serial").toString());
                // Only the tapped entry gets checked=true, which marks it as the current choice.
                for (int i = 0; i < menuDatas.size(); i++) {
                    Map hm = menuDatas.get(i);
                    hm.put("checked", i == position);
                }
                menuListAdaper.notifyDataSetChanged();
                Message message = new Message();
                message.what = 200;
                Bundle bundle = new Bundle();
                // The whole entry, including the checked flag set just above, is serialized for
                // the receiver.
                bundle.putString("state", MyGson.toJson(item));
                message.setData(bundle);
                handler.sendMessage(message);
                // popupWindow is this popup, so this is the same as calling dismiss directly.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 变化
     *
     * @param mTool 切换的工具
     */
    public void changeState(List<Map> mTool) {
        // Copies mTool before clearing, so passing the list this popup already holds does not
        // empty it; clearing first would wipe the source of the addAll. The list is changed in
        // place, so the caller's reference stays in step.
        LinkedList<Map> fresh = new LinkedList<>(mTool);
        this.menuDatas.clear();
        this.menuDatas.addAll(fresh);
        menuListAdaper.notifyDataSetChanged();
    }

    /**
     * Same avatar load as the constructor, for use after the login account changes; with no
     * account nothing changes.
     */
    public void changeMember() {
        if (this.mBaseApplication.getLoginAccount() != null) {
            member = this.mBaseApplication.getLoginAccount().getPrincipal();
            Glide.with(context)
                    .load(member.get("accountPic"))
                    .apply(options)
                    .into(iconView);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.key_search://搜索
                handler.sendEmptyMessage(101);
                dismiss();
                break;
            case R.id.home_message://消息
                handler.sendEmptyMessage(102);
                dismiss();
                break;
            case R.id.parent://界面外部点击
                dismiss();
                break;
            // Closes the popup if a view with this id is given this listener.
            case R.id.home_tools:
                dismiss();
                break;
            // Other views are ignored and leave the popup open.
            default:
                break;
        }
    }
}
