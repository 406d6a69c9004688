/*
 * Connects LoginActivity to its layout. The constructor looks up four input views and stores them
 * in the activity's fields. It also attaches debouncing click listeners to five views, which call
 * the activity's login, signup, forgotPassword, facebookLogin and onBackPressed methods. unbind()
 * reverses both steps and may run only once after construction; a second call throws
 * IllegalStateException.
 */
package it.galmeza.cosalindo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Binds LoginActivity's input views and wires its five click handlers. Each clicked view is kept
 * so unbind() can detach its listener.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private LoginActivity target;

  /**
   * This and the next four fields are kept only so unbind() can remove the listener that the
   * constructor set on each view.
   */
  private View btnLoginView;

  private View btnSignupView;

  private View tvForgotPasswordView;

  private View btnFacebookLoginView;

  private View btnLoginCloseView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window, so the activity's setContentView must already have run when this
    // constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error message.
    target.et_mail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'et_mail'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.sb_remember_me = Utils.findRequiredViewAsType(source, R.id.sb_remember_me, "field 'sb_remember_me'", SwitchButton.class);
    target.lb_facebook_login_button = Utils.findRequiredViewAsType(source, R.id.lb_facebook_login_button, "field 'lb_facebook_login_button'", LoginButton.class);
    // The local view is reused for each clickable view, so each lookup is copied into its field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    btnLoginView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the main thread's next
    // pass, so a quick double tap starts login() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_signup, "method 'signup'");
    btnSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signup();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "method 'forgotPassword'");
    tvForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_facebook_login, "method 'facebookLogin'");
    btnFacebookLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookLogin();
      }
    });
    // The close button runs the activity's onBackPressed, so it leaves the screen the same way the
    // system back key does.
    view = Utils.findRequiredView(source, R.id.btn_login_close, "method 'onBackPressed'");
    btnLoginCloseView = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views, so the guard above trips on any later call, even if
    // this one stops partway.
    this.target = null;

    target.et_mail = null;
    target.et_password = null;
    target.sb_remember_me = null;
    target.lb_facebook_login_button = null;

    // The listeners are removed before the fields are nulled. Each anonymous listener holds the
    // activity, so a listener left attached keeps the activity reachable from its view.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnSignupView.setOnClickListener(null);
    btnSignupView = null;
    tvForgotPasswordView.setOnClickListener(null);
    tvForgotPasswordView = null;
    btnFacebookLoginView.setOnClickListener(null);
    btnFacebookLoginView = null;
    btnLoginCloseView.setOnClickListener(null);
    btnLoginCloseView = null;
  }
}
