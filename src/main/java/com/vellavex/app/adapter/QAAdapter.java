/*
 * Binds a list of map records to RecyclerView rows, each with an optional cover image, title,
 * digest, praise count and comment count. A tools area is shown only when the adapter's type is 1.
 * Row clicks and long presses are reported by position to listeners set from outside. Tapping the
 * praise count calls praiseMaterial, which sends a request through HttpTaskHelperImpl and
 * AsyncTaskHandler. On a response with code 0 it raises the visible count and every list entry
 * with the same serial by one, so the caller's datas list stays in step with the screen.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.Map;

public class QAAdapter extends RecyclerView.Adapter<QAAdapter.ViewHolder> {

    /**
     * Tag for Log output, taken at runtime from the class's simple name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Held by reference, not copied; praiseMaterial writes updated "praise" values back into these
     * maps.
     */
    private LinkedList<Map> datas;
    /**
     * Only the value 1 makes the tools area visible; every other value hides it.
     */
    private int type;
    /**
     * One options object shared by every bind, so all rows use the same placeholder, error image
     * and cache policy.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.data_none) //加载成功之前占位图
            .error(R.mipmap.data_none)////加载错误之后的错误图
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
//———————————————————接口——————————————————————————☆☆
    private OnItemClickListener listener;
    private OnItemSelectListener selectListener;
    private OnItemMemberClickListener meberClickListener;
    /**
     * Typed as StaggeredNormalAdapter's listener interface, not this class's own
     * OnItemLongClickListener, so callers must pass that type.
     */
    private StaggeredNormalAdapter.OnItemLongClickListener longListener;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private MyApplication mBaseApplication = MyApplication.mApp;
    /**
     * The inflater is built once here; the activity is also kept for Glide loads, toasts and
     * callbacks.
     */
    public QAAdapter(Activity activity, LinkedList<Map> datas, int type) {
        this.activity = activity;
        this.datas = datas;
        this.type = type;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int itemType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        View view = layoutInflater.inflate(R.layout.qa_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        final Map data = datas.get(position);
        // GONE rather than INVISIBLE, so the hidden tools area takes no space.
        holder.tools.setVisibility(type==1?View.VISIBLE:View.GONE);
        // A cover of 20 characters or fewer counts as absent, e.g. a 15-character value hides the
        // image, though the load below still runs.
        holder.avater.setVisibility(data.get("cover")==null || data.get("cover").toString().length()<=20?View.GONE:View.VISIBLE);
        // A null cover becomes an empty string; into() replaces any earlier request on this
        // ImageView, so a recycled row does not keep another row's image.
        Glide.with(activity)
                .load(data.get("cover")== null?"":data.get("cover"))
                .apply(options).into(holder.avater);
        holder.title.setText(data.get("title")== null?"":data.get("title").toString());
        holder.digest.setText(data.get("digest")!=null?data.get("digest").toString():"");
        // Unlike title and digest, praise and comment are read without null checks, so every entry
        // must carry both.
        holder.praise.setText(data.get("praise").toString());
        holder.comment.setText(data.get("comment").toString());
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick:  我点赞了");
                // The count is parsed through Float because Gson decodes JSON numbers in a Map as
                // doubles, e.g. "12.0" gives 12.0f and then 12, where Integer.valueOf would throw.
                praiseMaterial(holder,data.get("serial").toString(),Float.valueOf(data.get("praise").toString()).intValue());
            }
        });
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    // Reports the position captured at bind time, not the holder's current adapter
                    // position.
                    listener.onClick(position);
                }
            }
        });
        holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(longListener!=null){
                    longListener.onClick(position);
                    return true;
                }
                // Without a long-press listener the long press is left unconsumed, so releasing the
                // finger also fires the click listener above.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever it moves.
        return position;
    }

    /**
     * Looks up the row's views once per inflated row so each bind reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {                       //定义内部类ViewHolder

        RelativeLayout parent;
        ImageView avater;
        TextView title,digest;
        TextView praise,comment;
        RelativeLayout tools;

        public ViewHolder(View view) {
            super(view);
            parent = (RelativeLayout)view.findViewById(R.id.parent);
            avater = (ImageView)view.findViewById(R.id.item_icon);
            title = (TextView)view.findViewById(R.id.item_title);
            digest = (TextView)view.findViewById(R.id.item_digest);
            praise = (TextView)view.findViewById(R.id.item_praise);
            comment = (TextView)view.findViewById(R.id.item_comment);
            tools = (RelativeLayout)view.findViewById(R.id.item_tools);
        }
    }
    /**
     * 设置监听事件
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener selectListener){
        this.selectListener = selectListener;
    }

    public void setOnItemMemberClickListener(OnItemMemberClickListener meberClickListener){
        this.meberClickListener = meberClickListener;
    }
    /**
     * Any listener may be set, replaced or cleared at any time; each click handler checks for null
     * when it fires.
     */
    public void setOnItemLongClickListener(StaggeredNormalAdapter.OnItemLongClickListener longListener){
        this.longListener = longListener;
    }
    public interface OnItemMemberClickListener{
        void onClick(int position);
    }

    /**
     * 点击事件监听接口
     */
    public interface OnItemClickListener{
        void onClick(int position);
    }

    public interface OnItemSelectListener{
        void onClick(int position);
    }

    public interface OnItemLongClickListener{
        void onClick(int position);
    }

    /**
     * Sends a praise request for the given serial. On success, the row's text is raised to
     * praise + 1 and the "praise" value in the list entry is updated, so a later rebind keeps it.
     */
    public void praiseMaterial(final ViewHolder holder, final String serial, final int praise) {
        try {
            // The helper carries the praise endpoint from HttpConfig.
            HttpTaskHelperImpl helperImpl = new HttpTaskHelperImpl(HttpConfig.PRAISE_NEWS);
            AsyncTaskHandler taskHandler = new AsyncTaskHandler(
                    new AsyncTaskCallback() {
                        @Override
                        public void OnTaskFailed() {
                            // On failure only a toast is shown; neither the text nor the list
                            // entry changes.
                            Toast.makeText(activity, "数据加载失败", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void OnTaskBegin() {
                        }

                        @Override
                        public void OnTaskComplete(String result) {
                            try {
                                // String.valueOf turns a null result into the text "null" instead
                                // of a null reference.
                                String jsonValues = String.valueOf(result);
                                Log.e(TAG, "素材点赞请求结果:" + jsonValues);
                                Result infoBean = MyGson.fromJson(jsonValues, Result.class);
                                Toast.makeText(activity, infoBean.getMessage(), Toast.LENGTH_LONG).show();
                                // The holder may have been recycled while the request ran, so the
                                // row is changed only if it still shows an entry with this serial.
                                // For example, tap row 3, then scroll so the holder shows row 10
                                // with another serial: the text stays untouched.
                                int pos = holder.getAdapterPosition();
                                if(infoBean.getCode()==0 && pos != RecyclerView.NO_POSITION && pos < datas.size()
                                        && serial.equals(String.valueOf(datas.get(pos).get("serial")))){
                                    // Based on the count captured at tap time, not on the text
                                    // currently shown.
                                    holder.praise.setText(""+(praise+1));
                                }
                                if(infoBean.getCode()==0){
                                    // Every entry with a matching serial is updated, not only the
                                    // tapped one. It stores an Integer where Gson gave a Double;
                                    // both "13" and "13.0" still parse through Float on the next
                                    // tap.
                                    for (Map item : datas) {
                                        if (serial.equals(String.valueOf(item.get("serial")))) {
                                            item.put("praise", praise + 1);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void OnTaskCancle() {
                        }
                    }, helperImpl);
            // Sends the material type and serial.
            taskHandler.execute(1, serial);
        } catch (Exception e) {
            // Errors while building or starting the request are only printed.
            e.printStackTrace();
        }
    }
}
