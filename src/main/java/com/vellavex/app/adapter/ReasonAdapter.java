/*
 * Shows a single-choice list of reason strings, marking the row at chooiceIndex with a selected
 * check image. Tapping a row's check icon reports its position to the select listener. The adapter
 * never moves the mark on its own; only changeChooice does, and it redraws every row.
 */
package com.vellavex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;

import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ViewHolder> {

    private List<String> datas;
    /**
     * Starts at 0, so the first row appears selected before any choice. A value outside 0 to
     * size-1 leaves no row marked.
     */
    private int chooiceIndex = 0;
    //———————————————————接口——————————————————————————☆☆

    private OnItemSelectListener selectListener;

    private LayoutInflater layoutInflater;
    private Context activity;
    public ReasonAdapter(Context activity, List<String> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    public void changeChooice(int position){
        chooiceIndex = position;
        // A full refresh rebinds every row, so both the old and new choice redraw their check
        // images.
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View view = layoutInflater.inflate(R.layout.reason_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        String bean = datas.get(position);
        holder.name.setText(bean);
        // Set on every bind because holders are recycled; skipping the unselected case would leave
        // stale selected images.
        holder.check.setImageResource(position==chooiceIndex?R.drawable.selected_check:R.drawable.check);

        // Only the check icon takes taps; the row's parent layout has no listener.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectListener!=null){
                    selectListener.onClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the row rather than the reason text.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {                       //定义内部类ViewHolder

        RelativeLayout parent;
        ImageView check;
        TextView name;
        public ViewHolder(View view) {
            super(view);
            parent = (RelativeLayout)view.findViewById(R.id.parent);
            check = (ImageView) view.findViewById(R.id.item_check);
            name = (TextView)view.findViewById(R.id.item_name);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener selectListener){
        this.selectListener = selectListener;
    }
    public interface OnItemSelectListener{
        void onClick(int position);
    }
}
