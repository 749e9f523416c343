/*
 * Binds growth-record maps to RecyclerView rows in a mode chosen at construction. Type 0 shows
 * weight and circumference with a week age from ToolsUtil.getMyWeekAge. Type 1 shows height and
 * weight with an age from ToolsUtil.getMyAge. Both ages are computed from the childBirth string
 * and the first ten characters of the record's subTime. A tap on a row goes to the click listener
 * with its position.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;

import java.util.List;
import java.util.Map;

public class MyPregnancyAdapter extends RecyclerView.Adapter<MyPregnancyAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private Activity activity;
    private List<Map> datas;

    private MyPregnancyAdapter.OnItemClickListener listener;
    private String childBirth;
    /**
     * Fixed at construction. It switches both the label texts and which map keys fill the two
     * value columns.
     */
    private  int type=0;

    public MyPregnancyAdapter(Activity activity, List<Map> datas,String childBirth,int type) {
        this.activity = activity;
        this.childBirth = childBirth;
        this.datas = datas;
        this.type =type;
        this.layoutInflater = LayoutInflater.from(activity);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.pregnancy_item, parent, false);
        return new MyPregnancyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Map data = datas.get(position);


        holder.weightLabel.setText(type==0? "体重":"身高");
        holder.circumferenceLabel.setText(type==0? "腹围":"体重");

        if(type==1){
            // subTime must be at least ten characters long. The yyyy-MM-dd prefix of a longer
            // timestamp is cut off and used here and for the time column, while a shorter or
            // missing value throws.
            holder.age.setText(ToolsUtil.getMyAge( childBirth,data.get("subTime").toString().substring(0, 10)));
        }else{
            holder.age.setText(ToolsUtil.getMyWeekAge( childBirth,data.get("subTime").toString().substring(0, 10)));
        }

        holder.time.setText(data.get("subTime").toString().substring(0, 10));

        // A missing entry is shown as 0, so a type 0 record without weight reads "0Kg". A present
        // value is appended with its unit as is, so 3.5 becomes "3.5Kg".
        holder.weight.setText( type==0? ((data.get("weight")==null? "0":data.get("weight"))+ "Kg"):( (data.get("height")==null? "0":data.get("height"))+ "cm"));

        // In type 1 this second column reads the weight key, because the first column then shows
        // height.
        holder.circumference.setText(type==0? ((data.get("circumference")==null? "0":data.get("circumference"))+"cm"):((data.get("weight")==null? "0":data.get("weight")) + "Kg"));

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(MyPregnancyAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemSelectListener {
        void onClick(int position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        TextView time;
        TextView age;
        TextView weight;
        TextView weightLabel;
        TextView circumference;
        TextView circumferenceLabel;

        public ViewHolder(View view) {
            super(view);
            parent = (LinearLayout) view.findViewById(R.id.parent);
            time = (TextView) view.findViewById(R.id.item_time);
            age = (TextView) view.findViewById(R.id.item_age);
            weight = (TextView) view.findViewById(R.id.item_weight);
            weightLabel = (TextView) view.findViewById(R.id.item_weight_label);
            circumference = (TextView) view.findViewById(R.id.item_circumference);
            circumferenceLabel = (TextView) view.findViewById(R.id.item_circumference_label);
        }
    }
}
