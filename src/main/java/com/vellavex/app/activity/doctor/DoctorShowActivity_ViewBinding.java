/*
 * Binds a DoctorShowActivity to its layout. The constructor looks up seven required views by id,
 * stores them in the activity's fields, and hooks the doctor_qa view so a click calls doctorQA().
 * unbind() undoes all of this and can run only once; afterwards the activity's view fields are
 * null.
 */
package com.vellavex.app.activity.doctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.R;

public class DoctorShowActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind() can clear the fields of this same activity. It is null after unbind, which is
   * how a second call is detected.
   */
  private DoctorShowActivity target;

  /**
   * Held only so unbind() can remove its click listener; no field of the activity points to it.
   */
  private View doctorQaView;

  public DoctorShowActivity_ViewBinding(DoctorShowActivity target) {
    // Searches from the window's decor view, so the activity must have set its content view before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DoctorShowActivity_ViewBinding(final DoctorShowActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.avater = Utils.findRequiredViewAsType(source, R.id.doctor_icon, "field 'avater'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'name'", TextView.class);
    target.jobTitle = Utils.findRequiredViewAsType(source, R.id.doctor_jobtitle, "field 'jobTitle'", TextView.class);
    target.digest = Utils.findRequiredViewAsType(source, R.id.doctor_digest, "field 'digest'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.doctor_summary, "field 'summary'", TextView.class);
    target.experience = Utils.findRequiredViewAsType(source, R.id.doctor_experience, "field 'experience'", TextView.class);
    doctorQaView = Utils.findRequiredView(source, R.id.doctor_qa, "method 'doctorQA'");
    // The debouncing listener lets a rapid burst of taps reach doctorQA only once.
    doctorQaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doctorQA();
      }
    });
  }

  @Override
  public void unbind() {
    DoctorShowActivity target = this.target;
    // Clearing target first makes any second unbind() throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.avater = null;
    target.name = null;
    target.jobTitle = null;
    target.digest = null;
    target.summary = null;
    target.experience = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    doctorQaView.setOnClickListener(null);
    doctorQaView = null;
  }
}
