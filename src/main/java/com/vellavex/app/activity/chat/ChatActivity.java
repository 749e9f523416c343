/*
 * Runs a one-to-one chat screen on the JMessage IM client between the logged-in account and the
 * peer whose JSON arrives in the "member" intent extra. onCreate calls initData, initTopBar,
 * initView and initMessage in that order; initMessage logs in, opens or creates the single
 * conversation and loads the newest page of history. Outgoing text and images are appended to the
 * shared chatMessages list only inside their send-complete callbacks. Incoming messages are
 * appended through modifyMessage, which also beeps and vibrates. For doctor chats, onResume
 * fetches an IM record whose endTime gates sending, and a paid-consultation dialog can lead to a
 * payment screen.
 */
package com.vellavex.app.activity.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.ChatAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.entity.ChatMessage;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;
import com.vellavex.app.widgets.CustomDialog;
import com.vellavex.app.widgets.EmoteInputView;
import com.vellavex.app.widgets.EmoticonsEditText;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 医生聊天
 */

public class ChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, TextWatcher, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Tag used by every log call in this activity.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Set true in initData and cleared in onDestroy only while this instance is still the one
     * registered on the application, so a newer chat screen keeps it true.
     */
    public static boolean ChatActivityIsStart;
    /**
     * Parsed from the "member" extra; the code reads its memberName, member (peer IM username),
     * price and serial keys. Being static, each new chat screen's initData overwrites it for all
     * instances.
     */
    private static Map<String, Object> personal;
    @BindView(R.id.chat_more_option)
    ImageView mIvOptionMore; //打开+号输入框，默认存在
    @BindView(R.id.chat_emote)
    ImageButton mIbTextDitorEmote; //打开表情输入框，默认不存在
    @BindView(R.id.chat_plus)
    ImageButton mIbTextDitorPlus; //打开图片输入狂，默认不存在
    @BindView(R.id.chat_key_editor)
    ImageButton mIbTextDitorKeyBoard; //开启输入框，默认不存在
    @BindView(R.id.chat_send)
    Button mBtnTextDitorSend; //发送按钮
    @BindView(R.id.chat_inpuText)
    EmoticonsEditText mEetTextDitorEditer; //输入框

    @BindView(R.id.chat_list_view)
    RecyclerView mChatListView; //消息主列表
    @BindView(R.id.chat_eiv_inputview)
    EmoteInputView mInputView;  //底部表情输入框
    @BindView(R.id.chat_eiv_plus)
    GridView mEitorPlusView;   //底部+号输入屏


    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * True only after a pull-down refresh; getChatMsg skips scrolling to the bottom when it is
     * set, and finishRefreh uses it to choose which indicator to stop. It starts false, so the
     * first history load scrolls to the newest message.
     */
    private boolean pullFlag = false;
    /**
     * Kept oldest first: history pages are put at the front and sent or received messages at the
     * end. Its size also serves as the paging offset in getChatMsg, and it is the list handed to
     * ChatAdapter in initView.
     */
    private LinkedList<ChatMessage> chatMessages = new LinkedList<>();
    private ChatAdapter chatAdapter;
    /**
     * Replaced in initData by the login principal; its "serial" is used as this side's IM username
     * for login and to tell own messages from the peer's.
     */
    private Map<String, Object> member = new HashMap<>();


    /**
     * Stays null until the login callback in initMessage sets it, so the send methods and
     * getChatMsg all check for null first.
     */
    private Conversation conversation;//极光聊天会话

    /**
     * Static so the static playBeepSoundAndVibrate can reach the player and an application
     * context; initBeepSound builds the player only while it is null, so it is shared by later
     * chat screens.
     */
    private static MediaPlayer mediaPlayer;
    private static Context mContext;
    /**
     * Left and right volume for the message beep, and vibration length in milliseconds.
     */
    private static final float BEEP_VOLUME = 0.50f;
    private static final long VIBRATE_DURATION = 200L;

    private static boolean playBeep;
    private static boolean vibrate;

    /**
     * Read from the "isDoctor" extra with default 0; the value 1 makes every onResume call
     * getMyDoctorIm.
     */
    private int isDoctor = 0;
    /**
     * Null until getMyDoctorIm gets result code 0; once set, its "endTime" is checked before each
     * text send.
     */
    private Map imData = null;


    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated by hand and bound with ButterKnife before setContentView, so the
        // bound fields are ready when the init methods run.
        View view = LayoutInflater.from(ChatActivity.this).inflate(R.layout.activity_chat, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        QMUIStatusBarHelper.translucent(this);// 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        Log.e(TAG, "启动聊天界面");
        // initData must run first, because initTopBar reads personal and initMessage reads member
        // and personal. initView must also run before initMessage, so the adapter exists when
        // getChatMsg notifies it.
        initData();
        initTopBar();
        initView();
        initMessage();
    }

    private void initTopBar() {
        // The back button closes the screen with a slide-out-right animation.
        QMUIAlphaImageButton button = mTopBar.addLeftImageButton(R.mipmap.back_w, 0);
        button.setScaleType(ImageView.ScaleType.CENTER_CROP);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
            }
        });
        mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
        // The title is the peer's memberName; toString throws if that key is missing.
        mTopBar.setTitle(personal.get("memberName").toString()).setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * 初始化聊天消息
     */
    public void initMessage() {
        // Logs in with this side's serial as the username.
        Log.e(TAG, "initMessage: " + member.get("serial").toString() + "=" + personal.get("member").toString());
        // The callback ignores the result code, so the conversation lookup and history load run
        // whatever the login outcome.
        JMessageClient.login(member.get("serial").toString(), "YOUR_JMESSAGE_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                // 初始化会话信息
                conversation = JMessageClient.getSingleConversation(personal.get("member").toString());
                // If no local conversation with the peer's username exists, one is created, so
                // later sends have a target.
                if (conversation == null) {  // 不存在，则创建会话
                    conversation = Conversation.createSingleConversation(personal.get("member").toString());
                }
                Log.e(TAG, "initMessage: " + conversation);
                getChatMsg();
            }
        });
    }

    /**
     * 发送文本类型消息体
     *
     * @param getMsgContent
     */
    public void sendMessage(final String getMsgContent) {
        // Any exception while building or sending is printed and swallowed, so the caller gets no
        // signal of failure.
        try {
            final TextContent content;
            Message sendMessage;   //创建的消息实体
            Log.e(TAG, "sendMessage: " + getMsgContent);

            // Covers taps made before the login callback has set the conversation.
            if (conversation == null) {
                ToolsUtil.displayToast("对方已离线，您无法发送消息！", ChatActivity.this);
                return;
            }

            content = new TextContent(getMsgContent);// 创建文字消息
            sendMessage = conversation.createSendMessage(content);  //创建的消息实体
            // The message appears in the list only when this callback fires, after the send
            // attempt ends. sendAble records 1 for response code 0 and 0 otherwise, and comMeg 0
            // marks it as this side's message, as in getChatMsg.
            sendMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                    Log.e(TAG, "gotResult:消息发送 " + responseCode);

                    ChatMessage chat = new ChatMessage();

                    chat.setMessage(getMsgContent);
                    chat.setDate(DataTransferUtil.getChatTime(sendMessage.getCreateTime()));
                    chat.setName(sendMessage.getFromUser().getNickname());
                    chat.setPicUrl(sendMessage.getFromUser().getAvatar());  //头像需要再调整
                    chat.setComMeg(0);
                    chat.setSendAble((responseCode == 0) ? 1 : 0);
                    chat.setType(0);
                    chatMessages.addLast(chat);
                    chatAdapter.notifyDataSetChanged();
                    // Every append in this class scrolls to the list size, so the newest entry
                    // comes into view.
                    mChatListView.smoothScrollToPosition(chatMessages.size());
                }
            });
            // The message is not kept for the peer while offline, and a read receipt is requested.
            MessageSendingOptions options = new MessageSendingOptions();
            options.setRetainOffline(false);   //消息离线不保存
            options.setNeedReadReceipt(true);    //发送需要已读回执的消息
            JMessageClient.sendMessage(sendMessage, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送图片类型消息体
     *
     * @param getMsgContent
     */
    public void sendPicMessage(final String getMsgContent) {
        try {
            Message sendMessage;   //创建的消息实体
            Log.e(TAG, "sendMessage: " + getMsgContent);

            if (conversation == null) {
                ToolsUtil.displayToast("对方已离线，您无法发送消息！", ChatActivity.this);
                return;
            }
            // The path comes from the Matisse picker result in onActivityResult and is wrapped as
            // a File for an image message.
            sendMessage = conversation.createSendImageMessage(new File(getMsgContent));
            sendMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {

                    Log.e(TAG, "gotResult:消息发送 " + responseCode);

                    ChatMessage chat = new ChatMessage();

                    // The local file path is stored as the message body, and type 1 marks it for
                    // the adapter as an image.
                    chat.setMessage(getMsgContent);
                    chat.setDate(DataTransferUtil.getChatTime(sendMessage.getCreateTime()));
                    chat.setName(sendMessage.getFromUser().getNickname());
                    chat.setPicUrl(sendMessage.getFromUser().getAvatar());  //头像需要再调整
                    chat.setComMeg(0);
                    chat.setSendAble((responseCode == 0) ? 1 : 0);
                    chat.setType(1);    //这里设置type为1则是图片类型
                    chatMessages.addLast(chat);
                    chatAdapter.notifyDataSetChanged();
                    mChatListView.smoothScrollToPosition(chatMessages.size());
                }
            });
            MessageSendingOptions options = new MessageSendingOptions();
            options.setRetainOffline(false);   //消息离线不保存
            options.setNeedReadReceipt(true);    //发送需要已读回执的消息
            JMessageClient.sendMessage(sendMessage, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initData() {
        // Registers this instance on the application; onDestroy clears it only if it is still this
        // instance.
        mBaseApplication.chatActivity = this;
        member = mBaseApplication.getLoginAccount().getPrincipal();
        // Runs before mContext is set, which works because initBeepSound does not use mContext.
        initBeepSound();
        mContext = this.getApplicationContext();
        ChatActivityIsStart = true;
        // The "member" extra is JSON turned into the map that the top bar, login, sending and the
        // dialog read.
        personal = MyGson.fromJson(getIntent().getStringExtra("member"));
        Log.e(TAG, "initData: " + getIntent().getStringExtra("member"));
    }

    protected void initView() {
        Intent intent = getIntent();
        isDoctor = intent.getIntExtra("isDoctor", 0);
        mChatListView.setLayoutManager(new LinearLayoutManager(ChatActivity.this));
        refreshLayout.setOnRefreshListener(this);
        // Load-more is switched off, so older history is paged only through pull-down onRefresh;
        // onLoadMore stays wired but is not triggered here.
        refreshLayout.setEnableLoadMore(false);



        mIbTextDitorKeyBoard.setOnClickListener(this);
        mIbTextDitorPlus.setOnClickListener(this);
        mIbTextDitorEmote.setOnClickListener(this);
        mBtnTextDitorSend.setOnClickListener(this);
        mIvOptionMore.setOnClickListener(this);
        mEetTextDitorEditer.addTextChangedListener(this);
        mEetTextDitorEditer.setOnTouchListener(this);
        mInputView.setEditText(mEetTextDitorEditer);

        //选择照片
        final int icno[] = {R.mipmap.plus_photo};
        final String name[] = {"图片"};
        LinkedList<HashMap<String, Object>> meumList = new LinkedList<>();
        for (int i = 0; i < icno.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ItemImage", icno[i]);
            map.put("ItemText", name[i]);
            meumList.add(map);
        }
        //SimpleAdapter数组适配器
        SimpleAdapter mAdapter = new SimpleAdapter(this, meumList,
                R.layout.activity_plus_gridview_item,
                new String[]{"ItemImage", "ItemText"}, new int[]{R.id.gridview_img, R.id.gridview_text});
        // SimpleAdapter maps ItemImage to gridview_img and ItemText to gridview_text in each grid
        // cell.
        mEitorPlusView.setAdapter(mAdapter);
        mEitorPlusView.setOnItemClickListener(this);

        // The adapter is built on chatMessages before any history is loaded; later changes reach
        // it through notifyDataSetChanged.
        chatAdapter = new ChatAdapter(this, chatMessages);
        mChatListView.setAdapter(chatAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e(TAG, "onItemClick: " + position);
        //发送图片
        ToolsUtil.chooicePic(ChatActivity.this.activity, 923, 1);
        hideKeyBoard();
    }

    /*=========================
	 * 	         监听类
	 ========================*/
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty editor shows the plus icon and hides Send; any text does the reverse.
        if (TextUtils.isEmpty(s)) {
            mIvOptionMore.setVisibility(View.VISIBLE);
            mBtnTextDitorSend.setVisibility(View.GONE);
        } else {
            mIvOptionMore.setVisibility(View.GONE);
            mBtnTextDitorSend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the editor restores the emote button and hides the emoji panel. Returning false
        // lets the edit text still handle the touch itself.
        mIbTextDitorKeyBoard.setVisibility(View.GONE);
        mIbTextDitorEmote.setVisibility(View.VISIBLE);
        mInputView.setVisibility(View.GONE);
        return false;
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pullFlag = true;    //表示下拉刷新
        getChatMsg();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pullFlag = false;    //表示上拉刷新
        getChatMsg();
    }

    /**
     * Stops the refresh indicator after a pull-down and the load-more indicator otherwise, based
     * on pullFlag.
     */
    public void finishRefreh() {
        if (pullFlag) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gIvGoBack:
                ChatActivity.this.finish();
                break;
            case R.id.chat_emote:
                //打开或关闭 表情编辑框，并影藏加号图片编辑框，并弹出键盘
                mIbTextDitorKeyBoard.setVisibility(View.VISIBLE);
                mIbTextDitorEmote.setVisibility(View.GONE);
                mEetTextDitorEditer.requestFocus();
                if (mInputView.isShown()) {    //试图显现
                    hideKeyBoard();
                } else {
                    hideKeyBoard();
                    mInputView.setVisibility(View.VISIBLE);
                    mEitorPlusView.setVisibility(View.GONE);
                }

                break;
            case R.id.chat_plus:
                //打开或关闭 图片编辑框，并影藏表情编辑框，并弹出键盘
                mIbTextDitorKeyBoard.setVisibility(View.VISIBLE);
                mIbTextDitorPlus.setVisibility(View.GONE);
                mIbTextDitorEmote.setVisibility(View.VISIBLE);

                mEetTextDitorEditer.requestFocus();
                if (mEitorPlusView.isShown()) {    //试图显现
                    hideKeyBoard();
                } else {
                    hideKeyBoard();
                    mEitorPlusView.setVisibility(View.VISIBLE);
                    mInputView.setVisibility(View.GONE);
                }

                break;
            case R.id.chat_key_editor:  //输入框点击事件
                mIbTextDitorKeyBoard.setVisibility(View.GONE);
                mIbTextDitorEmote.setVisibility(View.VISIBLE);
                showKeyBoard();
                break;
            case R.id.chat_send:  //聊天内容发送

                // Timestamps in this format have fixed width with the most significant fields
                // first, so string comparison orders them by time. From endTime onward the send is
                // stopped, the text stays in the editor, and showDialog runs.
                if(imData!=null){
                    String date = DataTransferUtil.getDate("yyyy-MM-dd HH:mm:ss");
                    if(date.compareTo(imData.get("endTime").toString())>=0){
                        showDialog();
                        return;
                    }
                }
                // The trim check blocks whitespace-only input, but sendMessageIfNotNull then sends
                // the untrimmed text.
                if (!TextUtils.isEmpty(mEetTextDitorEditer.getText().toString().trim())) {
                    sendMessageIfNotNull();
                    hideKeyBoard();
                    mInputView.setVisibility(View.GONE);
                    mEitorPlusView.setVisibility(View.GONE);
                }
                break;
            case R.id.chat_more_option:    //如果工具栏改变，则表情输入面板隐藏
                // Toggles the plus grid; opening it also hides the emoji panel so only one bottom
                // panel shows.
                if (mEitorPlusView.getVisibility() == View.VISIBLE) {
                    mEitorPlusView.setVisibility(View.GONE);
                } else {
                    mInputView.setVisibility(View.GONE);
                    mEitorPlusView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 消息发送判断
     */
    private void sendMessageIfNotNull() {
        // Sends the current text and then clears the editor. Clearing fires onTextChanged, which
        // brings back the plus icon and hides Send.
        if (mEetTextDitorEditer.getText().length() >= 1) {
            sendMessage(mEetTextDitorEditer.getText().toString());
            mEetTextDitorEditer.setText(null);
        }
    }


    /*=========================
     	 * 	         隐藏软键盘
     	 ========================*/
    private void hideKeyBoard() {
        Log.e(TAG, "hideKeyBoard: " + getCurrentFocus());
        // With no focused view there is no window token to use, so nothing is hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showKeyBoard() {
        // The emoji panel is hidden first so it does not sit under the soft keyboard.
        if (mInputView.isShown()) {
            mInputView.setVisibility(View.GONE);
        }
        mEetTextDitorEditer.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEetTextDitorEditer, 0);

    }

    private void getChatMsg() {
        if (conversation == null)
            return;
        // The offset is the number of messages already listed, and 15 are fetched. For example,
        // after a first page of 15 a refresh asks from offset 15 for the next 15 older ones.
        // Messages appended by sending or receiving also raise this offset.
        List<Message> messages = conversation.getMessagesFromNewest(chatMessages.size(), 15); //从最后面开始分页下拉
        for (Message m : messages) {
            // The content object is turned into JSON and back into a Map so "text" and
            // "localThumbnailPath" can be read without casting per content type; a missing text
            // becomes "".
            Map chatMap = MyGson.fromJson(MyGson.toJson(m.getContent()));
            ChatMessage chat = new ChatMessage();
            chat.setMessage(chatMap.get("text") == null ? "" : chatMap.get("text").toString());
            // Image messages replace the text with the local thumbnail path and get type 1; every
            // other type keeps the text and the default type.
            if (m.getContentType() == ContentType.image) {
                chat.setMessage(chatMap.get("localThumbnailPath") == null ? "" : chatMap.get("localThumbnailPath").toString());
                chat.setType(1);
            }
            chat.setDate(DataTransferUtil.getChatTime(m.getCreateTime()));
            chat.setName(m.getFromUser().getNickname());
            chat.setPicUrl(m.getFromUser().getAvatar());
            // comMeg is 0 when the sender's username equals this side's serial and 1 otherwise.
            chat.setComMeg(member.get("serial").toString().equals(m.getFromUser().getUserName()) ? 0 : 1);
            // Only a status named send_fail marks the entry unsent; every other status counts as
            // sent.
            chat.setSendAble("send_fail".equals(m.getStatus().name()) ? 0 : 1);
            // Each message goes to the front, so if the page comes newest first, the oldest one
            // ends at index 0 and the list stays oldest first.
            chatMessages.addFirst(chat);
            Log.e(TAG, m.getStatus().name() + " getChatMsg: " + MyGson.toJson(chat));
        }
        Log.e(TAG, "getChatMsg: " + chatMessages.size());
        chatAdapter.notifyDataSetChanged();
        // After a pull-down the view is not pushed to the bottom, so the older messages just
        // loaded stay in view.
        if (!pullFlag) {
            mChatListView.smoothScrollToPosition(chatMessages.size());
        }
        finishRefreh();
    }

    /**
     * 初始化声效
     */
    private void initBeepSound() {
        // Both flags are forced true here, so the player is built whenever none exists yet and
        // vibration is always enabled.
        playBeep = true;
        vibrate = true;
        if (playBeep && mediaPlayer == null) {
            // Lets the volume keys control the music stream that the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The raw resource is opened as a descriptor with an offset and length, which
            // setDataSource needs to play a slice of the package file.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.msg);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On an IOException the player is dropped, so playBeepSoundAndVibrate then skips
                // the sound but still vibrates.
                mediaPlayer = null;
            }
        }
        Log.e(TAG, "initBeepSound: " + mediaPlayer);
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Static, so it uses the static player and mContext; mContext must have been set by initData
     * before this runs.
     */
    private static void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public void modifyMessage(Message mg, ChatActivity activity) {
        Log.e(TAG, "modifyMessage: " + mg);
        // Ignores any message whose sender is not the current peer, judged by the static personal
        // map.
        if (!personal.get("member").toString().equals(mg.getFromUser().getUserName())) {
            return;
        }
        Map chatMap = MyGson.fromJson(MyGson.toJson(mg.getContent()));
        String content = "";
        int msgType = 0;
        // Text content is read without a null check; image content uses the thumbnail path or "".
        // Any other type gets an empty body with type 0.
        if (mg.getContentType() == ContentType.text)
            content = chatMap.get("text").toString();
        else if (mg.getContentType() == ContentType.image) {
            content = chatMap.get("localThumbnailPath") == null ? "" : chatMap.get("localThumbnailPath").toString();
            msgType = 1;
        }

        ChatMessage chat = new ChatMessage();
        chat.setMessage(content);
        chat.setDate(DataTransferUtil.getChatTime(mg.getCreateTime()));
        chat.setName(mg.getFromUser().getNickname());
        chat.setPicUrl(mg.getFromUser().getAvatar());  //头像需要再调整
        // Incoming messages are always marked as the peer's (comMeg 1) and as sent.
        chat.setComMeg(1);
        chat.setSendAble(1);
        chat.setType(msgType);    //type为1则是图片类型，0为文本类型
        Log.e(TAG, "modifyMessage: " + chat);
        // Writes to the list, adapter and view of the passed activity rather than to this
        // instance's fields.
        activity.chatMessages.addLast(chat);
        activity.chatAdapter.notifyDataSetChanged();
        activity.mChatListView.smoothScrollToPosition(activity.chatMessages.size());
        Log.e(TAG, "modifyMessage:刷新完成 ");
        playBeepSoundAndVibrate();
    }

    @Override
    protected void onDestroy() {
        // If another chat screen has registered itself since, this one leaves the registration and
        // the flag alone.
        if (mBaseApplication.chatActivity == this) {
            mBaseApplication.chatActivity = null;
            ChatActivityIsStart = false;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The IM record is fetched again on every resume, so imData picks up changes after
        // returning from the payment screen.
        if (isDoctor == 1)
            getMyDoctorIm();
    }

    public void showDialog(){
        // Shown only when the peer's price parses to more than zero; at price 0 nothing happens,
        // so a blocked send gives no feedback.
        if(Float.valueOf(personal.get("price").toString())>0){
            CustomDialog.Builder builder = new CustomDialog.Builder(ChatActivity.this);
            builder.setMessage("在线咨询需要付费才能进行哦？");
            builder.setTitle("温馨提示");
            builder.setPositiveButton("继续付费",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            // Adds a "brief" entry to the shared personal map before sending it as
                            // JSON in the "personal" extra.
                            mIntent = new Intent(ChatActivity.this,
                                    ChatPayActivity.class);
                            personal.put("brief","15分钟聊天时间");
                            mIntent.putExtra("personal", MyGson.toJson(personal));
                            ToolsUtil.showActivity(ChatActivity.this,
                                    mIntent);
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            // Declining payment closes the chat screen.
                            finish();
                        }
                    });
            builder.create().show();
        }
    }


    public void getMyDoctorIm() {

        // Requests the GET_DOCTOR_IM endpoint, passing the peer's serial as the task argument.
        HttpTaskHelperImpl httpTaskImpl = new HttpTaskHelperImpl(HttpConfig.GET_DOCTOR_IM);
        AsyncTaskHandler handler = new AsyncTaskHandler(new AsyncTaskCallback() {
            @Override
            public void OnTaskComplete(String data) {
                try {
                    String rurString = String.valueOf(data);
                    Log.e(TAG, "获取医生聊天记录请求结果:" + rurString);

                    Result rt = MyGson.fromJson(rurString, Result.class);
                    // Code 0 stores the returned data as imData; any other code shows the payment
                    // dialog. Failed or cancelled tasks leave imData unchanged.
                    if (rt.getCode()==0) {
                        imData = (Map) rt.getData();
                    }else{
                        showDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnTaskFailed() {
            }

            @Override
            public void OnTaskCancle() {
            }

            @Override
            public void OnTaskBegin() {
            }
        }, httpTaskImpl);
        handler.execute(personal.get("serial").toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the picker's request code; a null data intent is ignored, and only the first
        // selected path is sent.
        if (requestCode == 923 && data != null) {

            List<String> mSelected = Matisse.obtainPathResult(data);
            Log.e(TAG, "onActivityResult: 我选择的图片" + MyGson.toJson(mSelected));
            sendPicMessage(mSelected.get(0));

        }
    }

}
