/*
 * Shows a child's vaccination schedule as a list of age groups, each with a nested
 * VaccinePlanAdapter listing its doses, and applies the user's edits to those doses. A tap in a
 * nested list saves the row and dose in donePosition and doneSposition, then opens a date picker
 * or the notice popup. Their results come back to mhandler as message codes, which call
 * doneVaccine, timeVaccine or clear. Those three methods edit the dose map stored in adapterDatas,
 * redraw, and send the new state through httpData. The saved positions are read only when the
 * message arrives, so the tap must come first.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.member.VaccineShowActivity;
import com.vellavex.app.activity.vaccine.ReserveDoneActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.NoticePopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VaccineAgeAdapter extends RecyclerView.Adapter<VaccineAgeAdapter.ViewHolder> {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<Map> datas;
    /**
     * Birth date as a yyyy-MM-dd string; every row's date is counted from it, and either
     * changeBirth replaces it.
     */
    private String childBirth;
    private NoticePopupWindow noticePopupWindow;
    private View parent;
    /**
     * Dose index inside the row (doneSposition) and row index (donePosition) of the last tapped
     * dose; the nested click listener sets both, and doneVaccine, timeVaccine and clear read them
     * later.
     */
    private int doneSposition = 0;
    private int donePosition = 0;
    /**
     * One dose list per bound row, stored and read at the row's position.
     */
    private List<List<Map>> adapterDatas= new ArrayList<>();
    /**
     * Handed to each nested VaccinePlanAdapter at bind time; only the two-argument changeBirth
     * changes it.
     */
    private int audlt = 0;


    public VaccineAgeAdapter(Activity activity, List<Map> datas, String childBirth, View parent) {
        this.activity = activity;
        this.datas = datas;
        this.childBirth = childBirth;
        layoutInflater = LayoutInflater.from(activity);
        this.parent = parent;
        // The popup is built with mhandler, and its code is set later with changeCode: 1109 before
        // a clear, and 1107 or 1108 after a date is picked.
        noticePopupWindow = new NoticePopupWindow(activity,
                "温馨提示",
                "",
                "取消",
                "确定",
                mhandler);
    }


    @Override
    public VaccineAgeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.vaccine_age_item, parent, false);
        VaccineAgeAdapter.ViewHolder holder = new VaccineAgeAdapter.ViewHolder(v);
        return holder;
    }

    //清除数据
    public void clearDatas(){
        adapterDatas.clear();
    }

    @Override
    public void onBindViewHolder(final VaccineAgeAdapter.ViewHolder holder, final int position) {
        Map data = datas.get(position);
        Object[] obj = data.keySet().toArray();

        String key = "";
        int age = 0;
        // The heading, date and dose list use whichever key is iterated last.
        List<Map> rowList = null;
        // Each key is read as "age-label": "18-x" gives age 18 and label "x", and "6.5-x" gives
        // age 6 through the float. A key with no "-" throws ArrayIndexOutOfBoundsException.
        for (Object k: obj){
            key = ((String)k).split("-")[1];
            age = Float.valueOf(((String)k).split("-")[0]).intValue();
            rowList = (List<Map>)data.get(k);
            Log.e("》》》》",age + "onBindViewHolder: " + key );
        }
        // Pads with nulls so set works when rows bind out of order: binding position 3 into an
        // empty list first adds four nulls.
        while (adapterDatas.size() <= position) {
            adapterDatas.add(null);
        }
        adapterDatas.set(position, rowList);
        // The name tab is hidden only for age 216.
        holder.nameTab.setVisibility(age == 216 ? View.GONE : View.VISIBLE);
        // Turns months into days with 365-day years and 30-day months: age 18 gives 1*365 + 6*30 =
        // 545.
        int day = (age/12) * 365 + (age%12) * 30;
        holder.age.setText(key);
        // Passes the day count, the pattern and the parsed birth date to
        // DataTransferUtil.getNextDay.
        holder.time.setText(DataTransferUtil.getNextDay(day, "yyyy-MM-dd", DataTransferUtil.string2Date("yyyy-MM-dd", childBirth)));
        holder.vaccines.setLayoutManager(new LinearLayoutManager(activity));
        // The nested adapter gets the list stored at this row's position in adapterDatas.
        VaccinePlanAdapter adapter = new VaccinePlanAdapter(activity, adapterDatas.get(position),audlt);
        holder.vaccines.setAdapter(adapter);

        /**
         * 选择疫苗计划点击
         */
        adapter.setOnItemClickListener(new VaccinePlanAdapter.OnItemClickListener() {
            @Override
            public void onClick(String name, int sposition) {
                // Reads the dose from the same list the nested adapter shows, so edits to this map
                // appear on the next redraw.
                Map data = adapterDatas.get(position).get(sposition);
                donePosition = position;
                doneSposition = sposition;
                switch (name){
                    case "clear":
                        // Only state 4 opens the popup, and 4 is the value doneVaccine writes. The
                        // float parse treats "4" and "4.0" alike.
                        if (Float.valueOf(data.get("state").toString()) == 4) {
                            noticePopupWindow.changeCode(1109, "切换至未接种状态会清空本剂疫苗实际接种时间哦～\n是否切换接种状态");
                            noticePopupWindow.showDays(false, "0000-00-00");
                            noticePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0,0);
                        }
                        break;
                    case "donetime":
                        // "donetime" and "time" open the same picker. Only the reply code differs:
                        // 2301 leads on to doneVaccine and 2302 to timeVaccine.
                        ToolsUtil.showDateTimePicker(activity,"接种时间", 5, mhandler, 2301, null);
                        break;
                    case "time":
                        ToolsUtil.showDateTimePicker(activity,"接种时间", 5, mhandler, 2302, null);
                        break;
                    case "more":
                        Intent intent = new Intent(activity, ReserveDoneActivity.class);
                        // "more" and "show" both pass the whole dose map as JSON, under different
                        // extra names and to different activities.
                        intent.putExtra("myReserve", MyGson.toJson(data));
                        ToolsUtil.showActivity(activity, intent);
                        break;
                    case "show":
                        Intent intentvaccine = new Intent(activity, VaccineShowActivity.class);
                        intentvaccine.putExtra("vaccine", MyGson.toJson(data));
                        ToolsUtil.showActivity(activity, intentvaccine);
                        break;
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout parent;
        LinearLayout nameTab;
        TextView age;
        TextView time;
        RecyclerView vaccines;


        public ViewHolder(View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
            nameTab = (LinearLayout) itemView.findViewById(R.id.name_tab);
            age = (TextView) itemView.findViewById(R.id.item_age);
            time = (TextView) itemView.findViewById(R.id.item_time);
            vaccines = (RecyclerView) itemView.findViewById(R.id.item_vaccine);
        }
    }



    /**
     * The rebind works out every row's date again and builds new nested adapters.
     */
    public void changeBirth(String birth){
        childBirth = birth;
        this.notifyDataSetChanged();
    }

    /**
     * Also sets audlt, which reaches the nested adapters on the rebind.
     */
    public void changeBirth(String birth, int audlt){
        childBirth = birth;
        this.audlt = audlt;
        this.notifyDataSetChanged();
    }

    /**
     * 日期时间选择器
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String day = msg.getData().getString("day");
            switch (msg.what) {
                case 1119:
                    noticePopupWindow.dismiss();
                    break;
                case 1107:
                    doneVaccine(day);
                    break;
                case 1108:
                    timeVaccine(day);
                    break;
                case 1109:
                    clear();
                    break;
                case 2301:
                    noticePopupWindow.changeCode(1107, "根据您设置的实际接种时间和该疫苗的接种间隔时间，系统已给出下一剂的计划接种时间，如需修改，请遵照医嘱建议进行修改。");
                    noticePopupWindow.showDays(true, day);
                    noticePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0,0);
                    break;
                case 2302:
                    noticePopupWindow.showDays(true, day);
                    noticePopupWindow.changeCode(1108, "根据您设置的实际接种时间和该疫苗的接种间隔时间，系统已给出下一剂的计划接种时间，如需修改，请遵照医嘱建议进行修改。");
                    noticePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0,0);
                    break;
            }


        }
    };


    /**
     * 设置已接种便捷
     */
    public void doneVaccine(String time){
        Log.e("完成疫苗", "doneVaccine: " + time);
        Map data = adapterDatas.get(donePosition).get(doneSposition);
        data.put("serviceTime", time);
        data.put("state", 4);
        notifyDataSetChanged();
        httpData(data.get("serial").toString(), time, "");

    }

    /**
     * 预约疫苗
     */
    public void timeVaccine(String time){
        Log.e("预约疫苗timeVaccine", "doneVaccine: " + time + " " + donePosition);
        Map data = adapterDatas.get(donePosition).get(doneSposition);
        data.put("appointment", time);
        Log.e("预约疫苗timeVaccine", "timeVaccine: " + MyGson.toJson(data));

        notifyDataSetChanged();
        // The map is changed and redrawn before the request is sent. Nothing in the callbacks
        // rolls it back; a refusal is shown as a message.
        httpData(data.get("serial").toString(), "", time);
    }

    /**
     * 清空信息
     */
    public void clear(){
        Map data = adapterDatas.get(donePosition).get(doneSposition);
        data.put("appointment", "");
        data.put("serviceTime", "");
        data.put("check", false);
        data.put("state", 0);
        notifyDataSetChanged();
        httpData(data.get("serial").toString(), "", "");
    }

    /**
     * 提交疫苗接种状态
     */
    public void httpData(String s, String time, String time1){
        HttpTaskHelperImpl impl = new HttpTaskHelperImpl(HttpConfig.DONE_MY_RESERVE);
        AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskBegin() {

            }

            @Override
            public void OnTaskComplete(String jsonBody) {
                try {
                    Result result = MyGson.fromJson(jsonBody, Result.class);
                    int code = result.getCode();
                    // The dose is already shown changed, so a refusal is told to the user.
                    if (code != 0) {
                        ToolsUtil.displayToast(result.getMessage(), activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskCancle() {

            }

            @Override
            public void OnTaskFailed() {
                ToolsUtil.displayToast("数据加载失败", activity);
            }

        }, impl);
        handler.execute(s,time,time1);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }

}
