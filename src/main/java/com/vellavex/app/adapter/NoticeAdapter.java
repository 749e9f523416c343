/*
 * Binds notice maps to RecyclerView rows that show the submit time, title and content, each
 * falling back to an empty string when missing. Each row also has a read indicator whose
 * background depends on the reading flag. Taps on a row go to the item click listener with the row
 * position. The adapter keeps the LinkedList it was given, so the caller updates that list and
 * then notifies the adapter.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;

import java.util.LinkedList;
import java.util.Map;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Activity activity;
    private LinkedList<Map> datas;
    private NoticeAdapter.OnItemClickListener listener;
    private StaggeredNormalAdapter.OnItemLongClickListener longListener;
    private NoticeAdapter.OnItemSelectListener selectListener;
    private NoticeAdapter.OnItemMemberClickListener meberClickListener;

    private MyApplication mBaseApplication = MyApplication.mApp;

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();

    public NoticeAdapter(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);

    }


    @NonNull
    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.notice_item, parent, false);
        return new NoticeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeAdapter.ViewHolder holder, int position) {
        final Map data = datas.get(position);

        holder.time.setText(data.get("subTime")==null? "":data.get("subTime").toString());
        holder.title.setText(data.get("title")==null? "":data.get("title").toString());
        holder.digest.setText(data.get("content")==null? "":data.get("content").toString());


        // Logs the raw reading value, and its parsed boolean when the value is present.
        Log.e(TAG, "read onBindViewHolder: "+data.get("reading"));
        if(data.get("reading")!=null){
            Log.e(TAG, "read onBindViewHolder: "+ Boolean.valueOf(data.get("reading").toString()));
        }
        // A reading value of "true", in any case, gives the normal circle background. A missing,
        // false or other value gives the theme circle, so an absent flag is treated like false.
        holder.read.setBackground(  activity.getResources().getDrawable( (data.get("reading")!=null && Boolean.valueOf(data.get("reading").toString())) ? R.drawable.background_corners_normal_cicle : R.drawable.background_corners_theme_cicle  )  );


          // The listener field is read at tap time, and with no listener set the tap does nothing.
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


    public void setOnItemClickListener(NoticeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }


    public void setOnItemSelectListener(NoticeAdapter.OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }


    public void setOnItemMemberClickListener(NoticeAdapter.OnItemMemberClickListener meberClickListener) {
        this.meberClickListener = meberClickListener;
    }

    /**
     * This setter takes the long-click listener type declared in StaggeredNormalAdapter, not the
     * OnItemLongClickListener nested in this class.
     */
    public void setOnItemLongClickListener(StaggeredNormalAdapter.OnItemLongClickListener longListener) {
        this.longListener = longListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemSelectListener {
        void onClick(int position);
    }

    public interface OnItemMemberClickListener {
        void onClick(int position);
    }

    public interface OnItemLongClickListener {
        void onClick(int position);
    }


    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a notice's id changes when entries are added to or removed
        // from the front of the list.
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent;
        TextView time;
        TextView title;
        TextView digest;
        LinearLayout read;

        public ViewHolder(View view) {
            super(view);
            parent = (LinearLayout) view.findViewById(R.id.parent);
               time = (TextView) view.findViewById(R.id.item_time);
            title = (TextView) view.findViewById(R.id.item_title);
            digest = (TextView) view.findViewById(R.id.item_digest);
            read = (LinearLayout) view.findViewById(R.id.item_read);

        }

    }
}
