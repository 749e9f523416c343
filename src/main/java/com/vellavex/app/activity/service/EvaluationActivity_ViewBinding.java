/*
 * Connects EvaluationActivity's annotated fields and its submit-button handler to views found
 * under a source view, and undoes this on unbind. The one-argument constructor searches the
 * window's decor view, so the content view must already be set. The activity itself binds with its
 * inflated view through the two-argument form.
 */
package com.vellavex.app.activity.service;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class EvaluationActivity_ViewBinding implements Unbinder {
  private EvaluationActivity target;

  private View subBtnView;

  public EvaluationActivity_ViewBinding(EvaluationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EvaluationActivity_ViewBinding(final EvaluationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source, and the message names the field, so the
    // failing binding can be told apart.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.talk_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.talk_content, "field 'content'", EditText.class);
    target.picListView = Utils.findRequiredViewAsType(source, R.id.gallery_list_view, "field 'picListView'", RecyclerView.class);
    target.attitude = Utils.findRequiredViewAsType(source, R.id.score_attitude, "field 'attitude'", SimpleRatingBar.class);
    target.enviroment = Utils.findRequiredViewAsType(source, R.id.score_enviroment, "field 'enviroment'", SimpleRatingBar.class);
    target.service = Utils.findRequiredViewAsType(source, R.id.score_service, "field 'service'", SimpleRatingBar.class);
    view = Utils.findRequiredView(source, R.id.sub_btn, "method 'onClick'");
    // Kept so that unbind can detach the listener, since the activity has no field for this
    // button.
    subBtnView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in the same burst before it
    // re-enables itself, so a rapid double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EvaluationActivity target = this.target;
    // A second unbind throws, because the target reference is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.title = null;
    target.content = null;
    target.picListView = null;
    target.attitude = null;
    target.enviroment = null;
    target.service = null;

    subBtnView.setOnClickListener(null);
    subBtnView = null;
  }
}
