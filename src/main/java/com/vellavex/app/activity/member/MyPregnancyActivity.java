/*
 * Lists, adds, edits and deletes body-measurement records either for a pregnancy (no child extra)
 * or for a child named by the child extra, paging them from the server into recordDatas. onCreate
 * reads the intent, works out the reference date the adapter needs, builds the list, then fetches
 * the first page. Pull-to-refresh and load-more both reuse httpData, with pullFlag choosing
 * between replacing and appending. Tapping a row or the add button rebuilds a popup form through
 * intRecordView, whose content depends on edit and index, so both must be set before showPopup.
 * Save and delete tasks patch recordDatas in place and end the refresh indicators through
 * finishRefreh.
 */
package com.vellavex.app.activity.member;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.ToolsUtil;
import com.vellavex.app.adapter.MyPregnancyAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.http.HttpConfig;
import com.vellavex.app.http.HttpTaskHelperImpl;
import com.vellavex.app.http.Result;
import com.vellavex.app.http.task.AsyncTaskCallback;
import com.vellavex.app.http.task.AsyncTaskHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyPregnancyActivity extends BaseActivity implements OnRefreshListener,
    OnLoadMoreListener {

  @BindView(R.id.parent)
  RelativeLayout parent;

  @BindView(R.id.topbar)
  QMUITopBarLayout mTopBar;

  @BindView(R.id.refreshLayout)
  RefreshLayout refreshLayout;

  @BindView(R.id.record_list_view)
  RecyclerView recordListView;

  @BindView(R.id.none_data)
  RelativeLayout noneData;

  private MyPregnancyAdapter recordListAdaper;

  private TextView popTitle;
  private EditText circumference;
  private EditText weight;
  private EditText height;
  private LinearLayout removeBox;
  private QMUIPopup recordPopup;
  private boolean edit;

  private String TAG = this.getClass().getSimpleName();

  /**
   * Also decides which indicator finishRefreh stops, and keeps the value left by the last list
   * fetch.
   */
  private boolean pullFlag = true; //true为下拉刷新，false为上拉加载更多
  /**
   * Handed to the adapter by reference, so changes here appear after notifyDataSetChanged.
   */
  private LinkedList<Map> recordDatas = new LinkedList<>();

  /**
   * Position of the row being edited; read by intRecordView and copied by subData when a save is
   * sent.
   */
  private int index = 0;
  /**
   * Null selects pregnancy mode; otherwise it is sent as the owner of every request and compared
   * with the serial of the app-wide fetus map.
   */
  private String child = null;
  private String childBirth = "";
  /**
   * Serial of the record being edited, or empty for a new record; reset every time the form is
   * built.
   */
  private String serial = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View root = LayoutInflater.from(this).inflate(R.layout.activity_my_pregnancy, null);
    // Binding runs against the inflated root before it becomes the content view, so lookups do not
    // depend on the window.
    ButterKnife.bind(this,root);
    setContentView(root);
    QMUIStatusBarHelper.translucent(this);
    QMUIStatusBarHelper.setStatusBarLightMode(this);
    // getStringExtra yields null for a missing extra, so childBirth can end up null unless
    // initView fills it from the fetus map.
    child = getIntent().getStringExtra("child");
    childBirth = getIntent().getStringExtra("childBirth");
    initTopBar();
    initView();
    intRecordView();
    // Order matters: initView needs child and childBirth, the form built next sets popTitle and
    // the input fields, and the adapter must exist before httpData's callback notifies it.
    httpData();
  }

  private void initTopBar() {
    QMUIAlphaImageButton backbtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
    backbtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
    backbtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
      }
    });
    this.mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
    mTopBar.setTitle(child == null ? "孕期记录" : "记录成长");
  }

  private void initView() {
    Log.e(TAG, "initView: "+child);
    Map fetus = MyApplication.fetus;
    // Runs in pregnancy mode (child null) or when the open child is the app's current fetus.
    // If both dates exist, predictTime wins over lastEndure.
    if(fetus != null && (child == null || fetus.get("serial").toString().equals(child))){
      if(fetus.get("lastEndure") != null){
        childBirth = fetus.get("lastEndure").toString();
      }
      if(fetus.get("predictTime") != null){
        // 预产期前推280天
        childBirth = DataTransferUtil.getNextDay(-280,"yyyy-MM-dd",DataTransferUtil.string2Date("yyyy-MM-dd",fetus.get("predictTime").toString()));
      }
    }
    recordListView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter receives the reference date and a mode flag: 0 for pregnancy, 1 for a child.
    this.recordListAdaper = new MyPregnancyAdapter(this, this.recordDatas, childBirth,child == null ? 0 : 1);
    recordListView.setAdapter(recordListAdaper);
    recordListAdaper.setOnItemClickListener(new MyPregnancyAdapter.OnItemClickListener() {
      @Override
      public void onClick(int position) {
        // edit and index are set before showPopup because the form is prefilled from recordDatas
        // at index; the title is set afterwards since showPopup replaces popTitle with the new
        // form's view.
        edit = true;
        index = position;
        showPopup();
        popTitle.setText("编辑记录");
      }
    });
    this.refreshLayout.setOnRefreshListener(this);
    this.refreshLayout.setOnLoadMoreListener(this);
  }

  /**
   * Inflates a fresh form on each call and repoints the shared input fields at it. With edit true
   * it prefills from the row at index and takes that row's serial; otherwise serial is emptied so
   * the save becomes an add.
   */
  public View intRecordView() {
    View contentView = LayoutInflater.from(getBaseContext()).inflate(R.layout.popup_pregnancy,null,false);
    contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // recordPopup is read at click time, so this works once showPopup has stored the shown
        // popup.
        recordPopup.dismiss();
      }
    });
    popTitle = contentView.findViewById(R.id.title);
    Log.e(TAG, "intRecordView: "+popTitle );
    circumference = contentView.findViewById(R.id.circumference_input);
    weight = contentView.findViewById(R.id.weight_input);
    height = contentView.findViewById(R.id.height_input);

    removeBox = contentView.findViewById(R.id.remove_box);

    RelativeLayout circumferenceBox = contentView.findViewById(R.id.circumference_box);
    RelativeLayout heightBox = contentView.findViewById(R.id.height_box);

    // The pregnancy form asks for circumference and the child form for height; weight is asked for
    // in both.
    if(child == null){
      heightBox.setVisibility(View.GONE);
      circumferenceBox.setVisibility(View.VISIBLE);
    }else{
      heightBox.setVisibility(View.VISIBLE);
      circumferenceBox.setVisibility(View.GONE);
    }

    // This submit button shares its id with the screen's add button but lives in a separately
    // inflated tree, so it does not trigger onSubtnClick.
    contentView.findViewById(R.id.sub_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // This default message stays in child mode; pregnancy mode swaps it when weight or
        // circumference is blank, e.g. weight filled and circumference empty gives the
        // circumference-or-weight message and nothing is sent.
        String tip = "请填写身高或体重";
        boolean sub = false;
        if(child == null){
          if(StringUtils.isBlank(weight.getText().toString()) || StringUtils.isBlank(circumference.getText().toString()) ){
            tip = "请填写腹围或体重";
          }else{
            sub = true;
          }
        }else{
          if(StringUtils.isBlank(weight.getText().toString()) || StringUtils.isBlank(height.getText().toString()) ){
          }else{
            sub = true;
          }
        }
        if(sub){
          // All three fields are sent; the one hidden in the current mode carries whatever text
          // the form holds.
          subData(child == null ? "parent" : child, serial, height.getText().toString(),weight.getText().toString(), circumference.getText().toString());
          recordPopup.dismiss();
        }else{
          DisplayToast(tip);
        }
      }
    });
    // Shown only when the form is built for an edit; removeBox is toggled the same way below.
    contentView.findViewById(R.id.remove_btn).setVisibility(edit ? View.VISIBLE : View.GONE);
    contentView.findViewById(R.id.remove_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(edit){
          Map data = recordDatas.get(index);
          // removeData only builds the task; it is handed to the dialog helper unstarted, with the
          // row's serial, and its index is fixed now.
          ToolsUtil.showMessageNegativeDialog(MyPregnancyActivity.this, removeData(index),data.get("serial").toString());
        }
       // The popup closes whether or not the removal goes ahead.
       recordPopup.dismiss();
      }
    });
    if(edit){
      removeBox.setVisibility(View.VISIBLE);
      Map data = recordDatas.get(index);
      this.serial = data.get("serial").toString();
      weight.setText(data.get("weight") == null ? "" : data.get("weight").toString());
      height.setText(data.get("height") == null ? "" : data.get("height").toString());
      circumference.setText(data.get("circumference")==null ? "" : data.get("circumference").toString());
    }else{
      removeBox.setVisibility(View.GONE);
      this.serial = "";
    }
    return contentView;
  }
  /**
   * Each call builds a new form and a new popup anchored on parent, 250dp wide, with the
   * background dimmed; recordPopup then points at the newest one.
   */
  public void showPopup(){
    View view = intRecordView();
    recordPopup = QMUIPopups.popup(getBaseContext(),
        QMUIDisplayHelper.dp2px(getBaseContext(), 250))
        .preferredDirection(0)
        .view(view)
        .skinManager(QMUISkinManager.defaultInstance(getBaseContext()))
        .edgeProtection(QMUIDisplayHelper.dp2px(getBaseContext(), 0))
        .dimAmount(0.6f)
        .offsetX(QMUIDisplayHelper.dp2px(getBaseContext(), 20))
        .offsetYIfTop(QMUIDisplayHelper.dp2px(getBaseContext(), 5))
        .shadow(true)
        .arrow(true)
        .animStyle(3)
        .onDismiss(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
          }
        }).show(parent);
  }
  // 打开添加记录窗口
  @OnClick(R.id.sub_btn)
  public void onSubtnClick() {
    // edit must be false before showPopup so the form is built empty, with no serial and no remove
    // button.
    edit = false;
    showPopup();
    popTitle.setText("添加记录");
  }

  @Override
  public void onRefresh(RefreshLayout refreshlayout) {
    // pullFlag is set before httpData because both the request offset and the reply handling read
    // it.
    pullFlag = true;
    httpData();
  }

  @Override
  public void onLoadMore(RefreshLayout refreshlayout) {
    pullFlag = false;
    httpData();
  }

  /**
   * On refresh it also shows the empty-state view when no rows are held; on load-more it only
   * stops the footer. Save and delete replies call it too, using pullFlag as the last list fetch
   * left it.
   */
  public void finishRefreh(){
    if(pullFlag){
      this.noneData.setVisibility(this.recordDatas.size()>0 ? View.GONE : View.VISIBLE);
      this.refreshLayout.finishRefresh();
    }else{
      this.refreshLayout.finishLoadMore();
    }
  }
  public void httpData(){
    HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.GET_HEIGHT_WEIGHT);
    AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
      @Override
      public void OnTaskBegin() {
        Log.e(TAG, "OnTaskBegin: ");
      }
      @Override
      public void OnTaskComplete(String result) {
        try {
          Result rs = MyGson.fromJson(result, Result.class);
          // Any non-zero code leaves the list as it was; the finally block still stops the
          // indicator.
          if (rs.getCode()==0) {
            if(pullFlag){
              recordDatas.clear();
            }
            List<Map> datas = (List<Map>) rs.getData();
            // After the clear above a refresh becomes a replace; a load-more appends after the
            // rows already held.
            recordDatas.addAll(datas);
            recordListAdaper.notifyDataSetChanged();
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }finally {
          finishRefreh();
        }
      }
      @Override
      public void OnTaskCancle() {
        Log.e(TAG, "OnTaskCancle: ");
        finishRefreh();
      }
      @Override
      public void OnTaskFailed() {
        Log.e(TAG, "OnTaskFailed: ");
        finishRefreh();
      }
    }, taskHelper);
    // The offset is 0 on refresh or the current row count on load-more, e.g. with 30 rows held,
    // load-more sends 30 and the reply is appended.
    taskHandler.execute((child == null ? "parent" : child) ,pullFlag ? 0 : recordDatas.size(), 15);
  }
  /**
   * Returns the task without running it; on code 0 the row at the index captured here is removed
   * from the list.
   */
  public AsyncTaskHandler removeData(final int index){
    HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.REMOVE_HEIGHT_WEIGHT);
    AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
      @Override
      public void OnTaskBegin() {
        Log.e(TAG, "OnTaskBegin: ");
      }
      @Override
      public void OnTaskComplete(String result) {
        try {
          Result rs = MyGson.fromJson(result, Result.class);
          if (rs.getCode()==0) {
            recordDatas.remove(index);
            recordListAdaper.notifyDataSetChanged();
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }finally {
          finishRefreh();
        }
      }
      @Override
      public void OnTaskCancle() {
        Log.e(TAG, "OnTaskCancle: ");
        finishRefreh();
      }
      @Override
      public void OnTaskFailed() {
        Log.e(TAG, "OnTaskFailed: ");
        finishRefreh();
      }
    }, taskHelper);
    return taskHandler;
  }

  public void subData(final String parent,final String serial,final String height, final String weight, final String circumference){
    // Read now because the form can be reopened, changing edit and index, while the request is in
    // flight.
    final boolean isEdit = edit;
    final int editIndex = index;
    HttpTaskHelperImpl taskHelper = new HttpTaskHelperImpl(HttpConfig.SUB_HEIGHT_WEIGHT);
    AsyncTaskHandler taskHandler = new AsyncTaskHandler(new AsyncTaskCallback() {
      @Override
      public void OnTaskBegin() {
        Log.e(TAG, "OnTaskBegin: ");
      }
      @Override
      public void OnTaskComplete(String result) {
        try {
          Result rs = MyGson.fromJson(result, Result.class);
          // A success without data leaves the list untouched.
          if (rs.getCode()==0 && rs.getData() != null) {
            // edit and index are captured when the save is sent. An edit replaces that row, an
            // add appends at the end.
            if(isEdit){
              recordDatas.set(editIndex,(Map) rs.getData());
            }else{
              recordDatas.add((Map) rs.getData());
            }
            recordListAdaper.notifyDataSetChanged();
          }
        }catch (Exception ex){
          ex.printStackTrace();
        }finally {
          finishRefreh();
        }
      }
      @Override
      public void OnTaskCancle() {
        Log.e(TAG, "OnTaskCancle: ");
        finishRefreh();
      }
      @Override
      public void OnTaskFailed() {
        Log.e(TAG, "OnTaskFailed: ");
        finishRefreh();
      }
    }, taskHelper);
    // Arguments in order: owner ("parent" or the child serial), record serial (empty for an add),
    // height, weight, circumference.
    taskHandler.execute(parent,serial,height,weight,circumference);
  }
}
