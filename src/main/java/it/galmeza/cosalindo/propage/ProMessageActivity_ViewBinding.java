/*
 * Connects ProMessageActivity's layout views to its fields, sends their touch and click events to
 * its methods, and undoes all of this in unbind. The constructor finds each view by id under the
 * source view and stores it in the activity. It also keeps its own reference to each view, so
 * unbind can later detach the listener. Touches on the three input fields call nameInput,
 * mailInput or messageInput, and clicks on the send and back views call sendMessageRequest and
 * onBackPressed. unbind may run once; a second call throws.
 */
package it.galmeza.cosalindo.propage;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class ProMessageActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private ProMessageActivity target;

  /**
   * These five views are held only so unbind can remove the listeners it attached to them.
   */
  private View nameView;
  private View mailView;
  private View messageView;
  private View sendMessageView;
  private View backView;

  @UiThread
  public ProMessageActivity_ViewBinding(ProMessageActivity target) {
    // Binds against the activity's decor view, so each id lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ProMessageActivity_ViewBinding(final ProMessageActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field and method when the layout has no view with
    // this id; castView likewise fails if the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'et_name' and method 'nameInput'");
    target.et_name = Utils.castView(view, R.id.et_name, "field 'et_name'", EditText.class);
    nameView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The handler's boolean is returned unchanged: true consumes the touch, so the EditText
        // does not process it further, and false lets normal handling continue.
        return target.nameInput();
      }
    });
    target.tv_name_error = Utils.findRequiredViewAsType(source, R.id.tv_name_error, "field 'tv_name_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_mail, "field 'et_mail' and method 'mailInput'");
    target.et_mail = Utils.castView(view, R.id.et_mail, "field 'et_mail'", EditText.class);
    mailView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.mailInput();
      }
    });
    target.tv_mail_error = Utils.findRequiredViewAsType(source, R.id.tv_mail_error, "field 'tv_mail_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_message, "field 'et_message' and method 'messageInput'");
    target.et_message = Utils.castView(view, R.id.et_message, "field 'et_message'", EditText.class);
    messageView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.messageInput();
      }
    });
    target.tv_message_error = Utils.findRequiredViewAsType(source, R.id.tv_message_error, "field 'tv_message_error'", TextView.class);
    // The send and back views only get click listeners and are not stored into activity fields.
    view = Utils.findRequiredView(source, R.id.tv_send_message, "method 'sendMessageRequest'");
    sendMessageView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // cleared, so a quick double tap triggers one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessageRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onBackPressed'");
    backView = view;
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
    ProMessageActivity target = this.target;
    // Guards against a second unbind, because target is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.tv_name_error = null;
    target.et_mail = null;
    target.tv_mail_error = null;
    target.et_message = null;
    target.tv_message_error = null;

    // Each listener's closure holds the activity, so removing the listeners releases that
    // reference.
    nameView.setOnTouchListener(null);
    nameView = null;
    mailView.setOnTouchListener(null);
    mailView = null;
    messageView.setOnTouchListener(null);
    messageView = null;
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
