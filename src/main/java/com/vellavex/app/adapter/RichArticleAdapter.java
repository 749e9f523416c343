/*
 * Displays article cards from a shared list of maps. Each card shows the author's avatar, name,
 * time, title, digest, counts and an image grid. The constructor's type decides whether cards show
 * a follow button or a remove icon. Taps either open the author's home page, send a follow or
 * praise request, or hand the row position to a listener the host registered. Follow and praise
 * requests run through AsyncTaskHandler with an HttpTaskHelperImpl. On success their callbacks
 * restyle the tapped holder and write the new state back into the maps in datas, so later rebinds
 * show it.
 */
package com.vellavex.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.activity.member.HomePageActivity;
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

public class RichArticleAdapter extends RecyclerView.Adapter<RichArticleAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list itself, not a copy. Callbacks later write "praise"
     * and "beAttend" into these maps, and the caller sees those changes.
     */
    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    private Activity activity;
    /**
     * 1 shows the follow button and 2 shows the remove icon. Any other value hides both.
     */
    private int type = 0;
    private OnItemClickListener listener;
    private OnItemRemoveClickListener removeListener;
    private OnItemSelectListener selectListener;
    private OnItemMemberClickListener meberClickListener;
    private OnItemShareClickListener shareClickListener;
    private MyApplication mBaseApplication;
    /**
     * The popup and the parent view are used only when a picture in a card's grid is tapped; the
     * popup opens at the top of that parent.
     */
    private ImageViewPopupWindow imageViewPopupWindow;
    private View parent;
    /**
     * This field is replaced on every bind, so it always refers to the grid adapter of the most
     * recently bound row.
     */
    private GrideImageAdaper picListAdaper;
    private String TAG = this.getClass().getSimpleName();
    /**
     * The placeholder and the error image are the same cover, so an avatar that is loading or
     * fails to load both show it.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.child_cover)
            .error(R.mipmap.child_cover)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    public RichArticleAdapter(Activity activity, LinkedList<Map> datas, int type, View parent, ImageViewPopupWindow imageViewPopupWindow) {
        this.activity = activity;
        this.datas = datas;
        this.type = type;
        this.layoutInflater = LayoutInflater.from(activity);
        this.mBaseApplication = MyApplication.mApp;
        this.parent = parent;
        this.imageViewPopupWindow = imageViewPopupWindow;
    }

    @androidx.annotation.NonNull
    @Override
    public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = this.layoutInflater.inflate(R.layout.rich_article_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final ViewHolder holder, final int position) {
        final Map data = datas.get(position);
        // A missing avatar is passed to Glide as an empty string rather than null.
        Glide.with(activity).load((data.get("memberAvater") == null ? "" : "" + data.get("memberAvater"))).apply(options).into(holder.avater);
        Log.e(TAG, "onBindViewHolder: 什么类型"+type );
        Log.e(TAG, "onBindViewHolder: 什么类型"+ MyGson.toJson(data) );
        holder.attend.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        holder.remove.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        holder.name.setText(data.get("memberName") == null ? "" : "" + (data.get("memberName")));
        // Unlike name, title and digest, subTime is read without a null check, so every row needs
        // it.
        holder.time.setText(data.get("subTime").toString());
        holder.title.setText(data.get("title") == null ? "" : "" + (data.get("title").toString()));
        holder.digest.setText(data.get("digest") == null ? "" : "" + (data.get("digest").toString()));
        // Counts are parsed as float and then truncated, so a stored "12.0" shows as 12. A missing
        // praise, comment or attend key throws here.
        holder.praise.setText((Float.valueOf(data.get("praise").toString()).intValue()) + "");
        holder.comment.setText((Float.valueOf(data.get("comment").toString()).intValue()) + "");
        holder.collect.setText((Float.valueOf(data.get("attend").toString()).intValue()) + "");

        holder.avater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole row map goes to the home page as JSON under "member", not just the
                // member id.
                Intent intent = new Intent(activity, HomePageActivity.class);
                intent.putExtra("member", MyGson.toJson(data));
                ToolsUtil.showActivity(activity, intent);
            }
        });
        // The count passed here is the one stored at bind time. On success the text shows
        // count+1, and the map keeps the new value.
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick:  我点赞了" );
                praiseMaterial(holder, data.get("serial").toString(), (Float.valueOf(data.get("praise").toString()).intValue()));
            }
        });
        holder.attend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow request always uses type "member". The row's member serial and name
                // fill each serial and name argument pair. The attend count is parsed the same way
                // as the displayed count.
                Log.e(TAG, "onClick: 社区数据 " + MyGson.toJson(data));
                //type member
                subSubscribe(holder, data.get("memberName").toString(), data.get("member").toString(), (data.get("memberAvater") == null ? "" : data.get("memberAvater").toString()), data.get("member").toString(), data.get("memberName").toString(), data.get("member").toString(), data.get("memberName").toString(), "member", (Float.valueOf(data.get("attend").toString()).intValue()));
            }
        });
        // beAttend is compared as a float, so "1" and "1.0" both count as followed. A missing
        // or other value shows the button's original style from the layout.
        holder.attend.setText(holder.attendText);
        // The layout defaults are restored before the beAttend check because holders are reused.
        // Without this, a recycled holder would keep the followed style from an earlier row.
        holder.attend.setTextColor(holder.attendTextColors);
        holder.attend.setBackground(holder.attendBackground);
        if (data.get("beAttend") != null) {
            if (Float.valueOf(data.get("beAttend").toString()).floatValue() == 1) {
                holder.attend.setText("已关注");
                holder.attend.setTextColor(activity.getResources().getColor(R.color.colorTextBrief));
                holder.attend.setBackground(activity.getResources().getDrawable(R.drawable.background_corners_normal_cicle));
            }
        }
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    // All four listener taps pass the position captured at bind time, not the
                    // holder's current adapter position. A null listener makes the tap do nothing.
                    removeListener.onClick(position);
                }
            }
        });
        holder.show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        holder.member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (meberClickListener != null) {
                    meberClickListener.onClick(position);
                }
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onClick(position);
                }
            }
        });
        // A missing or unparsable "pics" value is only printed. The image grid is then cleared.
        try {
            // "pics" holds a JSON array string that is parsed into a list of maps, one per image.
            List<Map> pics = MyGson.fromJsonList(data.get("pics").toString());
            LinkedList<Map> list = new LinkedList<>();
            list.addAll(pics);

            // One image gives 1 column, an odd count gives 3 and an even count gives 2. For
            // example, 3 or 5 images use 3 columns and 2 or 4 use 2. An empty list gives 0 % 2 ==
            // 0, so 2 columns.
            int numColumn = list.size() == 1 ? 1 : list.size() % 2 != 0 ? 3 : 2;

            // The spacing decoration is added only once per grid. Reused holders keep their
            // decorations, so adding one on every bind would stack the spacing.
            if (holder.picListView.getItemDecorationCount() == 0) {
                holder.picListView.addItemDecoration(new GrideViewItemDecoration(5));
            }
            // A new layout manager is set on each bind because the column count depends on the row
            // being bound.
            holder.picListView.setLayoutManager(new GridLayoutManager(activity, numColumn));
            holder.picListView.setHasFixedSize(true);

            // This keeps the grid from scrolling on its own inside the outer list.
            holder.picListView.setNestedScrollingEnabled(false);
            picListAdaper = new GrideImageAdaper(activity, list);
            holder.picListView.setAdapter(picListAdaper);
            picListAdaper.setOnItemClickListener(new GrideImageAdaper.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // The pics are parsed again from the map at tap time. The tapped index is not
                    // passed on; the pager always gets the whole list and opens at its own
                    // default.
                    List<Map> pics = MyGson.fromJsonList(data.get("pics").toString());
                    if (pics.size() > 0) {
                        imageViewPopupWindow.initViewPager(pics);
                        imageViewPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
                    }
                }
            });
            picListAdaper.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            holder.picListView.setAdapter(null);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the card's views, plus the follow button's original text, colours and background.
     * These let each bind reset the button before it may apply the followed style.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent;
        RelativeLayout avaterBox;
        ImageView avater;
        TextView name;
        TextView time;
        TextView share;
        TextView title;
        TextView digest;
        Button attend;
        ImageView remove;
        RelativeLayout member;
        LinearLayout show;
        RecyclerView picListView;
        TextView praise;
        TextView comment;
        TextView collect;
        CharSequence attendText;
        ColorStateList attendTextColors;
        Drawable attendBackground;

        public ViewHolder(View view) {
            super(view);

            parent = view.findViewById(R.id.parent);
            avaterBox = view.findViewById(R.id.avater_box);
            avater = view.findViewById(R.id.item_icon);
            name = view.findViewById(R.id.item_name);
            time = view.findViewById(R.id.item_time);
            share = view.findViewById(R.id.item_share);
            title = view.findViewById(R.id.item_title);
            digest = view.findViewById(R.id.item_digest);
            picListView = view.findViewById(R.id.pic_list_view);
            attend = view.findViewById(R.id.item_attend);
            remove = view.findViewById(R.id.item_remove);
            member = view.findViewById(R.id.item_member);
            show = view.findViewById(R.id.item_show);
            praise = view.findViewById(R.id.item_praise);
            comment = view.findViewById(R.id.item_comment);
            collect = view.findViewById(R.id.item_collect);
            // These values are read in the constructor, before any bind can change the button, so
            // they always hold the layout's defaults.
            attendText = attend.getText();
            attendTextColors = attend.getTextColors();
            attendBackground = attend.getBackground();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemRemoveClickListener(OnItemRemoveClickListener listener) {
        this.removeListener = listener;
    }

    public interface OnItemRemoveClickListener {
        void onClick(int position);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnItemSelectListener {
        void onClick(int position);
    }

    public void setOnItemMemberClickListener(OnItemMemberClickListener listener) {
        this.meberClickListener = listener;
    }

    public interface OnItemMemberClickListener {
        void onClick(int position);
    }

    public void setOnItemShareClickListener(OnItemShareClickListener listener) {
        this.shareClickListener = listener;
    }

    public interface OnItemShareClickListener {
        void onClick(int position);
    }

    /**
     * 关注
     */
    public void subSubscribe(final ViewHolder holderView, String memberName, String objSerial, String memberAvater, String targetSerial, String targetName, String targetSerial2, String targetName2, final String type, final int attend) {
        // Any exception while building or starting the request is only printed. In that case no
        // callback runs and the button stays as it is.
        try {
            HttpTaskHelperImpl httpDataHelper = new HttpTaskHelperImpl(HttpConfig.SUB_SUBSCRIBE);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String resultString = String.valueOf(result);
                        Log.e(TAG, "关注图请求结果:" + resultString);
                        // The server message is shown as a toast whatever the result code is.
                        Result list = MyGson.fromJson(resultString, Result.class);
                        Toast.makeText(activity, list.getMessage(), Toast.LENGTH_LONG).show();

                        // Code 0 means success. For "material" the button text becomes the
                        // bind-time count plus one, for example 4 becomes "5". Otherwise the
                        // button takes the followed style, and every row by the same member gets
                        // beAttend = 1, so those cards also show followed after the refresh.
                        if (list.getCode() == 0) {
                            if ("material".equals(type)) {
                                holderView.attend.setText((attend + 1) + "");
                            } else {
                                holderView.attend.setText("已关注");
                                holderView.attend.setTextColor(activity.getResources().getColor(R.color.colorTextBrief));
                                holderView.attend.setBackground(activity.getResources().getDrawable(R.drawable.background_corners_normal_cicle));
                                for (Map item : datas) {
                                    if (item.get("member").toString().equals(objSerial)) {
                                        item.put("beAttend", 1);
                                    }
                                    notifyDataSetChanged();
                                }
                            }

                        }
                        // Code 1 with the already-followed message only restyles this button. The
                        // maps are left unchanged, so a rebind shows whatever beAttend the row
                        // already had.
                        if (list.getCode() == 1) {
                            if (list.getMessage().indexOf("您已关注过") > -1) {
                                holderView.attend.setText("已关注");
                                holderView.attend.setTextColor(activity.getResources().getColor(R.color.colorTextBrief));
                                holderView.attend.setBackground(activity.getResources().getDrawable(R.drawable.background_corners_normal_cicle));
                            }
                        }
                    } catch (Exception e) {
                        // A null or unparsable result, or a row without "member", ends here with
                        // only a stack trace.
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskCancle() {

                }

                @Override
                public void OnTaskFailed() {
                    // A failed request only shows a fixed toast and leaves the button and maps
                    // unchanged.
                    Toast.makeText(activity, "数据加载失败", Toast.LENGTH_LONG).show();
                }
            }, httpDataHelper);
            // The eight strings are handed to the request helper in exactly the order of this
            // method's parameters.
            asyncTaskHandler.execute(memberName, objSerial, memberAvater, targetSerial, targetName, targetSerial2, targetName2, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 素材点赞
     */
    public void praiseMaterial(final ViewHolder holder, final String serial, final int praise) {
        try {
            // Sends the material type and serial. Each tap sends a new request.
            HttpTaskHelperImpl httpDataHelper = new HttpTaskHelperImpl(HttpConfig.PRAISE_NEWS);
            AsyncTaskHandler asyncTaskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskBegin() {
                }

                @Override
                public void OnTaskComplete(String result) {
                    try {
                        String resultString = String.valueOf(result);
                        Log.e(TAG, "素材点赞请求结果:" + resultString);
                        // The toast is shown for every parsed result, whether the praise succeeded
                        // or not.
                        Result list = MyGson.fromJson(resultString, Result.class);

                        Toast.makeText(activity, list.getMessage(), Toast.LENGTH_LONG).show();
                        // On success the text shows praise+1, using the count from bind time, if
                        // the holder still shows this row. The map is updated for later rebinds.
                        if (list.getCode() == 0) {
                            int pos = holder.getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION && pos < datas.size()
                                    && serial.equals(String.valueOf(datas.get(pos).get("serial")))) {
                                holder.praise.setText((praise + 1) + "");
                            }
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

                @Override
                public void OnTaskFailed() {
                    Toast.makeText(activity, "数据加载失败", Toast.LENGTH_LONG).show();
                }
            }, httpDataHelper);
            asyncTaskHandler.execute(1, serial);
        } catch (Exception e) {
            // Failures while starting the request are only printed. The praise text is left
            // unchanged.
            e.printStackTrace();
        }
    }
}
