/*
 * Binds a list of ChatMessage objects into one shared row layout and arranges each row at bind
 * time. getComMeg decides whether the bubble sits on the left or the right, getType chooses
 * between text and picture, and getSendAble flags failed sends. For pictures, the message text
 * itself is the image source. Text containing the "qiniu/" marker is treated as a media id that
 * must first be resolved to a URL over HTTP. A tag on the picture view, set before the request and
 * checked on reply, stops a late reply from drawing into a row that has since been rebound.
 */
package com.vellavex.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.DensityUtil;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.entity.ChatMessage;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.ChatTextView;

import java.util.LinkedList;
import java.util.Map;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
  private LinkedList<ChatMessage> datas;
  private Activity context;
  private LayoutInflater layoutInflater;
  /**
   * Applied only to the avatar load. The launcher icon shows both while loading and when loading
   * fails.
   */
  RequestOptions options = new RequestOptions()
          .placeholder(R.mipmap.ic_launcher)
          .error(R.mipmap.ic_launcher);

  public ChatAdapter(Activity context, LinkedList<ChatMessage> datas) {
    this.context = context;
    this.datas = datas;
    this.layoutInflater = LayoutInflater.from(context);
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout msg_layout;
    RelativeLayout photo_layout;
    TextView time;
    ImageView userPhoto;
    ChatTextView message;
    TextView status;
    LinearLayout messageLayout;
    ImageView pic;

    public ViewHolder(View ItemView) {
      super(ItemView);
      msg_layout = ItemView.findViewById(R.id.message_layout_leftcontainer);
      photo_layout = ItemView.findViewById(R.id.message_layout_rightcontainer);
      time = ItemView.findViewById(R.id.message_timestamp_htv_time);
      userPhoto = ItemView.findViewById(R.id.message_iv_userphoto);
      message = ItemView.findViewById(R.id.message_tv_content);
      status = ItemView.findViewById(R.id.message_htv_status);
      messageLayout = ItemView.findViewById(R.id.message_layout);
      pic = ItemView.findViewById(R.id.message_pic);
    }
  }

  /**
   * All rows use the same template whatever the message, because onBindViewHolder does all the
   * positioning.
   */
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View convertView = layoutInflater.inflate(R.layout.message_send_template, viewGroup, false);
    return new ViewHolder(convertView);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder myViewHolder, int position) {
    // Any exception while binding is printed and the row is left partly updated.
    try {
      ChatMessage chatMessage = datas.get(position);
      Log.e("ChatAdapter:", "ChatAdapter: " + chatMessage.getMessage());
      Glide.with(context).load(chatMessage.getPicUrl()).apply(options).into(myViewHolder.userPhoto);
      myViewHolder.message.setText(chatMessage.getMessage());
      // A sendAble of 0 shows the failure label. Any other value hides the status view.
      if (chatMessage.getSendAble() == 0) {
        myViewHolder.status.setText("发送失败");
        myViewHolder.status.setVisibility(View.VISIBLE);
      } else myViewHolder.status.setVisibility(View.GONE);
      // Type 1 shows only the picture and type 0 shows only the text. Any other type hides both.
      myViewHolder.pic.setVisibility(chatMessage.getType() == 1 ? View.VISIBLE : View.GONE);
      myViewHolder.message.setVisibility(chatMessage.getType() == 0 ? View.VISIBLE : View.GONE);
      // comMeg 1 puts the avatar at the parent's left with a 10dp right margin, places the bubble
      // to its right, and uses dark text on a white bubble. Other values mirror this, with white
      // text on a theme-colored bubble.
      if (chatMessage.getComMeg() == 1) {
        // 显示在左侧
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // New LayoutParams are built on each bind so rules from a recycled row's earlier side do
        // not carry over. For example, a RIGHT_OF left behind would clash with LEFT_OF.
        textLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.message_layout_rightcontainer);
        myViewHolder.msg_layout.setLayoutParams(textLayoutParams);
        RelativeLayout.LayoutParams photoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        photoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // dip2px turns 10dp into pixels for the current screen density.
        photoLayoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 10f), 0);
        myViewHolder.photo_layout.setLayoutParams(photoLayoutParams);
        myViewHolder.message.setTextColor(context.getResources().getColor(R.color.colorText));
        myViewHolder.messageLayout.setBackgroundResource(R.drawable.background_corners_white_cicle);
      } else {
        // 显示在右侧
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.message_layout_rightcontainer);
        myViewHolder.msg_layout.setLayoutParams(textLayoutParams);
        RelativeLayout.LayoutParams photoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        photoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        photoLayoutParams.setMargins(DensityUtil.dip2px(context, 10f), 0, 0, 0);
        myViewHolder.photo_layout.setLayoutParams(photoLayoutParams);
        myViewHolder.message.setTextColor(context.getResources().getColor(R.color.colorWhite));
        myViewHolder.messageLayout.setBackgroundResource(R.drawable.background_corners_theme_cicle);
      }
      Log.e("什么鬼", "onBindViewHolder: " + MyGson.toJson(chatMessage));
      // Clearing the tag invalidates any lookup still pending for the message this view showed
      // before, because its reply will no longer match.
      myViewHolder.pic.setTag(R.id.message_pic, null);
      // Both paths run for every message, text ones included. The picture view is simply hidden
      // unless the type is 1.
      if (chatMessage.getMessage().contains("qiniu/"))
        showJpushUrl(chatMessage.getMessage(), myViewHolder.pic);
      else Glide.with(context).load(chatMessage.getMessage()).into(myViewHolder.pic);
      Log.e("聊天", "onBindViewHolder: 我感觉很无辜");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public int getItemCount() {
    return datas.size();
  }

  /**
   * Ids equal positions, so they change whenever messages are inserted or removed before a row.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  //获取极光聊天信息图片真实下载地址
  public void showJpushUrl(String mediaId, ImageView pic) {
    // Stores mediaId as the view's tag, then runs an AsyncTaskHandler over a GET_JPUSH_MEDIA
    // request with mediaId as its argument. Begin, failure and cancel are ignored, so on error the
    // picture simply stays as it was.
    try {
      pic.setTag(R.id.message_pic, mediaId);
      HttpTaskHelperImpl mediaHelper = new HttpTaskHelperImpl(HttpConfig.GET_JPUSH_MEDIA);
      AsyncTaskHandler mediaHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
        @Override
        public void OnTaskBegin() {
        }

        @Override
        public void OnTaskFailed() {
        }

        @Override
        public void OnTaskCancle() {
        }


        // A reply loads the picture only when it parses as a Result with code 0, carries data, and
        // the view's tag still equals this mediaId. The image URL comes from the data map's "url".
        @Override
        public void OnTaskComplete(String result) {
          try {
            Result response = MyGson.fromJson(String.valueOf(result), Result.class);
            if (response.getCode() == 0) {
              // If the row was rebound to another message while the request ran, its tag no longer
              // matches and the result is dropped.
              if (response.getData() != null && mediaId.equals(pic.getTag(R.id.message_pic))) {
                Map item = (Map) response.getData();
                Glide.with(context).load(item.get("url").toString()).into(pic);
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }, mediaHelper);
      mediaHandler.execute(mediaId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
