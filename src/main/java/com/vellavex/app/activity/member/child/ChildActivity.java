/*
 * Shows a form for adding a user record, or for editing one passed in as JSON, and lets the user
 * upload an avatar and submit the form to the server. onCreate inflates and binds the layout and
 * configures the province/city/district picker, then builds the top bar and fills the form through
 * initView. The click handlers, the picker callback and the upload callback write into shared
 * fields (gender, avaterUrl, regionRange, serial), which the submit handler validates and subChild
 * sends. After a successful save it updates the shared MyApplication.childs list, appending a new
 * record or changing the matching one in place, and then finishes.
 */
package com.vellavex.app.activity.member.child;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.bumptech.glide.Glide;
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
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.HttpUtil;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.TIpsPopupWindow;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ChildActivity extends BaseActivity {

    private String TAG = this.getClass().getSimpleName();

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.child_avater)
    ImageView avater;
    @BindView(R.id.child_name)
    EditText name;
    @BindView(R.id.child_birth)
    TextView birth;
    @BindView(R.id.male)
    ImageView male;
    @BindView(R.id.female)
    ImageView female;
    @BindView(R.id.child_idcard)
    EditText idcard;
    @BindView(R.id.child_phone)
    EditText phone;
    @BindView(R.id.child_region)
    TextView region;
    @BindView(R.id.parent)
    QMUIWindowInsetLayout parent;
    private TIpsPopupWindow tipsPopupWindow;
    /**
     * Defaults to "男", or the edited record's gender. The male and female handlers switch it,
     * and it is submitted as is.
     */
    private String gender = "男";
    /**
     * Server URL of the avatar; it stays empty until a record with an avatar is loaded or an
     * upload succeeds, and it is reloaded into the image view when an upload fails.
     */
    private String avaterUrl = "";
    /**
     * Serial of the record being edited; it stays empty for a new record, and subChild uses that
     * emptiness to choose between appending to and updating MyApplication.childs.
     */
    private String serial = "";
    /**
     * JSON array of province, city and district names, where "[]" means none chosen and blocks
     * submission; picking 云南省, 昆明市, 五华区 stores ["云南省","昆明市","五华区"].
     */
    private String regionRange = "[]";

    /**
     * Parsed record from the "child" extra; it stays null when adding a new record.
     */
    private Map<String,Object> child = null;

    private CityPickerView mPicker = new CityPickerView();
    private QMUITipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated and bound to that view before setContentView, so the bound fields
        // are ready as soon as binding returns.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_child,null);
        ButterKnife.bind(this,view);
        setContentView(view);
        // init runs before the picker is shown; the config below sets the default wheel position
        // and the three province/city/district wheels.
        mPicker.init(this);
        //城市选择器的显示配置
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择户籍所在地")//标题
                .titleTextSize(18)//标题文字大小
                .titleTextColor("#585858")//标题文字颜色
                .titleBackgroundColor("#E9E9E9")//标题栏背景色
                .confirTextColor("#00C178")//确认按钮文字颜色
                .confirmText("确认")//确认按钮文字
                .confirmTextSize(16)//确认按钮文字大小
                .cancelTextColor("#585858")//取消按钮文字颜色
                .cancelText("取消")//取消按钮文字
                .cancelTextSize(16)//取消按钮文字大小
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示类，显示省市县三级
                .showBackground(true)//是否显示半透明背景
                .visibleItemsCount(7)//显示item的数量
                .province("云南省")//默认显示的省份
                .city("昆明市")//默认显示的城市
                .district("五华区")//默认显示的县级
                .provinceCyclic(true)//省份滚轮是否可以循环滚动
                .cityCyclic(true)//城市滚轮是否可以循环滚动
                .districtCyclic(true)//县级滚轮是否循环滚动
                .drawShadows(false)//滚轮不显示模糊效果
                .setLineColor("#F7F7F7")//中间横线的颜色
                .setLineHeigh(5)//中间横线的高度
                .setShowGAT(true)//显示港澳台数据
                .build();
        mPicker.setConfig(cityConfig);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // initView runs last because it writes into the views bound above.
        initTopBar();
        initView();
    }

    public void initView(){
        tipsPopupWindow = new TIpsPopupWindow(this,"");
        // The "child" extra marks edit mode; the record must contain a serial, since toString is
        // called on it directly.
        if(getIntent().getStringExtra("child") != null){
            child = MyGson.fromJson(getIntent().getStringExtra("child"));
            serial = child.get("serial").toString();
        }
        // The phone defaults to the logged-in account's phone, so a new record starts with it
        // filled in.
        phone.setText(mBaseApplication.getLoginAccount().getPrincipal().get("phone").toString());
        if(getIntent().getStringExtra("child") != null){
            child = MyGson.fromJson(getIntent().getStringExtra("child"));
        }
        if(child != null){
            // avater and name are read with toString and so must be present, while birth, idcard,
            // phone and region are optional.
            Glide.with(ChildActivity.this).load(child.get("avater").toString()).apply(options).into(avater);
            avaterUrl = child.get("avater").toString();
            name.setText(child.get("name").toString());
            if(child.get("birth") != null){
                birth.setText(child.get("birth").toString());
            }
            idcard.setText(child.get("idcard") != null ? child.get("idcard").toString() : "");
            // Uses the record's phone when it has one, otherwise the account phone.
            phone.setText((child.get("phone") != null ? child : mBaseApplication.getLoginAccount().getPrincipal()).get("phone").toString());
            if(child.get("region") != null){
                regionRange = child.get("region").toString();
                Log.e(TAG, "initView: "+region );
                // The stored region is parsed back into an array whose first three entries are
                // shown joined by spaces, so it needs at least three entries.
                String[] ranges = MyGson.fromJson(regionRange,String[].class);
                region.setText(ranges[0]+" "+ranges[1]+" "+ranges[2]);
            }
            // Only the exact value "男" selects male; any other value, including a missing gender,
            // selects female, and gender is set to match the images.
            male.setImageResource("男".equals(child.get("gender")) ? R.drawable.selected_check : R.drawable.check);
            female.setImageResource("男".equals(child.get("gender")) ? R.drawable.check : R.drawable.selected_check);
            gender = "男".equals(child.get("gender")) ? "男" : "女";
        }

    }

    private void initTopBar() {
        // 设置返回图标
        QMUIAlphaImageButton leftButton = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
        leftButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes before overridePendingTransition so the slide-out animation
                // replaces the default exit animation.
                finish();
                overridePendingTransition(R.anim.slide_still,R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        mTopBar.setTitle("我的用户");
    }

    /**
     * Request code 923 is what onActivityResult matches to route the picked paths to
     * chooiceAvater.
     */
    @OnClick(R.id.child_avater)
    public void OnAvaterClick(){
        ToolsUtil.chooicePic(activity,923,1);
    }

    /**
     * Same method name as the avatar handler but a different signature; it opens the birth picker,
     * which writes the chosen date into the birth view.
     */
    @OnClick(R.id.child_birth)
    public void OnAvaterClick(View view){
        ToolsUtil.showBirthPicker(this,birth,null);
    }

    @OnClick(R.id.child_region)
    public void OnRegionClick(View view){
        // The listener is set on each click before showing; on confirm it writes the names both as
        // display text and, by string concatenation, as the JSON array in regionRange, while
        // cancel keeps the previous choice.
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener(){
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                region.setText(province.getName()+" "+city.getName()+" "+district.getName());
                regionRange = "[\""+province.getName()+"\",\""+city.getName()+"\",\""+district.getName()+"\"]";
                Log.e(TAG, "onSelected:选择的区域： "+regionRange);
            }
            @Override
            public void onCancel() {}
        });
        mPicker.showCityPicker();
    }

    @OnClick(R.id.male)
    public void OnMaleClick(View view){
        gender = "男";
        male.setImageResource(R.drawable.selected_check);
        female.setImageResource(R.drawable.check);
    }

    @OnClick(R.id.female)
    public void OnFemaleClick(View view){
        gender = "女";
        female.setImageResource(R.drawable.selected_check);
        male.setImageResource(R.drawable.check);
    }

    /**
     * Checks run in order and stop at the first failure with a message: name, birth, region, then
     * phone; idcard is not required.
     */
    @OnClick(R.id.sub)
    public void OnSublick(View view){
        if(StringUtils.isBlank(name.getText().toString())){
            DisPlay("请填写用户姓名");
            return;
        }
        // The placeholder text "选择生日" counts as no birthday chosen.
        if(StringUtils.isBlank(birth.getText().toString()) || "选择生日".equals(birth.getText().toString())){
            DisPlay("请选择用户生日");
            return;
        }
        // Region counts as missing while regionRange is still "[]", whatever the text view shows.
        if(StringUtils.isBlank(region.getText().toString()) || "[]".equals(regionRange)){
            DisPlay("请选择户籍所在地");
            return;
        }
        if(StringUtils.isBlank(phone.getText().toString())){
            DisPlay("请填写用户电话");
            return;
        }
        subChild();
    }

    /**
     * Only the first path is used, and an empty selection does nothing.
     */
    public void chooiceAvater(List<String> paths){
        if(paths.size() == 0){
            return;
        }
        // The local image is shown at once as a preview, and the loading dialog stays up until the
        // upload callback ends.
        Glide.with(this).load(paths.get(0)).apply(options).into(avater);
        tipDialog = new QMUITipDialog.Builder(ChildActivity.this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在上传")
                .create();
        tipDialog.show();
        // View changes and toasts in these callbacks are posted with runOnUiThread because the
        // callback may run off the main thread.
        HttpUtil.httpUploadImage(Constants.UPLOAD_IMAGE, paths, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("InfoMSG",e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipDialog.dismiss();
                        // On a network failure the preview reverts to the last uploaded avatar.
                        Glide.with(ChildActivity.this).load(avaterUrl).apply(options).into(avater);
                        DisplayToast("图片上传失败！");
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try{
                    String result = response.body().string();
                    Log.e(TAG, "onResponse: "+result);
                    Map<String, Object> res = MyGson.fromJson(result);
                    // avaterUrl changes only when the response has a non-empty files list, taking
                    // the first file's uploadUrl; the img, url and name map is built only for the
                    // log line.
                    List<Map<String, Object>> imgs = (List<Map<String, Object>>)res.get("files");
                    if(imgs != null && imgs.size()>0){
                        Map<String,Object> data = new HashMap<>();
                        data.put("img",imgs.get(0).get("uploadUrl").toString());
                        data.put("url",imgs.get(0).get("uploadUrl").toString());
                        data.put("name",imgs.get(0).get("orianName").toString());
                        avaterUrl = data.get("img").toString();
                        Log.e("图像上传转换结果",avaterUrl+" = "+MyGson.toJson(data));
                    }
                }catch (Exception e){
                    // A parse or cast error reverts the preview and shows the failure toast, and
                    // the finally block dismisses the dialog on both the success and the error
                    // path.
                    Log.e(TAG, "onResponse: ", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(ChildActivity.this).load(avaterUrl).apply(options).into(avater);
                            DisplayToast("图片上传失败！");
                        }
                    });
                }finally{
                    tipDialog.dismiss();
                }
            }
        },true);
    }

    /**
     * Sends the form through AsyncTaskHandler to the SUB_BABY endpoint; the result is handled as
     * an add when serial is empty, otherwise as an edit of that serial.
     */
    public void subChild(){
        try{
            HttpTaskHelperImpl helperImpl = new HttpTaskHelperImpl(HttpConfig.SUB_BABY);
            AsyncTaskHandler mTask = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {}

                @Override
                public void OnTaskComplete(String result) {
                    try{
                        Result res = MyGson.fromJson(String.valueOf(result),Result.class);
                        // Code 0 means saved; any other code shows the server message in the popup
                        // at the top of the layout and keeps the form open.
                        if(res.getCode() == 0){
                            if(StringUtils.isBlank(serial)){
                                // For a new record the server's returned data becomes the list
                                // entry, with checked set to false before it is appended.
                                Map<String,Object> child = (Map<String, Object>) res.getData();
                                child.put("checked",false);
                                MyApplication.childs.add(child);
                            }else{
                                // For an edit, every entry whose serial equals this one is updated
                                // in place from the form fields, not from the response data.
                                for(int i=0;i<MyApplication.childs.size();i++){
                                    if(MyApplication.childs.get(i).get("serial").equals(serial)){
                                        Map<String,Object> newChild = MyApplication.childs.get(i);
                                        newChild.put("avater",avaterUrl);
                                        newChild.put("name",name.getText().toString());
                                        newChild.put("birth",birth.getText().toString());
                                        newChild.put("gender",gender);
                                        newChild.put("idcard",idcard.getText().toString());
                                        newChild.put("region",regionRange);
                                        newChild.put("phone",phone.getText().toString());
                                    }
                                }
                            }
                            DisplayToast(res.getMessage());
                            finish();
                        }else{
                            tipsPopupWindow.changeTips(res.getMessage());
                            tipsPopupWindow.showAtLocation(parent, Gravity.TOP,0,0);
                        }

                    }catch (Exception e){
                        // A parse failure or a data field that is not a map lands here and shows
                        // the generic load-failure toast.
                        e.printStackTrace();
                        DisplayToast("数据加载失败");
                    }
                }

                @Override
                public void OnTaskCancle() {}
                @Override
                public void OnTaskFailed() {
                    DisplayToast("数据加载失败");
                }
            },helperImpl);
            // Eight values are passed in this order; name, birth, idcard and phone go as the
            // views' text objects rather than Strings.
            mTask.execute(serial,avaterUrl,name.getText(),birth.getText(),gender,idcard.getText(),regionRange,phone.getText());
        }catch (Exception e){
            // Exceptions while building or starting the task are only printed, so the user sees
            // nothing.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives null data and is ignored here; resultCode is not checked.
        if (requestCode == 923 && data != null) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            Log.e(TAG, "onActivityResult: 我选择的图片"+ MyGson.toJson(mSelected));
            chooiceAvater(mSelected);
        }
    }
}
