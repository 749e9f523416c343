/*
 * Binds checklist-item maps to RecyclerView rows. Each row shows a done icon from state, a name,
 * an optional projects digest, an amount with unit, a marker driven by need, and an expand arrow
 * plus detail box driven by a check flag. Tapping the state icon calls the item click listener,
 * while tapping the row calls the select listener. The adapter never changes the maps, so a caller
 * that flips the check flag must also notify the adapter.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.util.List;
import java.util.Map;

public class MyPrepareAdapter extends RecyclerView.Adapter<MyPrepareAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Activity activity;
    private List<Map> datas;

    private MyPrepareAdapter.OnItemClickListener listener;
    private MyPrepareAdapter.OnItemSelectListener selectListener;


    public MyPrepareAdapter(Activity activity, List<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.prepare_item, parent, false);
        return new MyPrepareAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Map data = datas.get(position);

        // Any state above zero shows the selected drawable. A missing or non-numeric state throws
        // while parsing.
        holder.state.setImageResource(Float.valueOf(data.get("state").toString()) > 0 ? R.drawable.selected_check : R.drawable.check);

        holder.name.setText(data.get("name").toString());

        holder.digest.setText( data.get("projects")==null? "":data.get("projects").toString());

        // Amounts of 9999 or more show fixed text instead of a number. Smaller amounts drop their
        // fraction and get the unit appended, or nothing if the unit is missing, so 2.7 with unit
        // "box" shows "2box".
        holder.amount.setText(Float.valueOf(data.get("amount").toString())>=9999 ? "视情况而定" :Float.valueOf(data.get("amount").toString()).intValue() + "" +
                                    (data.get("unit")!=null? data.get("unit"):""));

        // The arrow and the detail box below both read the same check flag. A missing flag, or any
        // value other than "true" in some case, shows the collapsed arrow and hides the box.
        holder.check.setImageResource((data.get("check")!=null && Boolean.valueOf(data.get("check").toString()))? R.mipmap.zhankai : R.mipmap.more);

        holder.box.setVisibility(data.get("check")==null || !Boolean.valueOf(data.get("check").toString())? View.GONE : View.VISIBLE);

        // Only a need value equal to 1, such as "1" or "1.0", shows the marker. Every row must
        // carry need, or parsing throws.
        holder.need.setVisibility(Float.valueOf(data.get("need").toString())==1 ? View.VISIBLE : View.GONE);

        // The icon has its own click listener, so a tap on it is handled there and does not also
        // reach the row's select listener.
        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(MyPrepareAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemSelectListener(MyPrepareAdapter.OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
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
        ImageView state;
        ImageView check;
        TextView name;
        TextView digest;
        TextView amount;
        TextView need;

        LinearLayout box;

        public ViewHolder(View view) {
            super(view);
            parent = (LinearLayout) view.findViewById(R.id.parent);
            state = (ImageView) view.findViewById(R.id.item_icon);
            check = (ImageView) view.findViewById(R.id.item_check);
            name = (TextView) view.findViewById(R.id.item_name);
            digest = (TextView) view.findViewById(R.id.item_digest);
            amount = (TextView) view.findViewById(R.id.item_amount);
            need = (TextView) view.findViewById(R.id.item_need);
            box = (LinearLayout) view.findViewById(R.id.item_box);
        }
    }
}
