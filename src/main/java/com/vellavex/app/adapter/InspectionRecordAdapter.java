/*
 * Binds inspection record maps to rows with a date-and-week title, a project summary and a nested
 * grid of pictures. The pregnancy week comes from the shared MyApplication.fetus map, counted from
 * a start date up to the record's date. Each bind builds a fresh GrideImageAdaper for the row's
 * pictures. Tapping a picture opens the shared ImageViewPopupWindow over the parent view with the
 * record's whole picture list. Row taps go by position to an optional OnItemClickListener.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.widgets.GrideViewItemDecoration;
import com.vellavex.app.widgets.ImageViewPopupWindow;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class InspectionRecordAdapter extends RecyclerView.Adapter<InspectionRecordAdapter.ViewHolder> {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private OnItemClickListener listener;
    /**
     * Anchor view passed to showAtLocation when the picture popup opens.
     */
    private View parent;
    private ImageViewPopupWindow imageViewPopupWindow;
    /**
     * Reassigned on every bind, so it refers only to the grid adapter of the row bound most
     * recently.
     */
    private GrideImageAdaper picListAdaper;
    private String TAG = getClass().getSimpleName();

    public InspectionRecordAdapter(Activity activity, LinkedList<Map> datas, View parent, ImageViewPopupWindow imageViewPopupWindow) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
        this.parent = parent;
        this.imageViewPopupWindow = imageViewPopupWindow;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.inspection_record_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Map data = datas.get(position);
        // Any exception while binding, such as a missing subTime or pics entry or an unparseable
        // date, is caught below, so one bad record does not stop the list from drawing.
        try {
            String week = "";
            if (MyApplication.fetus != null) {
                Object predictTime = MyApplication.fetus.get("predictTime");
                // pregnancy start: 280 days before the due date
                if (predictTime != null) predictTime = DataTransferUtil.getNextDay(-280, "yyyy-MM-dd",
                        DataTransferUtil.string2Date("yyyy-MM-dd", predictTime.toString()));
                // Without a due date, lastEndure is used directly as the start; if both are
                // missing, the toString below throws and the catch block runs.
                if (predictTime == null) predictTime = MyApplication.fetus.get("lastEndure");
                // Both dates go to ToolsUtil.getMyWeekAge as strings; subTime is cut to its first
                // 10 characters, the length of a yyyy-MM-dd date.
                week = "孕" + ToolsUtil.getMyWeekAge(predictTime.toString(), data.get("subTime").toString().substring(0, 10));
            }
            // With no fetus data the week part is empty, and the title is the date followed by a
            // space.
            String title = data.get("subTime").toString().substring(0, 10) + " " + week;
            holder.title.setText(title);
            holder.digest.setText(data.get("projects") == null ? "" : data.get("projects").toString());
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(position);
                }
            });

            // pics holds a JSON array string; it is parsed into a list and copied into a
            // LinkedList for the grid adapter.
            List pics = MyGson.fromJsonList(data.get("pics").toString());

            LinkedList picList = new LinkedList<>();
            picList.addAll(pics);
            // One picture or an even count uses 2 columns, and any other odd count uses 3: 1 and 4
            // give 2, 3 and 5 give 3, and an empty list gives 2.
            int gridCount = pics.size() == 1 || pics.size() % 2 == 0 ? 2 : 3;
            // recycled holders already carry the decoration
            if (holder.picListView.getItemDecorationCount() == 0) {
                holder.picListView.addItemDecoration(new GrideViewItemDecoration(10));
            }
            holder.picListView.setLayoutManager(new GridLayoutManager(activity, gridCount));
            picListAdaper = new GrideImageAdaper(activity, picList);
            holder.picListView.setAdapter(picListAdaper);
            // The position here is the grid index and shadows the row position; the popup is given
            // the full list either way.
            picListAdaper.setOnItemClickListener(new GrideImageAdaper.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // pics is parsed again at click time from the captured row map; an empty list
                    // opens nothing.
                    List list = MyGson.fromJsonList(data.get("pics").toString());
                    if (list.size() > 0) {
                        imageViewPopupWindow.initViewPager(list);
                        imageViewPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Detaching the adapter leaves the nested grid empty, instead of showing pictures from
            // an earlier row that this holder displayed.
            holder.picListView.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        TextView title, digest;
        RecyclerView picListView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            title = itemView.findViewById(R.id.item_title);
            digest = itemView.findViewById(R.id.item_digest);
            picListView = itemView.findViewById(R.id.pic_list_view);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
