/*
 * Draws one age group's doses, each row switching between a plan view and a done view on whether
 * state equals 4. Taps become string flags ("clear", "donetime", "time", "show", "more") sent with
 * the row position to the single listener set through setOnItemClickListener. No copy of the dose
 * maps is kept: VaccineAgeAdapter passes the list it edits. Writing "check" while binding here
 * changes that shared map, and edits made there show here on the next bind. With no listener set,
 * taps do nothing.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class VaccinePlanAdapter extends RecyclerView.Adapter<VaccinePlanAdapter.ViewHolder> {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<Map> datas;
    private OnItemClickListener listener;
    private int audlt = 0;

    public VaccinePlanAdapter(Activity activity, List<Map> datas, int audlt) {
        this.activity = activity;
        this.datas = datas;
        this.audlt = audlt;
        layoutInflater = LayoutInflater.from(activity);
    }


    @Override
    public VaccinePlanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.vaccine_plan_item, parent, false);
        VaccinePlanAdapter.ViewHolder holder = new VaccinePlanAdapter.ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final VaccinePlanAdapter.ViewHolder holder, final int position) {
        final Map data = datas.get(position);
        // "4" and "4.0" both parse to 4; any other state shows the plan box and hides the more
        // button. A missing state throws NullPointerException at toString.
        holder.donebox.setVisibility(Float.valueOf(data.get("state").toString()) == 4 ? View.VISIBLE : View.GONE);
        holder.planbox.setVisibility(Float.valueOf(data.get("state").toString()) == 4 ? View.GONE : View.VISIBLE);
        holder.state.setText(Float.valueOf(data.get("state").toString()) == 4 ? "已接种" : "未接种");
        holder.state.setTextColor(activity.getResources().getColor((Float.valueOf(data.get("state").toString()) == 4) ? R.color.colorPrimary : R.color.colorTextBrief));
        holder.moreBtn.setVisibility(Float.valueOf(data.get("state").toString()) == 4 ? View.VISIBLE : View.GONE);

        holder.name.setText(data.get("vaccineName").toString());
        // Dose counts go through float to int, so "2.0" and "3.0" show as 2 and 3.
        holder.digest.setText("(" + "第" + Float.valueOf(data.get("dose").toString()).intValue() + "剂/共" + Float.valueOf(data.get("sumDose").toString()).intValue() + "剂)");
        // A non-empty time shows only its first ten characters, so "yyyy-MM-dd HH:mm:ss" shows the
        // date part. A non-empty value shorter than ten characters throws
        // StringIndexOutOfBoundsException. Empty or missing, as clear leaves it, shows the label
        // alone.
        if(data.get("appointment") != null && !StringUtils.isNullOrEmpty(data.get("appointment").toString())) {
            holder.time.setText("接种时间：" + data.get("appointment").toString().substring(0, 10));
        } else {
            holder.time.setText("接种时间：");
        }
        if(data.get("serviceTime") != null && !StringUtils.isNullOrEmpty(data.get("serviceTime").toString())) {
            holder.donetime.setText("接种时间：" + data.get("serviceTime").toString().substring(0, 10));
        } else {
            holder.donetime.setText("接种时间：");
        }

        // Done doses are forced to checked in the shared map on every bind; false lasts only while
        // state is not 4.
        if(Float.valueOf(data.get("state").toString()) == 4) {
            data.put("check", true);
        }
        // A null check shows unselected. Otherwise Boolean.valueOf reads its text, so only "true",
        // in any case, selects.
        holder.check.setImageResource(data.get("check") == null ? R.drawable.check : Boolean.valueOf(data.get("check").toString()) ? R.drawable.selected_check : R.drawable.check);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // A done dose asks to undo ("clear"); any other dose asks for a done time, as
                    // its done-time button does.
                    if(Float.valueOf(data.get("state").toString()) == 4){

                        listener.onClick("clear", position);
                    } else {
                        listener.onClick("donetime", position);
                    }
                }
            }
        });

        holder.showVaccine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClick("show", position);
                }
            }
        });

        holder.timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClick("time", position);
                }
            }
        });
        holder.donetimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClick("donetime", position);
                }
            }
        });

        holder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClick("more", position);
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
        ImageView check;
        TextView name;
        TextView digest;
        TextView time;
        TextView donetime;
        Button timeBtn;
        Button donetimeBtn;
        TextView state;
        Button moreBtn;
        RelativeLayout showVaccine, planbox, donebox;
        public ViewHolder(View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
            check = (ImageView) itemView.findViewById(R.id.item_check);
            name = (TextView) itemView.findViewById(R.id.item_name);
            digest = (TextView) itemView.findViewById(R.id.item_digest);
            time = (TextView) itemView.findViewById(R.id.item_time);
            donetime = (TextView) itemView.findViewById(R.id.item_donetime);
            timeBtn = (Button) itemView.findViewById(R.id.item_time_btn);
            donetimeBtn = (Button) itemView.findViewById(R.id.item_donetime_btn);
            state = (TextView) itemView.findViewById(R.id.item_state);
            moreBtn = (Button) itemView.findViewById(R.id.item_detail);
            showVaccine = (RelativeLayout) itemView.findViewById(R.id.show_vaccine);
            planbox = (RelativeLayout) itemView.findViewById(R.id.plan_box);
            donebox = (RelativeLayout) itemView.findViewById(R.id.done_box);
        }
    }

    /**
     * The flag names the control tapped. The position is the index in this adapter's list, which
     * VaccineAgeAdapter uses as the dose index.
     */
    public interface OnItemClickListener {
        void onClick(String flag, int position);
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }




}
