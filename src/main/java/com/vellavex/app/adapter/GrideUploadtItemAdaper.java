/*
 * Manages a grid of picked images for upload. The last list entry is an add cell, and every
 * earlier entry is an uploaded picture with a close button. Tapping the add cell calls
 * ToolsUtil.chooicePic with request code 923 and a limit of 6 minus the list size. upload sends
 * file paths through HttpUtil and turns the reply's "files" into maps with img, url and name. It
 * posts them to handler, which inserts them at the front of the list on the adapter's thread. The
 * list is the caller's own LinkedList, so removals and inserts change the caller's data too.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class GrideUploadtItemAdaper extends RecyclerView.Adapter<GrideUploadtItemAdaper.ViewHolder> {
    private LayoutInflater layoutInflater;
    private LinkedList<Map> datas;
    private Activity activity;

    /**
     * dontAnimate drops Glide's transition, so a rebound cell shows its image directly.
     * skipMemoryCache(false) keeps the memory cache in use.
     */
    RequestOptions options = new RequestOptions() .placeholder(R.mipmap.nopic).error(R.mipmap.nopic).dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public GrideUploadtItemAdaper(Activity activity, LinkedList<Map> datas) {
        this.activity = activity;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(activity);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            image = view.findViewById(R.id.item_image);
            close = view.findViewById(R.id.item_close);
        }
        RelativeLayout parent;
        ImageView image;
        ImageView close;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = layoutInflater.inflate(R.layout.upload_img_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Map data = datas.get(position);
        Log.e("哇哈哈", "onBindViewHolder: "+position +"=="+datas.size());
        // The last entry is the add cell. Its icon is shown whole with CENTER_INSIDE and it has no
        // close button, while photos fill their cell with CENTER_CROP. With 3 entries, positions 0
        // and 1 are photos and position 2 is the add cell.
        holder.image.setScaleType(position == datas.size() - 1 ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP);
        holder.close.setVisibility(position == datas.size() - 1 ? View.GONE : View.VISIBLE);
        // The "img" value goes to Glide as is, so any model Glide accepts works, such as the
        // uploaded URL string built in upload.
        Glide.with(activity).load((data.get("img"))).apply(options).into(holder.image);

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size is read at tap time, and the picker opens only from the add cell. With
                // 4 entries (3 photos plus the add cell), the limit passed is 6 - 4 = 2.
                if(position == datas.size() - 1){
                    Log.e("哇哈哈", "onClick: " +position);
                    ToolsUtil.chooicePic(activity,923,6 - datas.size());
                }
            }
        });

        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The position is the one captured at bind. notifyDataSetChanged then rebinds every
               // cell, so each close button gets the position it has after the shift.
               datas.remove(position);
               notifyDataSetChanged();
            }
        });
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Created on the adapter's construction thread, whose Looper then runs handleMessage. The
     * OkHttp callback runs off that thread, so it posts the uploaded images here instead of
     * touching datas or the adapter directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the LinkedList built in onResponse. Inserting it at index 0 puts the new
            // photos before the ones already shown.
            datas.addAll(0, (List<Map>) msg.obj);
            notifyDataSetChanged();
        }

    };

    /**
     * Returns at once, and the result arrives through the callback below. A failed request only
     * writes a log line and leaves the list unchanged.
     */
    public void upload(List<String> imgs){
        Log.e("InfoMSG", "upload: " + imgs);
        HttpUtil.httpUploadImage(Constants.UPLOAD_IMAGE, imgs, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("InfoMSG:error" , e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp lets a response body be read only once, so the text is kept in infoMag
                // for logging and parsing.
                String infoMag = response.body().string();
                Log.e("InfoMSG",infoMag);
                Map resultMap = MyGson.fromJson(infoMag);
                // A successful response holds a "files" list; a refused upload has none and adds
                // nothing. Each entry needs "uploadUrl" and "orianName", or toString throws.
                List<Map> list = (List<Map>) resultMap.get("files");
                if (list == null) {
                    return;
                }
                LinkedList<Map> uploaded = new LinkedList<>();
                for (Map item: list) {
                    Map map = new HashMap();
                    map.put("img", item.get("uploadUrl").toString());
                    map.put("url",item.get("uploadUrl").toString());
                    map.put("name", item.get("orianName").toString());
                    // Adding in front keeps the add cell last, but reverses the response order. A
                    // response of [a, b] leaves datas as [b, a, add].
                    uploaded.addFirst(map);
                }
                // The list travels in a message, so datas and the adapter are changed only on the
                // handler's thread.
                handler.sendMessage(handler.obtainMessage(0, uploaded));
                Log.e("图片上传转换结果",MyGson.toJson(uploaded));
            }
        },true);
    }
}
