/*
 * Binds the sign-up screen's views to fields of SignUpActivity and routes touches and clicks on
 * them to the activity's handler methods. The two-argument constructor does all the work: it looks
 * up each view by id under the source root, casts it to the field's type and attaches a listener
 * that calls back into the target. Views that get a listener are also kept in private fields here,
 * so that unbind can detach the listeners later. unbind clears everything set up by the
 * constructor and can run only once per binding.
 */
package it.galmeza.cosalindo;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.kyleduo.switchbutton.SwitchButton;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  /**
   * Each private View field below holds a view that received a listener; they exist only so unbind
   * can remove those listeners, and views bound without a listener are not stored here.
   */
  private View etMailView;

  private View etPasswordView;

  private View etFirstnameView;

  private View etLastnameView;

  private View etGenderView;

  private View etBirthdateView;

  private View etReferralView;

  private View rlSignupButtonView;

  private View rlLoginButtonView;

  private View rlFacebookButtonView;

  private View tvTosView;

  private View tvTeiofView;

  private View rlBackView;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Uses the window's decor view as the lookup root, so every id in the activity's layout is
    // reachable; the content view must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lint warns when an OnTouchListener is attached without a performClick call; the annotation
   * silences that for the four touch listeners set below.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.et_mail, "field 'et_mail' and method 'mailInput'");
    // castView checks that the found view really is an EditText before storing it in the activity
    // field.
    target.et_mail = Utils.castView(view, R.id.et_mail, "field 'et_mail'", EditText.class);
    etMailView = view;
    // The handler's return value is passed back as onTouch's result: true consumes the touch, so
    // the EditText's own handling (focus, cursor) does not run for it; false lets the touch
    // continue normally.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.mailInput();
      }
    });
    target.tv_mail_error = Utils.findRequiredViewAsType(source, R.id.tv_mail_error, "field 'tv_mail_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'et_password' and method 'passwordInput'");
    target.et_password = Utils.castView(view, R.id.et_password, "field 'et_password'", EditText.class);
    etPasswordView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.passwordInput();
      }
    });
    target.tv_password_error = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'tv_password_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_firstname, "field 'et_firstname' and method 'firstnameInput'");
    target.et_firstname = Utils.castView(view, R.id.et_firstname, "field 'et_firstname'", EditText.class);
    etFirstnameView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.firstnameInput();
      }
    });
    target.tv_firstname_error = Utils.findRequiredViewAsType(source, R.id.tv_firstname_error, "field 'tv_firstname_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_lastname, "field 'et_lastname' and method 'lastnameInput'");
    target.et_lastname = Utils.castView(view, R.id.et_lastname, "field 'et_lastname'", EditText.class);
    etLastnameView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.lastnameInput();
      }
    });
    target.tv_lastname_error = Utils.findRequiredViewAsType(source, R.id.tv_lastname_error, "field 'tv_lastname_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_gender, "field 'et_gender' and method 'selectGender'");
    target.et_gender = Utils.castView(view, R.id.et_gender, "field 'et_gender'", EditText.class);
    etGenderView = view;
    // Gender, birthdate and referral use click listeners rather than touch listeners, so their
    // handlers run once per completed tap instead of on every touch event; the debouncing listener
    // suppresses a rapid repeated tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_birthdate, "field 'et_birthdate' and method 'selectBirthdate'");
    target.et_birthdate = Utils.castView(view, R.id.et_birthdate, "field 'et_birthdate'", EditText.class);
    etBirthdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBirthdate();
      }
    });
    // The phone field gets no listener, so it is bound only to the activity field and has no
    // stored view here; the same holds for the switches, scroll view and login button below.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_referral, "field 'et_referral' and method 'selectReferral'");
    target.et_referral = Utils.castView(view, R.id.et_referral, "field 'et_referral'", EditText.class);
    etReferralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectReferral();
      }
    });
    target.sb_teiof = Utils.findRequiredViewAsType(source, R.id.sb_teiof, "field 'sb_teiof'", SwitchButton.class);
    target.sb_tos = Utils.findRequiredViewAsType(source, R.id.sb_tos, "field 'sb_tos'", SwitchButton.class);
    target.sv_sign_up = Utils.findRequiredViewAsType(source, R.id.sv_sign_up, "field 'sv_sign_up'", ScrollView.class);
    target.lb_facebook_login_button = Utils.findRequiredViewAsType(source, R.id.lb_facebook_login_button, "field 'lb_facebook_login_button'", LoginButton.class);
    // The sign-up button is bound only to a method, not to any activity field, so it is reachable
    // afterwards only through the stored view.
    view = Utils.findRequiredView(source, R.id.rl_signup_button, "method 'signup'");
    rlSignupButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signup();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login_button, "method 'login'");
    rlLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_facebook_button, "method 'facebookLogin'");
    rlFacebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tos, "method 'tos'");
    tvTosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tos();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_teiof, "method 'teiof'");
    tvTeiofView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teiof();
      }
    });
    // The back area calls the activity's onBackPressed, the same path as the system back key.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onBackPressed'");
    rlBackView = view;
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
    // The target is copied to a local and the field cleared before anything else, so a second call
    // finds null and throws instead of touching views that were already released.
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views bound above.
    target.et_mail = null;
    target.tv_mail_error = null;
    target.et_password = null;
    target.tv_password_error = null;
    target.et_firstname = null;
    target.tv_firstname_error = null;
    target.et_lastname = null;
    target.tv_lastname_error = null;
    target.et_gender = null;
    target.et_birthdate = null;
    target.et_phone = null;
    target.et_referral = null;
    target.sb_teiof = null;
    target.sb_tos = null;
    target.sv_sign_up = null;
    target.lb_facebook_login_button = null;

    // Each listener captures the activity, so removing it stops the views from keeping the
    // activity reachable; touch listeners are removed with setOnTouchListener and click listeners
    // with setOnClickListener, matching how each was attached.
    etMailView.setOnTouchListener(null);
    etMailView = null;
    etPasswordView.setOnTouchListener(null);
    etPasswordView = null;
    etFirstnameView.setOnTouchListener(null);
    etFirstnameView = null;
    etLastnameView.setOnTouchListener(null);
    etLastnameView = null;
    etGenderView.setOnClickListener(null);
    etGenderView = null;
    etBirthdateView.setOnClickListener(null);
    etBirthdateView = null;
    etReferralView.setOnClickListener(null);
    etReferralView = null;
    rlSignupButtonView.setOnClickListener(null);
    rlSignupButtonView = null;
    rlLoginButtonView.setOnClickListener(null);
    rlLoginButtonView = null;
    rlFacebookButtonView.setOnClickListener(null);
    rlFacebookButtonView = null;
    tvTosView.setOnClickListener(null);
    tvTosView = null;
    tvTeiofView.setOnClickListener(null);
    tvTeiofView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
