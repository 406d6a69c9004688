/*
 * Connects ProfileInfoActivity to its layout. The constructor looks up each required view, assigns
 * the activity's EditText fields and attaches debounced click listeners that call selectGender,
 * selectBirthdate, savePersonalInfo and onBackPressed. The clicked views are also kept in fields
 * so that unbind can later detach their listeners and drop every reference to the activity and its
 * views.
 */
package it.galmeza.cosalindo.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class ProfileInfoActivity_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, and that null is how a second unbind call is detected.
   */
  private ProfileInfoActivity target;

  /**
   * Each of these view fields is held only so that unbind can remove the listener set on it.
   */
  private View view2131296386;

  private View view2131296383;

  private View view2131296840;

  private View view2131296648;

  @UiThread
  public ProfileInfoActivity_ViewBinding(ProfileInfoActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the content set by
    // setContentView, which therefore has to happen before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileInfoActivity_ViewBinding(final ProfileInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw with the quoted field name, so
    // a layout change shows up at bind time rather than as a later null.
    target.et_mail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'et_mail'", EditText.class);
    target.et_firstname = Utils.findRequiredViewAsType(source, R.id.et_firstname, "field 'et_firstname'", EditText.class);
    target.et_lastname = Utils.findRequiredViewAsType(source, R.id.et_lastname, "field 'et_lastname'", EditText.class);
    // et_gender and et_birthdate need both the field and a click handler, so each view is looked
    // up once, then cast and stored.
    view = Utils.findRequiredView(source, R.id.et_gender, "field 'et_gender' and method 'selectGender'");
    target.et_gender = Utils.castView(view, R.id.et_gender, "field 'et_gender'", EditText.class);
    view2131296386 = view;
    // The debouncing listener drops taps that follow one another too quickly, so a fast double tap
    // does not open two dialogs or send two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_birthdate, "field 'et_birthdate' and method 'selectBirthdate'");
    target.et_birthdate = Utils.castView(view, R.id.et_birthdate, "field 'et_birthdate'", EditText.class);
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBirthdate();
      }
    });
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'savePersonalInfo'");
    view2131296840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePersonalInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onBackPressed'");
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileInfoActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_mail = null;
    target.et_firstname = null;
    target.et_lastname = null;
    target.et_gender = null;
    target.et_birthdate = null;
    target.et_phone = null;

    // Listeners are cleared because each one captures the activity, and otherwise the views would
    // keep it reachable.
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
    view2131296840.setOnClickListener(null);
    view2131296840 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
  }
}
