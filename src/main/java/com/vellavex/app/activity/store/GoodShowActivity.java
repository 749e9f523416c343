/*
 * Shows one shop product and lets the user pick a standard, then buy it, add it to the cart,
 * collect it or share a poster of it. onCreate binds the views, then starts the product request
 * with the "good" intent extra, builds the popups and banner, and asks for the cart count. The
 * product response fills two maps: product holds the server fields plus formatted price strings
 * for display, and good holds the order line that buying, carting and collecting send on. The
 * standard popup posts its pick back through handler to subData. subData then applies the pick and
 * either joins the cart or opens the buy screen, depending on which of the two exclusive flags the
 * last button set.
 */
package com.vellavex.app.activity.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.vellavex.app.MyGson;
import com.vellavex.app.MyHtmlHttpImageGetter;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.entity.ShareMessage;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.GoodStandardPopupWindow;
import com.vellavex.app.widgets.HaibaoPopupWindow;
import com.vellavex.app.widgets.SharePopupWindow;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class GoodShowActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.good_name)
    TextView goodName;
    @BindView(R.id.good_vip)
    TextView goodVip;
    @BindView(R.id.good_price)
    TextView goodPrice;
    @BindView(R.id.good_oprice)
    TextView goodOprice;
    @BindView(R.id.good_sale)
    TextView goodSale;

    @BindView(R.id.good_freight)
    TextView goodFreight;
    @BindView(R.id.standard)
    TextView standard;
    @BindView(R.id.buy_amount)
    TextView buyAmount;

    @BindView(R.id.item_content)
    HtmlTextView contentTextView;
    @BindView(R.id.item_notice)
    HtmlTextView noticeTextView;

    @BindView(R.id.collect)
    ImageView collect;
    @BindView(R.id.collect_label)
    TextView collectLabel;
    @BindView(R.id.cart_count)
    TextView cartCount;

    /**
     * Order line built from the product and its chosen standard; keys such as serial, shop,
     * standard, curBuy, price, sku and pimg are read by subData, toShare, toCollect and
     * showAttention, and the whole map is sent as JSON when buying or collecting.
     */
    private Map<String, Object> good = new HashMap<>();
    /**
     * Product map as returned by the server, with priceStr, memberPriceStr, marketPriceStr and
     * freightStr added and sales turned into an int; it is replaced, not merged, on each
     * successful response.
     */
    private Map<String, Object> product = new HashMap<>();

    /**
     * URLs shown by the banner; showProduct clears and refills this same list object, which the
     * adapter was built with, rather than assigning a new one.
     */
    private List<String> bannerImages = new LinkedList<>();
    private List<Map> banners = new ArrayList<>();
    private BannerImageAdapter bannerImageAdapter;

    /**
     * Standard entries with combination, price, memberPrice, stock and sku; while it is empty,
     * toOrder and toCar refuse to open the picker.
     */
    private List<Map> standards = new ArrayList<>();
    private Map buyStandard = new HashMap();

    private SharePopupWindow sharePopupWindow;
    private GoodStandardPopupWindow standardPopupWindow;
    private HaibaoPopupWindow haibaoPopupWindow;

    /**
     * Exactly one of beToBuy and beToJoin is set by the last toOrder or toCar press, and neither
     * is cleared afterwards, so every later pick from the popup repeats that same action.
     */
    private boolean beToBuy = false;
    private boolean beToJoin = false;
    /**
     * True when the product is collected; it decides whether toCollect removes or adds the
     * attention.
     */
    private boolean beAttend = false;
    /**
     * Always two decimals, e.g. 19.9 formats as "19.90" and 5 as "5.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView= LayoutInflater.from(this).inflate(R.layout.activity_good_show,null);
        // Fields are bound against the inflated view before it becomes the content view, so every
        // @BindView field is set when the init methods below use them.
        ButterKnife.bind(this, mainView);
        setContentView(mainView);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initTopBar();
        // initView sends the product request; its callback calls initShowView, which uses the
        // adapter that initBanner creates on the next line.
        initView();
        initBanner();
        getCartCount();
    }

    /**
     * Created on the thread that constructs the activity, so messages posted by the popups are
     * handled there and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //务必判断你收到的消息是那条,因为可以每条消息进行不同的UI操作
            Log.e(TAG, "handleMessage: 重新请求数据！"+msg);
            switch (msg.what) {
                // A standard pick from GoodStandardPopupWindow arrives here with its bundle passed
                // straight to subData.
                case 8125:
                    subData(msg.getData());
                    break;
                case 1025://分享
                    String imageUrl = msg.getData().getString("imageUrl");
                    // The share text uses good's serial and pname, so this needs showProduct to
                    // have filled good; the same imageUrl is passed twice to ShareMessage.
                    ShareMessage shareMessage = new ShareMessage(3, good.get("serial").toString(), good.get("pname").toString(), imageUrl,
                            "", imageUrl);
                    sharePopupWindow.modifyMessage(shareMessage);
                    sharePopupWindow.showAtLocation(parent, Gravity.BOTTOM,0,0);
                    break;
            }
        }
    };

    public void initView() {
        try {
            // The intent extra is sent unchanged as the argument of the product request.
            String item = getIntent().getStringExtra("good");
            showProduct(item);
            // Both popups get handler so their results come back as messages handled above.
            sharePopupWindow = new SharePopupWindow(GoodShowActivity.this, mBaseApplication, handler);
            standardPopupWindow = new GoodStandardPopupWindow(GoodShowActivity.this, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTopBar() {
        // Back button closes the screen with a slide-out-to-the-right animation.
        QMUIAlphaImageButton moreBtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        moreBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("商品详情");
    }

    public void initBanner() {
        //Banner圖片的加載
        bannerImageAdapter=new BannerImageAdapter<String>(bannerImages) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                BannerImageHolder imageHolder=holder;
                Glide.with(imageHolder.itemView)
                        .load(data.toString())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(imageHolder.imageView);
            }
        };
        banner.setAdapter(bannerImageAdapter)
                .setIndicator(new CircleIndicator(this))
                .setIndicatorSelectedColor(getResources().getColor(R.color.colorPrimary))
                .setIndicatorNormalColor(getResources().getColor(R.color.colorBg))
                .setIndicatorWidth(15, 15)
                .isAutoLoop(true)
                .start();
        banner.start();
    }
    @SuppressLint("NewApi")
    public void subData(Bundle bundle){
        good.put("standard",bundle.getString("standard"));
        good.put("curBuy",bundle.getString("buyAmount"));
        // format mirrors standard so the line sent on to buy carries both keys.
        good.put("format",good.get("standard"));
        // The picked standard's price, stock and sku replace those of the first one.
        for (Map s : standards) {
            // If no entry's combination matches the picked text, good keeps the price, stock and
            // sku of the previous standard. Prices are in hundredths, e.g. 2590 becomes "25.90".
            if (s.get("combination").toString().equals(good.get("standard").toString())) {
                good.put("price", s.get("price"));
                good.put("priceStr", decimalFormat.format(Float.valueOf(s.get("price").toString()) * 0.01));
                good.put("memberPrice", s.get("memberPrice"));
                good.put("memberPriceStr", decimalFormat.format(Float.valueOf(s.get("memberPrice").toString()) * 0.01));
                good.put("stock", s.get("stock"));
                good.put("sku", s.get("sku"));
            }
        }
        // Marks the line as selected in the order passed to GoodBuyActivity.
        good.put("checked",true);
        standard.setText(good.get("standard").toString());
        buyAmount.setText(good.get("curBuy").toString()+"件");
        // The cart call uses product's serial but good's shop, standard and curBuy, so the chosen
        // amount, not the default 1, is sent.
        if(beToJoin){
            joinCart(product.get("serial").toString(),good.get("shop").toString(),
                    good.get("standard").toString(),good.get("curBuy").toString());
        }
        if(beToBuy){
            // Builds the same shape the buy screen reads: a list of one shop group whose products
            // list holds good itself, e.g. [{shop, shopName, products:[good]}], sent as JSON.
            List<Map> ordergoods = new ArrayList<>();
            List<Map> products = new ArrayList<>();
            Map shopgoods = new HashMap<>();
            shopgoods.put("shop",good.get("shop"));
            shopgoods.put("shopName",good.get("shopName"));
            products.add(good);
            shopgoods.put("products",products);
            ordergoods.add(shopgoods);
            mIntent = new Intent(GoodShowActivity.this,GoodBuyActivity.class);
            mIntent.putExtra("shopGoods", MyGson.toJson(ordergoods));
            ToolsUtil.showActivity(GoodShowActivity.this, mIntent);
        }
    }

    @OnClick(R.id.toOrder)
    public void toOrder (){
        // standards is only filled by a successful product response, so an empty list means the
        // data has not arrived or the product has none.
        if(standards.size() == 0){
            DisPlay("商品信息尚未加载完哦！");
            return;
        }
        beToBuy = true;
        beToJoin = false;
        // The picker is given good and the standards so it can show the current choice before the
        // user changes it.
        standardPopupWindow.changeStandards(good,standards);
        standardPopupWindow.showAtLocation(parent,Gravity.BOTTOM,0,0);
    }
    @OnClick(R.id.toCar)
    public void toCar (){
        if(standards.size() == 0){
            DisPlay("商品信息尚未加载完哦！");
            return;
        }
        beToJoin = true;
        beToBuy = false;
        standardPopupWindow.changeStandards(good,standards);
        standardPopupWindow.showAtLocation(parent,Gravity.BOTTOM,0,0);
    }
    @OnClick(R.id.toShare)
    public void toShare(){
        try {
            // Any failure here, such as no login account or a missing good field, is caught and
            // printed, and no popup appears.
            Map accout = mBaseApplication.getLoginAccount().getPrincipal();
            // The poster URL is built once, from the account and the price at the first share;
            // later standard picks do not change it because the popup is reused.
            if(haibaoPopupWindow==null){
                String url = Constants.BASE_TOOLS_URL + "/v1/api/customer/haibao/show" +
                        "?avater="+ URLEncoder.encode(accout.get("accountPic").toString(),"UTF-8")+
                        "&nickname="+ URLEncoder.encode(accout.get("nickname").toString(),"UTF-8")+
                        "&productCover="+ URLEncoder.encode(good.get("pimg").toString(),"UTF-8")+
                        "&productName="+ URLEncoder.encode(good.get("pname").toString(),"UTF-8")+
                        "&price="+decimalFormat.format(Float.valueOf(good.get("price").toString())*0.01);
                haibaoPopupWindow = new HaibaoPopupWindow(GoodShowActivity.this,url,handler);
            }
            if(haibaoPopupWindow!=null){
                haibaoPopupWindow.showAtLocation(parent, Gravity.BOTTOM,0,0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @OnClick(R.id.toCollect)
    public void toCollect(){
        // pname is only set by a successful product response, so this guards against collecting
        // before the data loads.
        if(good.get("pname") == null){
            DisPlay("商品信息尚未加载完哦！");
            return;
        }
        if(beAttend){
            removeAttention(product.get("serial").toString());
        }else{
            // The whole good map is serialized as JSON and sent with the name, serial and image;
            // desc, holder and holderName are sent empty.
            attendProduct(good.get("pname").toString(),good.get("serial").toString(),
                    good.get("pimg").toString(),"",MyGson.toJson(good),"","","good");
        }
    }
    @OnClick(R.id.toMycart)
    public void toMycart (){
        mIntent = new Intent(GoodShowActivity.this, GoodCarActivity.class);
        startActivity(mIntent);
    }
    /**
     * Runs from showProduct's finally block, so it also runs when the response code is non-zero or
     * parsing failed, and then shows whatever product and good hold.
     */
    public void initShowView(){
        mTopBar.setTitle(product.get("name").toString());
        goodName.setText(product.get("name").toString());
        goodPrice.setText("¥"+product.get("priceStr").toString());
        goodOprice.setPaintFlags(goodOprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The strike-through flag is OR-ed onto the current flags so existing paint flags are
        // kept.
        goodOprice.setText("¥"+product.get("marketPriceStr").toString());//加一条删除线
        goodVip.setText("¥"+product.get("memberPriceStr").toString());
        goodSale.setText("销量:" + product.get("sales").toString());
        goodFreight.setText(product.get("freightStr").toString());
        standard.setText(good.get("standard").toString());
        buyAmount.setText(good.get("curBuy").toString()+"件");
        // Every "<img" tag gets a full-width attribute after it so pictures fit the view, e.g. "<img
        // src=" becomes "<img width="100%"  src=".
        String content = product.get("content").toString().replaceAll("<img","<img width=\"100%\" ");
        String props = product.get("props").toString().replaceAll("<img","<img width=\"100%\" ");
        Log.e(TAG, "initShowView: " +content+" "+props );
        contentTextView.setHtml(content,new MyHtmlHttpImageGetter(contentTextView));
        noticeTextView.setHtml(props,new MyHtmlHttpImageGetter(noticeTextView));
        // The banner list was refilled in place by showProduct, so notifying the adapter is enough
        // to show the new images.
        bannerImageAdapter.notifyDataSetChanged();
    }

    public void showProduct(String obj) {
        HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.SHOW_SHOP_PRODUCT);
        new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "OnTaskComplete: " + result);
                    Result instance = MyGson.fromJson(result, Result.class);
                    // Only code 0 fills the maps; any other code leaves product and good as they
                    // were before the call.
                    if (instance.getCode() == 0) {
                        Map data = (Map) instance.getData();
                        product = (Map) data.get("product");
                        product.put("priceStr",decimalFormat.format(Float.valueOf(product.get("price").toString())*0.01));
                        product.put("memberPriceStr",decimalFormat.format(Float.valueOf(product.get("memberPrice").toString())*0.01));
                        product.put("marketPriceStr",decimalFormat.format(Float.valueOf(product.get("marketPrice").toString())*0.01));
                        product.put("freightStr",decimalFormat.format(Float.valueOf(product.get("freight").toString())*0.01));
                        // The value is parsed through Float so a string such as "15.0" becomes the
                        // int 15.
                        product.put("sales", Float.valueOf(product.get("sales").toString()).intValue());
                        bannerImages.clear();
                        // imageOriginal is a JSON string holding a list of objects with a url key;
                        // the first URL becomes the line's image.
                        banners = MyGson.fromJsonList(product.get("imageOriginal").toString());
                        for (Map banner : banners) {
                            bannerImages.add(banner.get("url").toString());
                        }
                        good.put("serial",product.get("serial"));
                        good.put("weight",product.get("weight"));
                        // Defaults for the line before any standard is known: amount 1, empty sku
                        // and standard, fixed express text.
                        good.put("curBuy",1);
                        good.put("stock",product.get("stock"));
                        good.put("sku","");
                        good.put("pimg",bannerImages.get(0));
                        good.put("price",product.get("price"));
                        good.put("priceStr",product.get("priceStr"));
                        good.put("memberPrice",product.get("memberPrice"));
                        good.put("memberPriceStr",product.get("memberPriceStr"));
                        good.put("standard","");
                        good.put("shopName",product.get("shopName"));
                        good.put("shop",product.get("shop"));
                        good.put("pname",product.get("name"));
                        good.put("desc",product.get("digest"));
                        good.put("express","包邮");
                        good.put("freight",product.get("freight"));
                        standards = (List<Map>) data.get("standards");
                        // With at least one standard, the first one's combination, prices, stock
                        // and sku replace the product-level values, so good matches what the
                        // picker shows first.
                        if(standards.size()>0){
                            buyStandard = standards.get(0);
                            good.put("standard",buyStandard.get("combination"));
                            good.put("price",buyStandard.get("price"));
                            good.put("priceStr",decimalFormat.format(Float.valueOf(buyStandard.get("price").toString())*0.01));
                            good.put("stock",buyStandard.get("stock"));
                            good.put("sku",buyStandard.get("sku"));
                            good.put("pimg",bannerImages.get(0));
                            good.put("memberPrice",buyStandard.get("memberPrice"));
                            good.put("memberPriceStr",decimalFormat.format(Float.valueOf(buyStandard.get("memberPrice").toString())*0.01));
                            good.put("curBuy",1);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    // Both calls run whether the request succeeded or threw; showAttention reads
                    // good's serial for its request.
                    initShowView();
                    showAttention();
                }
            }
            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }
        }, task).execute(obj);
    }
    /**
     * Subscribes to the product; on code 0 it sets beAttend and switches the icon, while the
     * server message is toasted for every parsed response.
     */
    public void attendProduct(String pname,String serial,String pimg,String desc,String goodjson,String holder,String holderName,String type) {
        try {
            HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.SUB_SUBSCRIBE);
            new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
                @Override
                public void OnTaskBegin() {

                }
                @Override
                public void OnTaskComplete(String result) {
                    try {
                        // String.valueOf turns a null result into the text "null" before parsing.
                        result = String.valueOf(result);
                        Log.e(TAG, "关注商品请求结果:"+result);
                        Result instance = MyGson.fromJson(result, Result.class);
                        DisplayToast(instance.getMessage());
                        if(instance.getCode()==0){
                            beAttend = true;
                            // Only the icon changes here; collectLabel is left as it is.
                            collect.setImageDrawable(getResources().getDrawable(R.mipmap.art_collect_on));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void OnTaskCancle() {
                }
            }, task).execute(pname,serial,pimg,desc,goodjson,holder,holderName,type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks whether good's serial is collected; the response data is a number read through Float.
     */
    public void showAttention(){
        HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.SHOW_ATTENTION);
        new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "获取商品关注请求结果:"+result);
                    Result instance = MyGson.fromJson(result, Result.class);
                    Log.e(TAG, "OnTaskComplete: "+instance.getData().toString()+("0".equals(instance.getData().toString())));
                    // A data value of "0.0" skips all updates, so the icon and label stay at their
                    // layout defaults. For 1.0, beAttend becomes true, the icon switches on and
                    // the label is set.
                    if(instance.getCode()==0&&!"0.0".equals(instance.getData().toString())){
                        beAttend = Float.valueOf(instance.getData().toString())==1;
                        collect.setImageDrawable(getResources().getDrawable(Float.valueOf(instance.getData().toString())==0?R.mipmap.art_collect:R.mipmap.art_collect_on));
                        collectLabel.setText("已收藏");
                        collectLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }
        }, task).execute(good.get("serial").toString());
    }

    /**
     * Unsubscribes by serial; on code 0 it clears beAttend and restores the plain icon, and the
     * message is toasted for any parsed response.
     */
    public void removeAttention(String param){
        HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.SUB_UNSUBSCRIBE);
        new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskComplete(String result) {
                try {
                    Log.e(TAG, "删除收藏请求结果:"+result);
                    Result instance = MyGson.fromJson(result, Result.class);
                    DisplayToast(instance.getMessage());
                    if(instance.getCode()==0){
                        beAttend = false;
                        collect.setImageDrawable(getResources().getDrawable(R.mipmap.art_collect));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }
        }, task).execute(param);
    }
    /**
     * Fills the cart badge; the data is a number such as 3.0, shown as "3". Other codes leave the
     * badge unchanged.
     */
    public void getCartCount(){
        HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.GET_SHOP_CART_COUNT);
        new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    Result instance = MyGson.fromJson(result, Result.class);
                    if (instance.getCode() == 0) {
                        cartCount.setText(""+Float.valueOf(instance.getData().toString()).intValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }
        }, task).execute();
    }
    /**
     * Adds the chosen standard and amount to the shop cart and toasts the server message; the cart
     * badge is not refreshed here.
     */
    public void joinCart(String serial,String shop,String standard,String buyCount){
        HttpTaskHelperImpl task = new HttpTaskHelperImpl(HttpConfig.JOIN_SHOP_CART);
        new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskComplete(String result) {
                Log.e(TAG, "OnTaskComplete: " + result);
                try {
                    Result instance = MyGson.fromJson(result, Result.class);
                    ToolsUtil.displayToast(instance.getMessage(),GoodShowActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void OnTaskCancle() {
                Log.e(TAG, "OnTaskCancle: ");
            }
            @Override
            public void OnTaskFailed() {
                Log.e(TAG, "OnTaskFailed: ");
            }
            @Override
            public void OnTaskBegin() {
                Log.e(TAG, "OnTaskBegin: ");
            }
        }, task).execute(serial,shop,standard,buyCount);
    }
}
