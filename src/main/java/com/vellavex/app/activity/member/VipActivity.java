/*
 * Shows the membership purchase screen: onCreate inflates and binds the layout, strikes through
 * the original-price labels, then initViews fills up to three price cards from
 * MyApplication.appVips and lists five fixed benefits in a RecyclerView. Tapping a card stores its
 * index in type and highlights only that card. The pay button then opens VipRechargeActivity with
 * that index as the "type" extra. type is the only state the click handlers share.
 */
package com.vellavex.app.activity.member;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.adapter.VipRightAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.config.Vip;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VipActivity extends BaseActivity{

    @BindView(R.id.gTvMenuTitle)
    TextView mTitle;
    @BindView(R.id.item_30)
    TextView item30;

    @BindView(R.id.item_75)
    TextView item75;

    @BindView(R.id.item_180)
    TextView item180;

    @BindView(R.id.pay_30)
    LinearLayout pay30;

    @BindView(R.id.pay_75)
    LinearLayout pay75;

    @BindView(R.id.pay_180)
    LinearLayout pay180;

    @BindView(R.id.menu_list_view)
    RecyclerView menuListView;

    private VipRightAdapter menuListAdaper;

    /**
     * Benefit rows for VipRightAdapter, each a map holding an "img" drawable id and a "name"
     * string; initViews appends to this list, so each call adds five more rows.
     */
    private LinkedList<Map> menuDatas = new LinkedList<>();

    /**
     * Selected card index: 0, 1 or 2 for the first, second or third card, staying 0 until a card
     * is tapped.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_vip, null);
        // Binding runs against the inflated view instead of the window, which is why it can happen
        // before setContentView.
        ButterKnife.bind(this, view);
        setContentView(view);

        //设置全屏
        QMUIStatusBarHelper.translucent(this);

        //修改状态栏文字颜色
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        Log.e("会员数据", "onCreate: " + MyGson.toJson(MyApplication.appVips));

        mTitle.setText("开通会员");
        // setFlags replaces the paint's whole flag set, so anti-aliasing is set again next to
        // strike-through to keep the text smooth.
        item30.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        item75.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        item180.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        initViews();
    }


    @OnClick(R.id.gIvGoBack)
    public void onBack() {
        finish();
        // Called right after finish so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
    }

    @OnClick(R.id.pay_btn)
    public void onToPay() {
        mIntent = new Intent(this, VipRechargeActivity.class);
        // Carries the index from the last card tap, or 0 if no card was tapped.
        mIntent.putExtra("type", type);
        startActivity(mIntent);
    }

    @OnClick(R.id.pay_30)
    public void onPay30Click() {
        type = 0;
        // One card gets the selected background and the other two are reset, so only the current
        // choice stays highlighted.
        pay30.setBackground(getResources().getDrawable(R.drawable.background_corners_vip));
        pay75.setBackground(getResources().getDrawable(R.drawable.vip_price_chooice));
        pay180.setBackground(getResources().getDrawable(R.drawable.vip_price_chooice));
    }

    @OnClick(R.id.pay_75)
    public void onPay75Click() {
        type = 1;
        pay30.setBackground(getResources().getDrawable(R.drawable.vip_price_chooice));
        pay75.setBackground(getResources().getDrawable(R.drawable.background_corners_vip));
        pay180.setBackground(getResources().getDrawable(R.drawable.vip_price_chooice));
    }

    @OnClick(R.id.pay_180)
    public void onPay180Click() {
        type = 2;
        pay30.setBackground(getResources().getDrawable(R.drawable.vip_price_chooice));
        pay75.setBackground(getResources().getDrawable(R.drawable.vip_price_chooice));
        pay180.setBackground(getResources().getDrawable(R.drawable.background_corners_vip));
    }

    /**
     * List position picks the card: index 0 fills pay30, 1 fills pay75 and 2 fills pay180. Entries
     * past index 2 are ignored, and a card with no entry keeps its layout text.
     */
    public void initViews() {

        List<Vip> vips = MyApplication.appVips;
        for (int i=0; i<vips.size(); i++) {
            Vip vip = vips.get(i);
            switch (i) {
                case 0:
                    // Each card must hold the name TextView as child 0 and a LinearLayout as child
                    // 1 whose child 1 shows the price; another structure makes these casts throw.
                    Log.e("什么意思", "initViews: " + pay30.getChildCount());
                    ((TextView)pay30.getChildAt(0)).setText(vip.getName());
                    ((TextView) ((LinearLayout)pay30.getChildAt(1)).getChildAt(1)).setText("" + (vip.getPrice() / 100.0));
                    // Prices are divided by 100.0, so a stored 1990 shows as 19.9 and 2500 as
                    // 25.0; only the original price gets the ¥ prefix.
                    item30.setText("¥" + (vip.getOriginalPrice() / 100.0));
                    break;
                case 1:
                    ((TextView)pay75.getChildAt(0)).setText(vip.getName());
                    ((TextView) ((LinearLayout)pay75.getChildAt(1)).getChildAt(1)).setText("" + (vip.getPrice() / 100.0));
                    item75.setText("¥" + (vip.getOriginalPrice() / 100.0));
                    break;
                case 2:
                    ((TextView)pay180.getChildAt(0)).setText(vip.getName());
                    ((TextView) ((LinearLayout)pay180.getChildAt(1)).getChildAt(1)).setText("" + (vip.getPrice() / 100.0));
                    item180.setText("¥" + (vip.getOriginalPrice() / 100.0));
                    break;
            }
        }

        String[] menuNames = {"母婴管理工具", "育儿信息推送", "线下活动参与", "合作门店体验", "商城会员价格"};

        // Parallel to menuNames: icon i goes with name i, so both arrays must keep the same order,
        // and this one must be at least as long.
        Integer[] menuIcons = {R.mipmap.vip_icon_mother_baby, R.mipmap.vip_icon_video, R.mipmap.vip_icon_online, R.mipmap.vip_icon_first, R.mipmap.vip_icon_member};

        for (int i=0; i<menuNames.length; i++) {
            Map<String, Object> menuData = new HashMap<>();
            menuData.put("img", menuIcons[i]);
            menuData.put("name", menuNames[i]);
            menuDatas.add(menuData);
        }

        // The size is fixed and the layout is a vertical list; the adapter reads menuDatas as
        // filled above.
        menuListView.setHasFixedSize(true);
        menuListView.setLayoutManager(new LinearLayoutManager(this));
        menuListAdaper = new VipRightAdapter(this, menuDatas);
        menuListView.setAdapter(menuListAdaper);
        menuListAdaper.notifyDataSetChanged();

    }

}
