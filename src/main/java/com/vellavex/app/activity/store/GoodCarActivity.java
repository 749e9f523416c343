/*
 * Shows the cart as a list of shop maps, each holding a "products" list, where the user picks
 * items, changes quantities, removes entries and goes on to checkout. getCartData fetches the
 * whole cart, adds to each product the keys that the adapter and compute read, and refills
 * cartDatas in place. The adapter sends each row action to handler as a Message, and handler
 * passes it to compute, which updates the flags, the quantity and the totals. toOrder copies the
 * checked shops and products into a JSON extra for GoodBuyActivity. The refresh callbacks set
 * pullFlag and finishRefreh reads it, so the indicator that started the request is the one
 * stopped.
 */
package com.vellavex.app.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.good.GoodCarAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */
public class GoodCarActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.none_data)
    RelativeLayout noneData;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.hospital_list_view)
    RecyclerView cartListView;
    @BindView(R.id.car_cost)
    TextView carCost;
    @BindView(R.id.car_amount)
    TextView carAmount;

    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * True for a refresh, false for load more; finishRefreh reads it to pick which indicator to
     * stop. The cart comes whole, so every response replaces the list.
     */
    private boolean pullFlag = true;
    private GoodCarAdapter cartListAdaper;
    /**
     * Each entry is a shop map holding "checked", "shop", "shopName" and a "products" list of
     * maps. The same list object is given to the adapter, and here it is only cleared and
     * refilled, never reassigned.
     */
    private LinkedList<Map> cartDatas = new LinkedList<>();
    /**
     * Always two decimals, so 39.8 formats as "39.80".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_good_car, null);
        // Binds against the inflated root before setContentView, so every bound field is set
        // before initTopBar and initView use it.
        ButterKnife.bind(this, view);
        setContentView(view);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        initView();

        // First load runs with pullFlag true, so the empty-state view is updated.
        getCartData();
    }

    private void initTopBar() {
        QMUIAlphaImageButton imageView = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition comes right after finish so that the slide-out
                // animation applies to this exit.
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("购物车");
    }

    public void initView() {
        // Changes to the items do not resize the RecyclerView itself.
        cartListView.setHasFixedSize(true);
        cartListView.setLayoutManager(new LinearLayoutManager(GoodCarActivity.this));
        // The adapter gets handler, and that is how row taps reach compute.
        cartListAdaper = new GoodCarAdapter(GoodCarActivity.this, cartDatas, handler);
        cartListView.setAdapter(cartListAdaper);

        refreshLayout.setOnRefreshListener(this);//触发下拉刷新监听器
        refreshLayout.setOnLoadMoreListener(this);//触发上拉加载监听器
    }


    /**
     * Bundle keys: "index" is the shop position; "sindex" is the product position, or -1 for the
     * shop row; "type" is 9 remove, 1 add one, -1 take one, 0 (default) toggle only. Only a toggle
     * changes a selection; a shop is checked while any of its products is.
     */
    public void compute(Message msg) {
        Bundle bundle = msg.getData();
        int position = bundle.getInt("index");
        int sposition = bundle.getInt("sindex");
        int type = bundle.getInt("type", 0);
        // removeCart only starts the request, and the list changes later in its callback, so the
        // steps below still run on the current entries.
        if (type == 9) {
            removeCart(position, sposition);
        }
        Log.e(TAG, "compute: " + position + " " + sposition);
        // position must be a valid index into cartDatas, and sposition a valid index into that
        // shop's products unless it is -1; otherwise get throws.
        Map order = cartDatas.get(position);
        // The flipped shop flag is used only by the shop-row branch below.
        boolean isCheck = !(Boolean) order.get("checked");
        //选中或不选中 改变商家下所有商品checked 的值
        List<Map> products = (List<Map>) order.get("products");
        if (sposition == -1) {
            order.put("checked", isCheck);
            for (Map product : products) {
                product.put("checked", isCheck);
            }
        } else {
            Map product = products.get(sposition);
            Log.e(TAG, "compute: " + MyGson.toJson(product));
            // After a toggle the shop flag becomes the OR of its products' flags: [true,false]
            // with the first toggled gives [false,false], so the shop is unchecked.
            if (type == 0) {
                product.put("checked", !(Boolean) product.get("checked"));//取反
                order.put("checked", false);
                for (Map p : products) {
                    if ((Boolean) p.get("checked")) order.put("checked", true);
                }
            }
            // The values are read through toString and Float, so both "3" and a JSON number such
            // as 3.0 give 3.
            int number = Float.valueOf(product.get("curBuy").toString()).intValue();//商品数量
            int stock = Float.valueOf(product.get("stock").toString()).intValue();
            if (type == 1) {
                // Stops at stock: with stock 5 and a count of 5, the count stays 5.
                number = number < stock ? number + 1 : number;//最大库存量
            } else if (type == -1){
                number = number > 1 ? number - 1 : number;//最小为1
            }
            // Stored back as a string, in the same form getCartData writes.
            product.put("curBuy", number + "");
        }
        //求和计算总价格和数量
        cartListAdaper.notifyDataSetChanged();

        // Totals cover only checked products across all shops, and the count adds up quantities
        // rather than rows.
        float listValue = 0;
        int carcount = 0;
        for (Map map : cartDatas) {
            List<Map> maps = (List<Map>) map.get("products");
            for (Map product : maps) {
                if ((Boolean) product.get("checked")) {
                    // Price times quantity, in cents: 1990 × 2 adds 3980, which is shown below as
                    // "39.80元".
                    listValue += Float.valueOf(product.get("price").toString()) * Float.valueOf(product.get("curBuy").toString());
                    carcount += Float.valueOf(product.get("curBuy").toString()).intValue();
                }
            }
        }
        carCost.setText(decimalFormat.format(1.00 * listValue*0.01) + "元");
        carAmount.setText("共 " + carcount + " 件商品");
    }


    @OnClick(R.id.toOrder)
    public void toOrder() {
        List<Map> orders = new ArrayList<>();
        Map order = null;
        List<Map> items = null;
        // Only shops whose own flag is set are visited. compute keeps that flag set whenever any
        // of the shop's products is checked.
        for (Map o : cartDatas) {
            if ((Boolean) o.get("checked")) {
                order = new HashMap();
                items = new ArrayList<>();
                List<Map> products = (List<Map>) o.get("products");
                for (Map i : products) {
                    if ((Boolean) i.get("checked")) {//产品
                        // The order gets a copy whose "serial" is the product; the cart row keeps
                        // its own serial for removeCart.
                        Map item = new HashMap(i);
                        item.put("serial", i.get("product"));
                        items.add(item);
                    }
                }
                order.put("shop", o.get("shop"));
                order.put("shopName", o.get("shopName"));
                order.put("products", items);//产品列表
                orders.add(order);
            }
        }

        Log.e(TAG, "toOrder: " + MyGson.toJson(orders));
        // With nothing checked, shows a prompt and stays on the cart.
        if (orders.size() == 0) {
            DisPlay("请先选择购买电商品！");
            return;
        }

        mIntent = new Intent(GoodCarActivity.this, GoodBuyActivity.class);
        // The extra is a JSON list of {shop, shopName, products} maps.
        mIntent.putExtra("shopGoods", MyGson.toJson(orders));
        ToolsUtil.showActivity(GoodCarActivity.this, mIntent);
    }


    //刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-down refetches the whole cart.
        pullFlag = true;
        getCartData();
    }


    //加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load more also refetches the whole cart. The response replaces the list, so no page is
        // appended.
        pullFlag = false;
        getCartData();
    }

    public void finishRefreh() {
        if (pullFlag) {
            // The empty-state view is updated only on the refresh path, so load more leaves it as
            // it was.
            noneData.setVisibility(cartDatas.size() > 0 ? View.GONE : View.VISIBLE);
            refreshLayout.finishRefresh();//刷新完成
        } else {
            refreshLayout.finishLoadMore();//加载完成
        }
    }


    public void getCartData() {
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.GET_SHOP_CART_LIST);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String data) {
                Log.e(TAG, "OnTaskComplete: " + data);
                try {
                    Result ret = MyGson.fromJson(data, Result.class);
                    // Code 0 is taken as success. Any other code leaves the current list as it is,
                    // and finally still stops the indicator.
                    if (ret.getCode() == 0) {
                        // Cleared before addAll so that repeated loads do not duplicate shops.
                        cartDatas.clear();
                        List<Map> datas = (List<Map>) ret.getData();
                        for (Map o : datas) {
                            // Every load clears all selections, which is why the totals are reset
                            // to zero below.
                            o.put("checked", false);//checkBox always false
                            List<Map> products = (List<Map>) o.get("products");
                            for (Map p : products) {
                                // Copies the server fields under the keys the adapter and compute
                                // read, for example "formatPrice" into "price".
                                p.put("pname", p.get("name"));//产品名称
                                p.put("pimg", p.get("image50"));//产品图片
                                p.put("price", p.get("formatPrice"));//原价
                                p.put("standard", p.get("format"));//产品类型
                                p.put("stock", p.get("formatStock"));//库存
                                p.put("memberPrice", p.get("formatMemberPrice"));//会员价
                                // A numeric amount such as 2.0 is stored as "2".
                                p.put("curBuy", (Float.valueOf(p.get("amount").toString()).intValue()) + "");
                                p.put("checked", false);//产品isChecked false
                            }
                        }
                        cartDatas.addAll(datas);
                        cartListAdaper.notifyDataSetChanged();
                        carCost.setText(decimalFormat.format(0) + "元");
                        carAmount.setText("共 0 件商品");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the indicator stops even when parsing throws.
                    finishRefreh();
                }
            }

            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
                // Cancel and failure also stop the indicator, so it does not stay spinning.
                finishRefreh();
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
                finishRefreh();
            }
        }, httpTaskHelper);
        asyncTaskHandler.execute();
    }


    //删除购物车
    public void removeCart(int position, int sposition) {
        // The product is looked up now, because its serial is the request argument.
        List<Map> products = (List<Map>) cartDatas.get(position).get("products");
        Map product = products.get(sposition);
        HttpTaskHelperImpl httpTaskHelper = new HttpTaskHelperImpl(HttpConfig.REMOVE_SHOP_CART);
        AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }

            @Override
            public void OnTaskComplete(String data) {
                Log.e(TAG, "OnTaskComplete: " + data);
                try {
                    Result ret = MyGson.fromJson(data, Result.class);
                    ToolsUtil.displayToast(ret.getMessage(), GoodCarActivity.this);
                    if (ret.getCode() == 0) {
                        List<Map> products = (List<Map>) cartDatas.get(position).get("products");
                        // Removes the product, and also the shop if that leaves it empty. The
                        // indexes used are the ones captured when the call was made.
                        products.remove(sposition);
                        if(products.size()==0)
                            cartDatas.remove(position);
                        cartListAdaper.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cart is reloaded whatever the outcome. finishRefreh here does not wait for
                    // that reload.
                    getCartData();
                    finishRefreh();
                }
            }

            @Override
            public void OnTaskCancle() {
                // Cancel and failure only log, so the list stays as it was and no reload follows.
                Log.e(TAG, "OnTaskCancle: ");
            }

            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
        }, httpTaskHelper);
        asyncTaskHandler.execute(product.get("serial").toString());
    }


    //接收列表项的操作消息,重新计算选中状态、数量和总价
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e(TAG, "handleMessage: 重新请求数据！" + msg);
            compute(msg);
        }
    };
}
