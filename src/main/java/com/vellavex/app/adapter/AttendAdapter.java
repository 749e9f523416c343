/*
 * Binds a mixed feed of map rows to one row layout that holds three sections, showing the
 * material, post or store section chosen by each row's "type" value and hiding the other two. Post
 * rows parse their JSON "content" string and fill a nested picture grid whose taps open the shared
 * image popup. Their follow button calls subSubscribe, which sends the request through
 * AsyncTaskHandler and restyles the button from the server's Result. Row taps and long presses go
 * to listeners registered by the caller. praiseMaterial sends a praise request the same way and
 * updates a RichArticleAdapter holder's counter.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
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
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.GrideViewItemDecoration;
import com.vellavex.app.widgets.ImageViewPopupWindow;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the caller's list and reads it on every bind, so the caller must change the list and
 * notify the adapter together.
 */
public class AttendAdapter extends RecyclerView.Adapter<AttendAdapter.ViewHolder> {

    private String TAG = AttendAdapter.class.getSimpleName();

    /**
     * Used for every cover load: nopic shows while an image loads and again when a load fails.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.nopic)
            .error(R.mipmap.nopic)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    private Activity activity;
    private LinkedList<Map> datas;
    private LayoutInflater layoutInflater;
    /**
     * Replaced by a new grid adapter on every post bind, so it refers to the last bound post row
     * only; each row's picture taps use that row's own local list instead.
     */
    private GrideImageAdaper picListAdaper;
    private OnItemClickListener listener;
    private OnItemLongClickListener longListener;
    /**
     * One popup shared by all rows; a picture tap refills its pager with that row's pictures
     * before showing it.
     */
    private ImageViewPopupWindow imageViewPopupWindow;

