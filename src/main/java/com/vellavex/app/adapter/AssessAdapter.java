/*
 * Shows a caller-owned list of review maps as rows with avatar, name, time, content, score, an
 * optional merchant reply and a nested grid of pictures. Each row's picture grid gets its own
 * GrideImageAdaper. Tapping any picture loads the row's full picture list into a single shared
 * ImageViewPopupWindow, shown at the top of the supplied parent view. The follow button calls
 * subSubscribe, which posts a subscription through AsyncTaskHandler. That method then restyles the
 * button from the server's Result code and message.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.vellavex.app.widgets.GrideViewItemDecoration;
import com.vellavex.app.widgets.ImageViewPopupWindow;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AssessAdapter extends RecyclerView.Adapter<AssessAdapter.ViewHolder> {
    private Activity activity;
    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private GrideImageAdaper picListAdaper;
    private OnItemClickListener listener;
    /**
     * The anchor view for the picture popup; every row's picture taps show the same popup window
     * relative to it.
     */
    private View parent;
    private ImageViewPopupWindow imageViewPopupWindow;
    RequestOptions options = new RequestOptions().placeholder(R.mipmap.child_cover).error(R.mipmap.child_cover).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    /**
     * Taken from the runtime class name and used as the log tag for follow responses.
     */
    private String TAG = this.getClass().getSimpleName();
    public interface OnItemClickListener {
        void onClick(int position);
    }
    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }
    public AssessAdapter(Activity activity, LinkedList<Map> datas, View parent, ImageViewPopupWindow imageViewPopupWindow){
        this.activity = activity;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(activity);
        this.parent = parent;
        this.imageViewPopupWindow = imageViewPopupWindow;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder viewHolder;
        View itemView;
        // Both branches inflate assess_item, so every view type gets the same holder layout.
        switch (i){
            case 0:
                itemView = layoutInflater.inflate(R.layout.assess_item, viewGroup, false);
                viewHolder = new ViewHolder(itemView);
                break;
            default:
                itemView = layoutInflater.inflate(R.layout.assess_item, viewGroup, false);
                viewHolder = new ViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final Map data = datas.get(i);
        // A null avatar becomes an empty string, so Glide gets a non-null model and the options
        // show child_cover while loading or on failure.
        Glide.with(activity).load(data.get("memberAvater")==null?"":data.get("memberAvater")).apply(options).into(holder.avater);
        holder.name.setText(data.get("memberName")==null?"":data.get("memberName").toString());
        // subTime is read with toString, so each row expects it to be present.
        holder.time.setText(data.get("subTime").toString());
        holder.digest.setText(data.get("content")!=null ? data.get("content").toString() : "");
        // The score goes through Float.valueOf, so a stored "4" shows as 4.0 inside the label.
        holder.score.setText("评分："+ Float.valueOf(data.get("score").toString()) +"分");
        holder.attend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow request uses the member id as both memberId and targetId, with type
                // "member" and attend 0. A missing memberAvater is sent as an empty string, as
                // the avatar load above tolerates null.
                subSubscribe(holder,data.get("memberName").toString(),data.get("member").toString(),data.get("memberAvater")==null?"":data.get("memberAvater").toString(),"","",data.get("member").toString(),data.get("memberName").toString(),"member",0);
            }
        });
        if(data.get("reply")!=null){
            holder.reply.setVisibility(View.VISIBLE);
            holder.reply.setText("商家回复："+data.get("reply").toString());
        }else{
            holder.reply.setVisibility(View.GONE);
        }

        try{
            // If pics is missing or is not a JSON list, the catch below clears the grid for
            // this row.
            List<Map> picMap = MyGson.fromJsonList(data.get("pics").toString());
            LinkedList<Map> picData = new LinkedList<>();
            picData.addAll(picMap);
            // Column count comes from the picture count. 1 picture gives 1 column, 2 or 4 give 2,
            // and 3 or 5 give 3. An empty list gives 0 % 2 == 0, so 2 columns.
            int spanCount = 3;
            if(picMap.size()==1){
                spanCount = 1;
            }else{
                spanCount = picMap.size()%2==0?2:3;
            }

            // recycled holders already carry the decoration
            if(holder.picListView.getItemDecorationCount()==0){
                holder.picListView.addItemDecoration(new GrideViewItemDecoration(10));
            }
            // A new layout manager and adapter are set on every bind, so a recycled row shows this
            // row's pictures rather than the previous one's.
            holder.picListView.setLayoutManager(new GridLayoutManager(activity, spanCount));
            picListAdaper = new GrideImageAdaper(activity, picData);
            holder.picListView.setAdapter(picListAdaper);
            picListAdaper.setOnItemClickListener(new GrideImageAdaper.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // The pictures are parsed again from the map at tap time. The whole list goes
                    // to the popup whichever position was tapped, and an empty list shows nothing.
                    List<Map> pics = MyGson.fromJsonList(data.get("pics").toString());
                    if(pics.size()>0){
                        imageViewPopupWindow.initViewPager(pics);
                        imageViewPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
                    }
                }
            });
        }catch (Exception e){
            // Detaching the adapter keeps a recycled row from showing the pictures of the row it
            // was last bound to.
            holder.picListView.setAdapter(null);
            e.printStackTrace();
        }


    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        ImageView avater;
        TextView  name;
        TextView  time;
        TextView  digest;
        RecyclerView  picListView;
        Button attend;
        TextView score;
        TextView reply;
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            avater = view.findViewById(R.id.item_icon);
            name = view.findViewById(R.id.item_name);
            time = view.findViewById(R.id.item_time);
            digest = view.findViewById(R.id.item_digest);
            picListView = view.findViewById(R.id.pic_list_view);
            attend = view.findViewById(R.id.item_attend);
            score = view.findViewById(R.id.item_score);
            reply = view.findViewById(R.id.item_reply);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    //关注
    public void subSubscribe(final ViewHolder holderView,String nickname,String memberId,String avatar,String digest,String content,String targetId,String targetName,String type,int attend){
        try{
            HttpTaskHelperImpl httpTaskHelperImpl = new HttpTaskHelperImpl(HttpConfig.SUB_SUBSCRIBE);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {

                }
                @Override
                public void OnTaskFailed() {
                    // On failure only a toast is shown; the button keeps its current text and
                    // style.
                    Toast.makeText(activity, "数据加载失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void OnTaskComplete(String results) {
                    try {
                        // String.valueOf turns a null result into the text "null". Parsing or
                        // reading that, like any other parse error, ends in the catch below.
                        String responseStr = String.valueOf(results);
                        Log.e(TAG, "关注图请求结果:" + responseStr);
                        Result result = MyGson.fromJson(responseStr, Result.class);
                        // The server's message is toasted for every response code before the
                        // button is updated.
                        Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
                        // Code 0 means the follow succeeded. For type "material" the button shows
                        // the incremented count, e.g. attend 0 shows "1". Any other type switches
                        // to the followed label with the muted text colour and the normal rounded
                        // background.
                        if (result.getCode() == 0) {
                            if("material".equals(type)){
                                holderView.attend.setText(""+(attend + 1));
                            }else{
                                holderView.attend.setText("已关注");
                                holderView.attend.setTextColor(activity.getResources().getColor(R.color.colorTextBrief));
                                holderView.attend.setBackground(activity.getResources().getDrawable(R.drawable.background_corners_normal_cicle));
                            }
                        }
                        //{"code":1,"message":"您已关注过"}
                        if (result.getCode() == 1 && result.getMessage().indexOf("您已关注过")>-1) {
                            // A code 1 whose message says the member is already followed gets the
                            // same followed styling as a success, so the button matches the
                            // server's state.
                            holderView.attend.setText("已关注");
                            holderView.attend.setTextColor(activity.getResources().getColor(R.color.colorTextBrief));
                            holderView.attend.setBackground(activity.getResources().getDrawable(R.drawable.background_corners_normal_cicle));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskCancle() {

                }
            },httpTaskHelperImpl);
            // The arguments are passed positionally, so their order here is the order the request
            // task receives them.
            asyncTaskHandler.execute(nickname,memberId,avatar,digest,content,targetId,targetName,type);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
