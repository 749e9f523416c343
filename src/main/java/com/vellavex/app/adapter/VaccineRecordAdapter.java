/*
 * Lists past vaccination records, with rows built straight from record maps and a detail box each
 * row can expand and collapse. Name, unit and child name are read with toString and must be
 * present. Batch, location and doctor fall back to fixed text when missing. A row tap reports its
 * position to the single listener set through setOnItemClickListener, if one is set.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class VaccineRecordAdapter extends RecyclerView.Adapter<VaccineRecordAdapter.ViewHolder> {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<Map> datas;
    private OnItemClickListener listener;


    /**
     * Glide options that use one image for both placeholder and error, with automatic disk
     * caching.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.data_none)
            .error(R.mipmap.data_none)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public VaccineRecordAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public VaccineRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.vaccine_record_item, parent, false);
        VaccineRecordAdapter.ViewHolder holder = new VaccineRecordAdapter.ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final VaccineRecordAdapter.ViewHolder holder, final int position) {
        final Map data = datas.get(position);

        // Price is only checked for null, but fee is what gets read, so a record with a price must
        // also carry a fee. A fee of "1" or "1.0" shows the button.
        if(data.get("price") != null && Float.valueOf(data.get("fee").toString()) == 1){
            holder.freeButton.setVisibility(View.VISIBLE);
        } else {
            holder.freeButton.setVisibility(View.GONE);
        }

        // Reset on every bind so a recycled view doesn't keep another record's open box. The open
        // state isn't stored, so a row scrolled back into view starts closed.
        holder.box.setVisibility(View.GONE);
        holder.state.setImageResource(R.mipmap.more);
        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility is toggled first and the icon reads the new value, so the icon always
                // matches the box.
                holder.box.setVisibility(holder.box.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                holder.state.setImageResource(holder.box.getVisibility() == View.VISIBLE ? R.mipmap.zhankai : R.mipmap.more);
            }
        });

        holder.name.setText(data.get("sortName").toString());
        // Dose, sumDose and vaccinationTime are joined as they are, so a null shows as "null" and
        // 2.0 as "2.0". VaccinePlanAdapter converts dose to an int instead.
        holder.dose.setText("（" + "第" + data.get("dose") + "剂" + "/共" + data.get("sumDose") + "剂）");
        holder.time.setText("接种时间：" + data.get("vaccinationTime"));
        holder.batch.setText(data.get("batch") == null ? "" : data.get("batch").toString());
        holder.loction.setText(data.get("location") == null ? "未设置接种部位" : data.get("location").toString());
        holder.unit.setText(data.get("unitName").toString());
        holder.doctor.setText(data.get("doctorName") == null ? "当班医生" : data.get("doctorName").toString());
        holder.baby.setText(data.get("childName").toString());

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    // Reports the position captured when the row was bound.
                    listener.onClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        Button freeButton;
        TextView name;
        TextView dose;
        ImageView state;
        TextView time;
        TextView batch;
        TextView loction;
        TextView unit;
        TextView doctor;
        LinearLayout box;
        TextView baby;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView.findViewById(R.id.parent);
            freeButton = (Button) itemView.findViewById(R.id.item_free);
            name = (TextView) itemView.findViewById(R.id.item_name);
            state = (ImageView) itemView.findViewById(R.id.item_state);
            time = (TextView) itemView.findViewById(R.id.item_time);
            batch = (TextView) itemView.findViewById(R.id.item_batch);
            loction = (TextView) itemView.findViewById(R.id.item_location);
            unit = (TextView) itemView.findViewById(R.id.item_unit);
            doctor = (TextView) itemView.findViewById(R.id.item_doctor);
            dose = (TextView) itemView.findViewById(R.id.item_dose);
            box = (LinearLayout) itemView.findViewById(R.id.item_box);
            baby = (TextView) itemView.findViewById(R.id.item_baby);
        }

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