    /**
     * Always prints two decimals, so 3.5 formats as "3.50" and 0.5 as "0.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * Stores the list itself, not a copy, and builds the inflater from the activity once.
     */
    public AttendAdapter(Activity context, LinkedList<Map> datas, ImageViewPopupWindow imageViewPopupWindow) {
        this.activity = context;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(context);
        this.imageViewPopupWindow = imageViewPopupWindow;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout containing all three sections; binding decides which
        // one is visible.
        View view = layoutInflater.inflate(R.layout.attend_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Any exception in the block below skips every later step, including the click listeners
        // set at the end, and leaves the holder showing whatever an earlier row put there.
        Map map = datas.get(position);
        try {

            // A missing type throws here; a type outside the four handled values changes no
            // section visibility but still gets the click listeners.
            String type = map.get("type").toString();

            if ("material".equals(type) || "topic".equals(type) || "good".equals(type)) {

                holder.store.setVisibility(View.GONE);
                holder.material.setVisibility(View.VISIBLE);
                holder.post.setVisibility(View.GONE);

                holder.materialTitle.setText(map.get("name").toString());
                holder.materialDigest.setText(map.get("digest") == null ? "" : map.get("digest").toString());

                // The icon is shown only when the cover text is longer than 20 characters, so a
                // short or missing value hides it.
                holder.materialIcon.setVisibility(map.get("cover") != null && map.get("cover").toString().length() > 20 ? View.VISIBLE : View.GONE);

                // The load runs even without a cover, so any request left on this view by a
                // recycled row is replaced.
                Glide.with(activity)
                        .load(map.get("cover") != null ? map.get("cover") : "")
                        .apply(options)
                        .into(holder.materialIcon);

            } else if ("post".equals(type)) {

                holder.store.setVisibility(View.GONE);
                holder.material.setVisibility(View.GONE);
                holder.post.setVisibility(View.VISIBLE);

                Log.e(TAG, "onBindViewHolder: " + map.get("content"));

                // Turns array values stored as JSON strings into real arrays before parsing, so
                // "pics":"[...]" becomes "pics":[...], which the pics conversion below relies on.
                Map content = MyGson.fromJson(map.get("content").toString().replaceAll("\"\\[", "[").replaceAll("]\"", "]"));

                holder.postName.setText(content.get("memberName") == null ? "" : content.get("memberName").toString());
                holder.postTime.setText(content.get("subTime") == null ? "" : content.get("subTime").toString());
                holder.postTitle.setText(content.get("title") == null ? "" : content.get("title").toString());
                holder.postDigest.setText(content.get("digest") == null ? "" : content.get("digest").toString());

                // Counts pass through Float and are truncated: "12.0" shows 12 and "3.7" shows 3.
                // A missing count shows 0.
                holder.postRead.setText(content.get("reading") == null ? "0" : (int) Float.valueOf(content.get("reading").toString()).floatValue() + "");

                holder.postPraise.setText(content.get("praise") == null ? "0" : (int) Float.valueOf(content.get("praise").toString()).floatValue() + "");
                holder.postComment.setText(content.get("comment") == null ? "0" : (int) Float.valueOf(content.get("comment").toString()).floatValue() + "");
                holder.postCollect.setText(content.get("attend") == null ? "0" : (int) Float.valueOf(content.get("attend").toString()).floatValue() + "");

                // Converts the pics value into a List of Map by a JSON round trip: serialize it,
                // then parse the text as a list.
                List<Map> list = (List<Map>) MyGson.fromJsonList(MyGson.toJson(content.get("pics")));

                // The grid adapter gets a LinkedList copy, while the popup below is handed the
                // list itself.
                LinkedList<Map> dl = new LinkedList<>();
                dl.addAll(list);

                // One picture or an even count uses 2 columns, other counts 3: a single picture
                // sits in a 2-wide grid, 4 pictures form 2 by 2, and 3 or 5 fill rows of 3. An
                // empty list counts as even and also gets 2.
                int spanCount = 3;
                if (list.size() == 1 || list.size() % 2 == 0) {
                    spanCount = 2;
                }
                // recycled holders already carry the decoration
                if (holder.postPicListView.getItemDecorationCount() == 0) {
                    holder.postPicListView.addItemDecoration(new GrideViewItemDecoration(10));
                }
                // A new layout manager is set on every bind because the column count varies per
                // row and the holder may come from a post with another count.
                holder.postPicListView.setLayoutManager(new GridLayoutManager(activity, spanCount));
                picListAdaper = new GrideImageAdaper(activity, dl);
                holder.postPicListView.setAdapter(picListAdaper);

                // A recycled holder may carry the followed style of another post's author.
                holder.postAttend.setText(holder.attendText);
                holder.postAttend.setTextColor(holder.attendTextColors);
                holder.postAttend.setBackground(holder.attendBackground);
                holder.postAttend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The author comes from the parsed post content. memberName and member are
                        // each passed twice, filling both the name and id pair and the memberId and
                        // memberNameText pair. With type "member" and a count of 0, a success takes
                        // the followed-style branch in subSubscribe, not the counter.
                        subSubscribe(holder, content.get("memberName").toString(), content.get("member").toString(), content.get("memberAvater") == null ? "" : content.get("memberAvater").toString(), content.get("member").toString(), content.get("memberName").toString(), "member", 0);

                    }
                });

                picListAdaper.setOnItemClickListener(new GrideImageAdaper.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {

                        // Shows the pictures parsed from the content; the tapped index is not
                        // passed on. An empty list shows nothing.
                        List<Map> datas = list;

                        if (datas.size() > 0) {

                            imageViewPopupWindow.initViewPager(datas);
                            imageViewPopupWindow.showAtLocation(holder.parent, Gravity.TOP, 0, 0);

                        }


                    }
                });

            } else if ("store".equals(type)) {
                Log.e(TAG, "onBindViewHolder: 店铺" + MyGson.toJson(map));
                holder.store.setVisibility(View.VISIBLE);
                holder.material.setVisibility(View.GONE);
                holder.post.setVisibility(View.GONE);

                // Store content is parsed as is, without the array unquoting done for posts.
                Map content = MyGson.fromJson(map.get("content").toString());

                Glide.with(activity)
                        .load(map.get("cover") == null ? "" : map.get("cover"))
                        .apply(options)
                        .into(holder.storeIcon);

                // A failure in this block leaves the rest of the store's texts unset; the click
                // listeners at the end are still set for this row.
                try {

                    // Distances below 1000 show in metres and others in kilometres: 250 gives
                    // "250.00m", 1500 gives "1.50Km", and a missing distance gives "0.00m".
                    float distance = content.get("distance") == null ? 0 : Float.valueOf(content.get("distance").toString()).floatValue();
                    String sDistance;
                    if (distance < 1000) {
                        sDistance = "" + decimalFormat.format(distance) + "m";
                    } else {
                        sDistance = "" + decimalFormat.format(distance * 0.001) + "Km";
                    }

                    holder.storeName.setText(map.get("name").toString());
                    holder.storeActive.setText("活动");
                    // The activity label shows only when active equals 1, whether sent as "1" or
                    // "1.0"; a missing active value throws here, before distance, score and tag
                    // are written.
                    holder.storeActive.setVisibility(Float.valueOf(content.get("active").toString()).floatValue() == 1 ? View.VISIBLE : View.GONE);
                    holder.storeDistance.setText(sDistance);
                    // The score prints as a float, so 4 shows "4.0分"; a missing score shows "5.0分".
                    holder.storeScore.setText((content.get("score") == null ? 5 : Float.valueOf(content.get("score").toString())) + "分");
                    // The stars use the same score, defaulting to 5 stars when it is missing.
                    holder.storeScoreShow.setRating(content.get("score") == null ? 5 : Float.valueOf(content.get("score").toString()).floatValue());
                    // County and tag are joined by a space, so with both missing the text is a
                    // single space.
                    holder.storeTag.setText((content.get("county") == null ? "" : content.get("county").toString()) + " " + (content.get("tag") == null ? "" : content.get("tag").toString()));

                } catch (Exception e) {
                    e.getMessage();
                }

            }

            // The listener gets the position this row was bound with, not one re-read at click
            // time.
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onClick(position);
                    }

                }
            });

            holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (longListener != null) {
                        longListener.onClick(position);
                        return true;
                    }

                    // Without a long-press listener the long press is left unconsumed, so a normal
                    // click can still be delivered after it.
                    return false;

                }
            });

        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Counts the caller's list directly, with no copy in between.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Ids equal positions, so an id follows the slot and not the item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views of all three sections at once, since every row inflates the same layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parent;
        LinearLayout material;
        RelativeLayout store;
        RelativeLayout post;

        ImageView materialIcon;
        TextView materialTitle;
        TextView materialDigest;

        ImageView storeIcon;
        TextView storeName;
        TextView storeActive;
        TextView storeScore;
        SimpleRatingBar storeScoreShow;
        TextView storeDistance;
        TextView storeTag;


        ImageView postAvater;
        TextView postName;
        TextView postTime;
        TextView postRead;
        TextView postTitle;
        TextView postDigest;
        RecyclerView postPicListView;
        Button postAttend;

        TextView postPraise;
        TextView postComment;
        TextView postCollect;
        /**
         * The follow button's look as inflated, kept per holder so post binds can undo the
         * followed style.
         */
        CharSequence attendText;
        ColorStateList attendTextColors;
        Drawable attendBackground;

        public ViewHolder(View view) {
            super(view);

            parent = view.findViewById(R.id.parent);

            material = view.findViewById(R.id.type_material);
            store = view.findViewById(R.id.type_store);
            post = view.findViewById(R.id.type_post);

            materialIcon = view.findViewById(R.id.material_icon);
            materialTitle = view.findViewById(R.id.material_title);
            materialDigest = view.findViewById(R.id.material_digest);

            storeIcon = view.findViewById(R.id.store_icon);
            storeName = view.findViewById(R.id.store_name);
            storeActive = view.findViewById(R.id.store_active);
            storeScore = view.findViewById(R.id.store_score);
            storeScoreShow = view.findViewById(R.id.store_score_show);
            storeDistance = view.findViewById(R.id.store_distance);
            storeTag = view.findViewById(R.id.store_tag);

            postAvater = view.findViewById(R.id.post_icon);
            postName = view.findViewById(R.id.post_name);
            postTime = view.findViewById(R.id.post_time);
            postRead = view.findViewById(R.id.post_read);
            postTitle = view.findViewById(R.id.post_title);
            postDigest = view.findViewById(R.id.post_digest);
            postPicListView = view.findViewById(R.id.pic_list_view);
            postAttend = view.findViewById(R.id.post_attend);

            postPraise = view.findViewById(R.id.post_praise);
            postComment = view.findViewById(R.id.post_comment);
            postCollect = view.findViewById(R.id.post_collect);
            // Must run after postAttend is found and before any bind restyles the button, so the
            // layout's own text, colours and background are what gets kept.
            attendText = postAttend.getText();
            attendTextColors = postAttend.getTextColors();
            attendBackground = postAttend.getBackground();

        }

    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns row taps into no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces any earlier long-press listener.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener longListener) {
        this.longListener = longListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemLongClickListener {
        void onClick(int position);
    }


    /**
     * 关注
     *
     * @param type   关注类型
     * @param attend 当前关注数
     */
    public void subSubscribe(ViewHolder holderView, String memberName, String member, String memberAvater, String memberId, String memberNameText, String type, int attend) {

        try {

            // Each call builds its own helper and handler for the SUB_SUBSCRIBE endpoint, so every
            // tap sends a separate request.
            HttpTaskHelperImpl mHelper = new HttpTaskHelperImpl(HttpConfig.SUB_SUBSCRIBE);
            AsyncTaskHandler mHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskComplete(String results) {

                    try {
                        String back = String.valueOf(results);

                        Log.e(TAG, "关注图请求结果:" + back);

                        Result resultData = MyGson.fromJson(back, Result.class);
                        // The server's message is toasted for every result that parses, success or
                        // not.
                        Toast.makeText(activity, resultData.getMessage(), Toast.LENGTH_LONG).show();

                        // On code 0, type "material" raises the count shown on the button by one,
                        // the integer sum being done before the string join: attend 4 gives "5",
                        // not "41". Every other type switches the button to the followed text,
                        // colour and rounded background.
                        if (resultData.getCode() == 0) {//已关注

                            if ("material".equals(type)) {
                                holderView.postAttend.setText(attend + 1 + "");
                            } else {
                                holderView.postAttend.setText("已关注");
                                holderView.postAttend.setTextColor(activity.getResources().getColor(R.color.colorTextBrief));
                                holderView.postAttend.setBackground(activity.getResources().getDrawable(R.drawable.background_corners_normal_cicle));
                            }

                        }

                        // Code 1 whose message contains the already-followed text also gets the
                        // followed style, so a repeated follow still ends with the button marked.
                        if (resultData.getCode() == 1 && resultData.getMessage().indexOf("您已关注过") > -1) {//已关注


                            holderView.postAttend.setText("已关注");
                            holderView.postAttend.setTextColor(activity.getResources().getColor(R.color.colorTextBrief));
                            holderView.postAttend.setBackground(activity.getResources().getDrawable(R.drawable.background_corners_normal_cicle));

                        }

                    } catch (Exception e) {
                        // A result that fails to parse ends here, and the button keeps its current
                        // look.
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskFailed() {
                    // A failed request only toasts; the button is left as it was.
                    Toast.makeText(activity, "数据加载失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskCancle() {

                }

            }, mHelper);

            // The eight values are passed by position only, so their order must stay as the
            // request expects: name, objSerial, cover, digest, content, holder, holderName, type.
            mHandler.execute(memberName, member, memberAvater, memberNameText, memberId, memberId, memberNameText, type);

        } catch (Exception e) {
            // Errors while building or starting the request are printed only; no toast is shown
            // for them.
            e.printStackTrace();
        }

    }

    /*
     * 素材点赞
     */
    public void praiseMaterial(RichArticleAdapter.ViewHolder holderView, String newsId, int praise) {

        try {

            // Works like subSubscribe but calls the PRAISE_NEWS endpoint and updates a
            // RichArticleAdapter holder.
            HttpTaskHelperImpl mHelper = new HttpTaskHelperImpl(HttpConfig.PRAISE_NEWS);
            AsyncTaskHandler mHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
                @Override
                public void OnTaskComplete(String results) {

                    try {
                        String back = String.valueOf(results);

                        Log.e(TAG, "素材点赞请求结果:" + back);

                        Result resultData = MyGson.fromJson(back, Result.class);
                        Toast.makeText(activity, resultData.getMessage(), Toast.LENGTH_LONG).show();

                        // On code 0 the shown praise count rises by one, the integer sum coming
                        // first: praise 9 shows "10".
                        if (resultData.getCode() == 0) {

                            holderView.praise.setText(praise + 1 + "");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskFailed() {
                    Toast.makeText(activity, "数据加载失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void OnTaskBegin() {

                }

                @Override
                public void OnTaskCancle() {

                }

            }, mHelper);

            // Sends 1 and the news id, passed by position.
            mHandler.execute(1, newsId);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
