/* Stand-in for the lljjcoder CityPickerView library (not served by any registry): a bottom dialog with
   three lists, province, city and district, filled from the small region file citypicker_regions.json in
   the assets. Confirming calls OnCityItemClickListener.onSelected, cancelling or dismissing calls onCancel.
   Written from the app's callers. */
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {

    private static final String TAG = "CityPickerView";

    private Context mContext;
    private CityConfig mConfig = new CityConfig.Builder().build();
    private OnCityItemClickListener mListener;
    //全部地区数据
    private JSONArray mRegions = new JSONArray();
    //按配置显示的省份
    private List<JSONObject> mProvinces = new ArrayList<>();
    private int mProvinceIndex;
    private int mCityIndex;
    private int mDistrictIndex;

    /**
     * 读取地区数据
     */
    public void init(Context context) {
        this.mContext = context;
        try {
            InputStream in = context.getAssets().open("citypicker_regions.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            mRegions = new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "init: 地区数据读取失败", e);
        }
    }

    public void setConfig(CityConfig config) {
        this.mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.mListener = listener;
    }

    public void showCityPicker() {
        //港澳台按配置显示
        mProvinces.clear();
        for (int i = 0; i < mRegions.length(); i++) {
            JSONObject province = mRegions.optJSONObject(i);
            if (mConfig.isShowGAT() || !province.optBoolean("gat")) {
                mProvinces.add(province);
            }
        }
        //默认选中配置的省市县
        List<String> provinceNames = new ArrayList<>();
        for (JSONObject province : mProvinces) {
            provinceNames.add(province.optString("name"));
        }
        mProvinceIndex = Math.max(0, provinceNames.indexOf(mConfig.getProvince()));
        mCityIndex = Math.max(0, names(cities()).indexOf(mConfig.getCity()));
        mDistrictIndex = Math.max(0, names(districts()).indexOf(mConfig.getDistrict()));

        // The library shows its picker in a PopupWindow with three scroll wheels. This stub uses a
        // Dialog with three ListViews instead, so a tap on an item picks it rather than a scroll.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = mContext.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        //标题栏：取消、标题、确认
        LinearLayout titleBar = new LinearLayout(mContext);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.parseColor(mConfig.getTitleBackgroundColor()));
        int padding = (int) (12 * density);
        TextView cancel = textView(mConfig.getCancelText(), mConfig.getCancelTextColor(), mConfig.getCancelTextSize(), padding);
        TextView title = textView(mConfig.getTitle(), mConfig.getTitleTextColor(), mConfig.getTitleTextSize(), padding);
        title.setGravity(Gravity.CENTER);
        TextView confirm = textView(mConfig.getConfirmText(), mConfig.getConfirmTextColor(), mConfig.getConfirmTextSize(), padding);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //省、市、县三个列表
        LinearLayout lists = new LinearLayout(mContext);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        // The library uses the visible item count to size its wheels. Here it becomes a fixed
        // height of 48 dp per item for each list: for example, 5 items at density 2.0 give 5 × 48
        // × 2 = 480 px.
        int listHeight = (int) (mConfig.getVisibleItemsCount() * 48 * density);
        final ListView provinceList = listView();
        final ListView cityList = listView();
        final ListView districtList = listView();
        lists.addView(provinceList, new LinearLayout.LayoutParams(0, listHeight, 1));
        lists.addView(cityList, new LinearLayout.LayoutParams(0, listHeight, 1));
        lists.addView(districtList, new LinearLayout.LayoutParams(0, listHeight, 1));
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        fill(provinceList, provinceNames, mProvinceIndex);
        fill(cityList, names(cities()), mCityIndex);
        fill(districtList, names(districts()), mDistrictIndex);

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mProvinceIndex = position;
                mCityIndex = 0;
                mDistrictIndex = 0;
                fill(cityList, names(cities()), mCityIndex);
                fill(districtList, names(districts()), mDistrictIndex);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCityIndex = position;
                mDistrictIndex = 0;
                fill(districtList, names(districts()), mDistrictIndex);
            }
        });
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDistrictIndex = position;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProvinceBean province = new ProvinceBean(mProvinces.get(mProvinceIndex).optString("name"));
                CityBean city = new CityBean(names(cities()).get(mCityIndex));
                DistrictBean district = new DistrictBean(names(districts()).get(mDistrictIndex));
                dialog.dismiss();
                mListener.onSelected(province, city, district);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mListener.onCancel();
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!mConfig.isShowBackground()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }

    private JSONArray cities() {
        return mProvinces.get(mProvinceIndex).optJSONArray("city");
    }

    private JSONArray districts() {
        return cities().optJSONObject(mCityIndex).optJSONArray("district");
    }

    /**
     * 城市为 {"name": ...}，县区为名称
     */
    private static List<String> names(JSONArray array) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            names.add(item == null ? array.optString(i) : item.optString("name"));
        }
        return names;
    }

    private TextView textView(String text, String color, int size, int padding) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(size);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private ListView listView() {
        ListView listView = new ListView(mContext);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(Color.parseColor(mConfig.getLineColor())));
        listView.setDividerHeight(mConfig.getLineHeigh());
        return listView;
    }

    private void fill(ListView listView, List<String> names, int checked) {
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_activated_1, names));
        listView.setItemChecked(checked, true);
        listView.setSelection(checked);
    }
}
