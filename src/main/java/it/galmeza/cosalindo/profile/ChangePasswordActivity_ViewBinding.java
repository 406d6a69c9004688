/*
 * Wires ChangePasswordActivity to its layout. The constructor fills the activity's three EditText
 * fields and sets click listeners that call changePasswordRequest and onBackPressed, keeping both
 * clicked views so unbind can detach them. unbind must follow a constructor call and may run only
 * once.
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

/**
 * Binds ChangePasswordActivity's three password fields, its change button and its back row.
 */
public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View btnChangePassView;

  private View rlBackView;

  /**
   * Uses the window's decor view as root, so ids are looked up in the whole activity layout.
   */
  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not an EditText.
    target.et_old_password = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'et_old_password'", EditText.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    target.et_new_password_again = Utils.findRequiredViewAsType(source, R.id.et_new_password_again, "field 'et_new_password_again'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnChangePass, "method 'changePasswordRequest'");
    btnChangePassView = view;
    // The debouncing listener drops a second click that comes before the first is handled, so one
    // tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordRequest();
      }
    });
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
    ChangePasswordActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_old_password = null;
    target.et_new_password = null;
    target.et_new_password_again = null;

    // Listeners are removed too, since they hold the activity and would keep it reachable from the
    // views.
    btnChangePassView.setOnClickListener(null);
    btnChangePassView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
