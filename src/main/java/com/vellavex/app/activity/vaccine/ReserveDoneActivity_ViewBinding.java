/*
 * Connects ReserveDoneActivity to its layout. It fills the top bar, ten text views and seven edit
 * buttons by id, and routes each button's click through a debouncing listener to the activity's
 * matching handler. The button views are kept here so unbind can detach their listeners; unbind
 * may run only once, and it nulls every view field it set in the activity.
 */
package com.vellavex.app.activity.vaccine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

/**
 * A non-null target means the bindings are live; unbind sets it to null.
 */
public class ReserveDoneActivity_ViewBinding implements Unbinder {
  private ReserveDoneActivity target;

  private View modelEditClicked;

  private View businessEditClicked;

  private View priceEditClicked;

  private View numberEditClicked;

  private View unitEditClicked;

  private View doctorEditClicked;

  private View methodEditClicked;

  @UiThread
  public ReserveDoneActivity_ViewBinding(ReserveDoneActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's content view
    // must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReserveDoneActivity_ViewBinding(final ReserveDoneActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view's class differs; the quoted field
    // name appears in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.item_type, "field 'type'", TextView.class);
    target.model = Utils.findRequiredViewAsType(source, R.id.item_model, "field 'model'", TextView.class);
    target.business = Utils.findRequiredViewAsType(source, R.id.item_business, "field 'business'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'price'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.item_number, "field 'number'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.item_unit, "field 'unit'", TextView.class);
    target.method = Utils.findRequiredViewAsType(source, R.id.item_method, "field 'method'", TextView.class);
    target.doctor = Utils.findRequiredViewAsType(source, R.id.item_doctor, "field 'doctor'", TextView.class);
    // The view is found once and reused for both the modelEdit field and the click listener, so
    // hiding modelEdit in installData also hides the clickable view.
    view = Utils.findRequiredView(source, R.id.item_model_edit, "field 'modelEdit' and method 'modelClick'");
    target.modelEdit = Utils.castView(view, R.id.item_model_edit, "field 'modelEdit'", Button.class);
    modelEditClicked = view;
    // Rapid repeat taps are dropped until the listener re-enables itself on the main thread, so a
    // quick double tap opens the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_business_edit, "field 'businessEdit' and method 'businessClick'");
    target.businessEdit = Utils.castView(view, R.id.item_business_edit, "field 'businessEdit'", Button.class);
    businessEditClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.businessClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_price_edit, "field 'priceEdit' and method 'priceClick'");
    target.priceEdit = Utils.castView(view, R.id.item_price_edit, "field 'priceEdit'", Button.class);
    priceEditClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.priceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_number_edit, "field 'numberEdit' and method 'numberClick'");
    target.numberEdit = Utils.castView(view, R.id.item_number_edit, "field 'numberEdit'", Button.class);
    numberEditClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberClick(p0);
      }
    });
    // The unit button forwards to setUnitClick, which edits the orgName key.
    view = Utils.findRequiredView(source, R.id.item_unit_edit, "field 'unitEdit' and method 'setUnitClick'");
    target.unitEdit = Utils.castView(view, R.id.item_unit_edit, "field 'unitEdit'", Button.class);
    unitEditClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUnitClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_doctor_edit, "field 'doctorEdit' and method 'doctorClick'");
    target.doctorEdit = Utils.castView(view, R.id.item_doctor_edit, "field 'doctorEdit'", Button.class);
    doctorEditClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doctorClick(p0);
      }
    });
    // The method button forwards to methodClick, which edits the location key.
    view = Utils.findRequiredView(source, R.id.item_method_edit, "field 'methodEdit' and method 'methodClick'");
    target.methodEdit = Utils.castView(view, R.id.item_method_edit, "field 'methodEdit'", Button.class);
    methodEditClicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.methodClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReserveDoneActivity target = this.target;
    // Fails on a second call instead of touching the already nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity holds no bound views after
    // unbind.
    target.mTopBar = null;
    target.name = null;
    target.desc = null;
    target.type = null;
    target.model = null;
    target.business = null;
    target.price = null;
    target.number = null;
    target.unit = null;
    target.method = null;
    target.doctor = null;
    target.modelEdit = null;
    target.businessEdit = null;
    target.priceEdit = null;
    target.numberEdit = null;
    target.unitEdit = null;
    target.doctorEdit = null;
    target.methodEdit = null;

    // Listeners are detached before the references are dropped, so the buttons stop calling into
    // the activity after unbind.
    modelEditClicked.setOnClickListener(null);
    modelEditClicked = null;
    businessEditClicked.setOnClickListener(null);
    businessEditClicked = null;
    priceEditClicked.setOnClickListener(null);
    priceEditClicked = null;
    numberEditClicked.setOnClickListener(null);
    numberEditClicked = null;
    unitEditClicked.setOnClickListener(null);
    unitEditClicked = null;
    doctorEditClicked.setOnClickListener(null);
    doctorEditClicked = null;
    methodEditClicked.setOnClickListener(null);
    methodEditClicked = null;
  }
}
