package com.vellavex.app.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.pay.AliPay;
import com.vellavex.app.config.Vip;
import com.vellavex.server.Store;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the SHOP tests: the backend's own records, the wallet's answer, views in lists and dialogs. */
final class Shop {

    private Shop() {
    }

    /** The VIP tiers as MainActivity keeps them after APP_VIP. */
    static void vipTiers() {
        MyApplication.appVips = MyGson.fromJson("[{serial:'V01',name:'月度会员',price:1800,originalPrice:3000,duration:1},"
                + "{serial:'V03',name:'季度会员',price:4800,originalPrice:9000,duration:3},"
                + "{serial:'V12',name:'年度会员',price:16800,originalPrice:36000,duration:12}]",
                new TypeToken<ArrayList<Vip>>() {}.getType());
    }

    /** An order of the member as the backend keeps it (status 1 unpaid, 2 paid, ...). */
    static Map<String, Object> order(Map<String, Object> member, String orderType, int status) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("member", member.get("serial"));
        order.put("orderType", orderType);
        order.put("status", status);
        order.put("payType", 2);
        order.put("returned", "goods".equals(orderType));
        order.put("subTime", "2026-12-01 10:20:00");
        order.put("goods", "goods".equals(orderType) ? "婴儿纸尿裤L码" : "孕期营养专题");
        order.put("sumCost", 8900);
        order.put("actualCost", 8900);
        order.put("beBusiness", "V01");
        if ("goods".equals(orderType)) {
            order.putAll(MyGson.fromJson("{svcInfos:[{goodImg:'https://app.example/static/goods/g1.jpg',"
                    + "goodName:'婴儿纸尿裤L码',price:8900,buyCount:1,format:'L码 52片'}],contacts:'李娜',telphone:'13900001111',"
                    + "delivery:'云南省 昆明市 五华区 翠湖南路8号',cost:8900,freight:800,couponDeduct:0}"));
        }
        Store store = StandIn.server().store;
        synchronized (store) {
            store.insert("orders", order);
            order.put("bookCode", "DD2026" + order.get("serial"));
        }
        return order;
    }

    /** A coupon the backend gave the member (type 0 share, 1 VIP; status 0 unused, 1 used). */
    static Map<String, Object> coupon(Map<String, Object> member, int type, int status, String number) {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("member", member.get("serial"));
        coupon.put("type", type);
        coupon.put("status", status);
        coupon.put("number", number);
        coupon.put("code", number);
        coupon.put("name", type == 0 ? "分享券" : "会员九折券");
        coupon.put("discount", type == 0 ? 0 : 9);
        Store store = StandIn.server().store;
        synchronized (store) {
            return store.insert("coupons", coupon);
        }
    }

    /** A cart row of the member, as JOIN_SHOP_CART stores it. */
    static Map<String, Object> cart(Map<String, Object> member, String product, String format, int amount) {
        Map<String, Object> cart = new LinkedHashMap<>();
        cart.put("member", member.get("serial"));
        cart.put("product", product);
        cart.put("seller", "S01");
        cart.put("format", format);
        cart.put("amount", amount);
        Store store = StandIn.server().store;
        synchronized (store) {
            return store.insert("carts", cart);
        }
    }

    /** More goods in the shop (dearer than the seeded ones), so that the list has a second page; drop them after. */
    static List<Map<String, Object>> moreGoods(int count) {
        List<Map<String, Object>> goods = new ArrayList<>();
        Store store = StandIn.server().store;
        synchronized (store) {
            for (int i = 1; i <= count; i++) {
                goods.add(store.insert("products", MyGson.fromJson("{name:'婴儿棉柔巾" + i + "包',image50:'https://app.example/static/goods/g5.jpg',"
                        + "price:" + (20000 + i) + ",marketPrice:25000,memberPrice:19000,monthSales:10,group:'喂养用品',subTime:'2026-09-01'}")));
            }
        }
        return goods;
    }

    static void dropGoods(List<Map<String, Object>> goods) {
        Store store = StandIn.server().store;
        synchronized (store) {
            store.table("products").removeAll(goods);
        }
    }

    /** The names that a goods grid shows, in order. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i, R.id.item_name)).getText().toString());
        }
        return names;
    }

    /** What the Alipay SDK hands back to the screen's handler: only a test can make the wallet confirm. */
    static void walletAnswers(Activity activity, String resultStatus) throws Exception {
        Field field = activity.getClass().getDeclaredField("mHandler");
        field.setAccessible(true);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "");
        Message.obtain((Handler) field.get(activity), AliPay.SDK_PAY_FLAG, result).sendToTarget();
        StandIn.settle();
    }

    /** Confirms the latest "提示" dialog (确定). */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
    }

    /** The view with this id in row `position` of a list (laid out first). */
    static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under `root` that shows this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
