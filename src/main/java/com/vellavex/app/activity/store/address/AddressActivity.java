/*
 * Edits or creates one delivery address and saves it into the address list kept in mCache under
 * CACHE_MY_ADDRESS. onCreate binds the views, preloads a three-level province/city/district wheel
 * picker and then calls initView, which reads an optional JSON address and list index from the
 * intent and fills the form. Tapping the region field opens the picker, and its selection updates
 * both the visible text and regionRange, a JSON array string of three names. Submitting checks all
 * four fields, writes them into the address map and either appends it to the cached list or
 * replaces the entry at the given index, then closes.
 */
package com.vellavex.app.activity.store.address;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    /**
     * Index of the edited entry in the cached address list. The default of -1, used when the
     * intent has no "position", marks a new address that OnSublick appends.
     */
    private int position = -1;
    /**
     * Region as a JSON array string of province, city and district, e.g. ["云南省","昆明市","五华区"]. The
     * initial "[]" means nothing has been chosen yet, and OnSublick rejects it.
     */
    private String regionRange = "[]";
    /**
     * Address being edited, parsed from the intent's JSON. It stays null for a new address until
     * OnSublick creates a HashMap.
     */
    private Map<String,Object> address = null;
    /**
     * Created with the activity instance, so it already exists when onCreate calls init and
     * setConfig on it.
     */
    private CityPickerView mPicker=new CityPickerView();

    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.address_name)
    EditText name;
    @BindView(R.id.address_region)
    TextView region;
    @BindView(R.id.address_phone)
    EditText phone;
    @BindView(R.id.address_address)
    EditText addressView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_address, null);
        // Fields are bound from the inflated view before it becomes the content view, so
        // initTopBar and initView below can use them.
        ButterKnife.bind(this, view);
        setContentView(view);

        //预先加载仿iOS滚轮实现的全地址城市数据
        mPicker.init(this);

        //添加默认的配置，不需要自己定义
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择户籍所在地")
                .titleTextSize(18)
                .titleTextColor("#585858")
                .titleBackgroundColor("#E9E9E9")
                .confirTextColor("#00C178")
                .confirmText("确认")
                .confirmTextSize(16)
                .cancelTextColor("#585858")
                .cancelText("取消")
                .cancelTextSize(16)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .showBackground(true)
                .visibleItemsCount(7)
                .province("云南省")
                .city("昆明市")
                .district("五华区")
                .provinceCyclic(true)
                .cityCyclic(true)
                .districtCyclic(true)
                .drawShadows(false)
                .setLineColor("#F7F7F7")
                .setLineHeigh(5)
                .setShowGAT(true)
                .build();
        // The config is set once here and is used each time OnRegionClick shows the picker; the
        // wheels start at 云南省/昆明市/五华区.
        mPicker.setConfig(cityConfig);

        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this); // 设置 状态栏 黑色字体

        initTopBar();
        initView();
    }


    public void initView() {
        position = getIntent().getIntExtra("position",-1);
        String addCache = getIntent().getStringExtra("address");
        if(addCache!=null){
            this.address = MyGson.fromJson(addCache);
        }

        // Prefills the logged-in account's phone; for an existing address the next block replaces
        // it with the address's own phone when that is present.
        phone.setText(mBaseApplication.getLoginAccount().getPrincipal().get("phone").toString());

        if(this.address!=null){
            name.setText(address.get("name").toString());
            phone.setText(this.address.get("phone")==null?mBaseApplication.getLoginAccount().getPrincipal().get("phone").toString():address.get("phone").toString());
            if(this.address.get("region")!=null){
                // The assignment inside the call also keeps the raw JSON in regionRange, so an
                // unchanged region is saved back as-is. For example, ["云南省","昆明市","五华区"] is shown
                // as "云南省 昆明市 五华区".
                String[] tempRegion = MyGson.fromJson(regionRange = address.get("region").toString(), String[].class);
                region.setText(tempRegion[0]+" "+tempRegion[1]+" "+tempRegion[2]);
            }
        }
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
        mTopBar.setTitle("收货地址");
    }


    @OnClick(R.id.address_region)
    public void OnRegionClick(View view) {

        //面板弹出前去除键盘
        hideKeyBoard(name);
        hideKeyBoard(phone);
        hideKeyBoard(addressView);

        // A new listener is installed on every tap of the region field.
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                region.setText(province.getName()+" "+city.getName()+" "+district.getName());
                // Keeps regionRange in step with the visible text. Choosing 云南省, 昆明市, 五华区 gives
                // ["云南省","昆明市","五华区"], which initView can parse back into three names.
                regionRange = "[\""+province.getName()+"\",\""+city.getName()+"\",\""+district.getName()+"\"]";
                Log.e(TAG, "onSelected:选择的区域： "+regionRange );
            }

            @Override
            public void onCancel() {
            }
        });

        //显示
        mPicker.showCityPicker();
    }

    @OnClick(R.id.sub_btn)
    public void OnSublick(View view) {
        // Checks run in form order, and the first blank field shows its message and stops, so
        // nothing is written to the cache.
        if(StringUtils.isBlank(name.getText().toString())){
            DisPlay("请填写收货人");
            return;
        }
        // A region passes only when the text is non-blank and regionRange is no longer the initial
        // "[]".
        if(StringUtils.isBlank(region.getText().toString())||"[]".equals(regionRange)){
            DisPlay("请选择所在地区");
            return;
        }
        if(StringUtils.isBlank(phone.getText().toString())){
            DisPlay("请填写收货人电话");
            return;
        }
        if(StringUtils.isBlank(addressView.getText().toString())){
            DisPlay("请填写收货地址");
            return;
        }

        // When editing, the map parsed from the intent is reused, so keys it holds that are not
        // set below are saved unchanged.
        if(address==null){
            address = new HashMap<>();
        }

        address.put("name",name.getText().toString());
        address.put("region",regionRange);
        address.put("address",addressView.getText().toString());
        address.put("phone",phone.getText().toString());

        //缓存更新
        List addressDatas = new ArrayList<Map>();
        String addCache = mCache.getAsString(Constants.CACHE_MY_ADDRESS);
        if(addCache!=null){
            addressDatas = MyGson.fromJsonList(addCache);
        }

        // A new address (-1) goes to the end. An edit opened from index 2 overwrites index 2,
        // keeping the list order that MyAddressActivity reloads in onResume.
        if(position==-1){
            addressDatas.add(address);
        }else{
            addressDatas.set(position, address);
        }

        // The whole list is serialized again and replaces the cached entry.
        mCache.put(Constants.CACHE_MY_ADDRESS,MyGson.toJson(addressDatas));

        finish();
    }

    //关闭键盘
    private void hideKeyBoard(EditText edit){
        // Uses the input method service and each field's window token; flag 0 asks for no special
        // hide behaviour.
        InputMethodManager imm = (InputMethodManager) mBaseApplication.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}
