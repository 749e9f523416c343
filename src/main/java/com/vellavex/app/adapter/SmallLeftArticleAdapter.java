/*
 * Binds article rows (cover, title, digest and the praise, reading and comment counts) from a
 * caller-owned LinkedList of maps into small_article_left_item views, with a divider above every
 * row except the first. A tap on the cover or the content area reports the row position to the
 * item listener, and a long press on the row reports it to a long-press listener typed as
 * StaggeredNormalAdapter's interface. A tap on the praise count calls praiseMaterial, which sends
 * the row's "serial" through AsyncTaskHandler. On a reply with code 0 it updates both the count on
 * screen and the count stored in each map with that serial, so later binds and praises start from
 * the new value.
 */
package com.vellavex.app.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.Map;

public class SmallLeftArticleAdapter extends RecyclerView.Adapter<SmallLeftArticleAdapter.ViewHolder> {

    /**
     * The log tag is the runtime class name.
     */
    private String TAG = getClass().getSimpleName();

    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private Activity activity;

    private OnItemClickListener listener;//点击回调
    private OnItemSelectListener selectListener;//选择点击回调
    private OnItemMemberClickListener meberClickListener;//成员单项的特殊点击事件


    /**
     * This field is typed as StaggeredNormalAdapter's long-press interface, which matches the
     * parameter of setOnItemLongClickListener.
     */
    private StaggeredNormalAdapter.OnItemLongClickListener longListener;//长按点击回调
    /**
     * While a cover loads, and when it fails to load, the nopic image is shown.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.nopic) //正在加载时占位图
            .error(R.mipmap.nopic) //加载失败时图片
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public SmallLeftArticleAdapter(Activity activity, LinkedList<Map> datas){
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public SmallLeftArticleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.small_article_left_item, parent, false);
        return new SmallLeftArticleAdapter.ViewHolder(view);
    }

    //视图渲染
    @Override
    public void onBindViewHolder(@NonNull final SmallLeftArticleAdapter.ViewHolder holder, int position) {
        final Map data = datas.get(position);
        // The divider is hidden on row 0 so that lines appear only between rows, and it is set on
        // every bind because holders are recycled.
        holder.line.setVisibility(position !=0?VISIBLE:GONE);
        //设置封面
        holder.avater.setVisibility((data.get("cover") != null && data.get("cover").toString().length()>20 )?
                VISIBLE:GONE);
        // The cover view above is shown only when the "cover" text is longer than 20 characters,
        // so a null, empty or short value hides it. Glide still loads on every bind, with an empty
        // string in place of null, so a recycled holder does not keep the previous row's image.
        Glide.with(activity).
                load(data.get("cover") == null?"":data.get("cover")).
                apply(options).
                into(holder.avater);

        //设置文题与简述
        holder.title.setText(data.get("title") == null?"":data.get("title").toString());
        // The title and digest fall back to empty text when their key is missing or null.
        holder.digest.setText(data.get("digest") == null?"":data.get("digest").toString());
        //点赞量/评论量/读才数
        holder.praise.setText(""+ Float.valueOf(data.get("praise").toString()).intValue());
        // Like the praise count, the reading and comment counts are parsed as float and truncated,
        // so a stored 12.0 shows as 12. A missing key or non-numeric text throws during binding.
        holder.read.setText(""+  Float.valueOf(data.get("reading").toString()).intValue());
        holder.comment.setText(""+  Float.valueOf(data.get("comment").toString()).intValue());

        //点赞
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a request. The count is read from the row's map at tap time
                // rather than at bind time, so it includes any update stored by an earlier
                // successful praise.
                Log.e(TAG, "onClick:  我点赞了" );
                // Passes the stored count so that the reply can show one more than it.
                praiseMaterial(holder,
                        data.get("serial").toString(),
                        Float.valueOf(data.get("praise").toString()).intValue());
            }
        });
        //查看素材
        holder.avater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != listener){
                    // The cover and the content area both report the position captured when the
                    // row was bound.
                    listener.onClick(position);
                }
            }
        });

        //查看素材
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != listener){
                    listener.onClick(position);
                }
            }
        });

        //长按操作
        holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(null != longListener){
                    longListener.onClick(position);
                }
                // The long press is reported as not consumed whether or not a listener ran.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();//列表长度
    }

    //点击回调
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    //点击回调
    public void setOnItemSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    //人员列表回调
    public void setOnItemMemberClickListener(OnItemMemberClickListener meberClickListener) {
        this.meberClickListener = meberClickListener;
    }

    //长按事件回调
    public void setOnItemLongClickListener(StaggeredNormalAdapter.OnItemLongClickListener longListener) {
        this.longListener = longListener;
    }

    //标题项点赞
    public void praiseMaterial(final ViewHolder holder, final String serial, final int praise){
        // This try covers building the helper and starting the task; failures there are only
        // printed and shown to no one.
        try {
            //新建http参数载体
            HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.PRAISE_NEWS);
            //获取异步请求服务
            AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {}
                // A failed request only shows a toast, and the displayed and stored counts stay as
                // they were.
                @Override
                public void OnTaskFailed() {
                    //提示加载失败
                    Toast.makeText(activity, "数据加载失败", Toast.LENGTH_LONG).show();
                }
                @Override
                public void OnTaskCancle() {}
                @Override
                public void OnTaskComplete(String content) {
                    // The reply is parsed into a Result, and its message is toasted whatever the
                    // code is; only code 0 changes the counts. Any exception here, such as text
                    // that cannot be parsed, is printed and leaves the counts unchanged.
                    try {
                        //收到结果
                        String response = String.valueOf(content);
                        Log.e(TAG, "素材点赞请求结果:"+ response);
                        //JSON转码
                        Result result = MyGson.fromJson(response,Result.class);
                        //弹出结果
                        Toast.makeText(activity, result.getMessage(),Toast.LENGTH_LONG).show();
                        if(result.getCode() == 0){
                            // Shows the passed count plus one, so 5 becomes 6, if the holder still
                            // shows this row, and stores it in the row's map so later praises and
                            // rebinds use the new count.
                            int pos = holder.getAdapterPosition();
                            // The request runs asynchronously, so by the time the reply arrives
                            // the holder may have been recycled for another row, or the row may
                            // have moved or been removed. The position check and the serial check
                            // keep the new count off the wrong row, and NO_POSITION means the
                            // holder is no longer bound to an item.
                            if (pos != RecyclerView.NO_POSITION && pos < datas.size()
                                    && serial.equals(String.valueOf(datas.get(pos).get("serial")))) {
                                holder.praise.setText(""+ (praise+1));
                            }
                            // Every map with this serial is updated, not just the one at pos, so
                            // duplicate rows stay in step and a row that scrolled away shows the
                            // new count when it is rebound. The stored value becomes an Integer,
                            // which the float parsing in onBindViewHolder still reads.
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
            } ,taskHelper);
            //开始请求
            handler.execute(0, serial);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //点击事件回调
    public interface OnItemClickListener {
        void onClick(int position);
    }

    //选择点击事件回调
    public interface OnItemSelectListener {
        void onClick(int position);
    }

    public interface OnItemMemberClickListener {
        void onClick(int position);
    }

    //长按点击事件回调
    public interface OnItemLongClickListener {
        void onClick(int position);
    }

    //item项的个体传参
    @Override
    public long getItemId(int position) {
        // Returns the row index as the id, so ids identify positions rather than items.
        return position;
    }

    /**
     * Holds the row's views: content and avater are separate tap targets, parent takes the long
     * press, and line is the divider above the row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        //item视图基类
        LinearLayout parent;
        LinearLayout content;
        ImageView avater;
        TextView title;
        TextView digest;

        TextView praise;//点赞
        TextView comment;//评论
        TextView read;//阅读

        LinearLayout line;
        public ViewHolder(View view){
            super(view);

            parent = view.findViewById(R.id.parent);
            //内容区与封面
            content = view.findViewById(R.id.item_content);
            avater = view.findViewById(R.id.item_icon);
            title = view.findViewById(R.id.item_title);
            digest = view.findViewById(R.id.item_digest);
            //数据
            praise = view.findViewById(R.id.item_praise);
            comment = view.findViewById(R.id.item_comment);
            read = view.findViewById(R.id.item_read);
            //控制元素
            line = view.findViewById(R.id.item_line);

        }
    }
}
