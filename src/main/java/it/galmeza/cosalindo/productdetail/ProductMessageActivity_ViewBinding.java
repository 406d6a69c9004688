/*
 * Wires ProductMessageActivity's views and handlers to match its BindView, OnClick and OnTouch
 * annotations. The constructor finds each view in the source tree and stores the widgets in the
 * activity's fields. It forwards touches on the four input fields, and clicks on send and back, to
 * the activity's methods. Each listened-to view is kept so unbind can detach its listener and null
 * out the fields. unbind may run only once.
 */
package it.galmeza.cosalindo.productdetail;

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

public class ProductMessageActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind call detects this and throws.
   */
  private ProductMessageActivity target;

  private View nameInputView;
  private View mailInputView;
  private View phoneInputView;
  private View messageInputView;
  private View sendMessageView;
  private View backView;

  @UiThread
  public ProductMessageActivity_ViewBinding(ProductMessageActivity target) {
    // Searches the whole window through its decor view, so it must run after setContentView has
    // created the views.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ProductMessageActivity_ViewBinding(final ProductMessageActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source tree, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'et_name' and method 'nameInput'");
    target.et_name = Utils.castView(view, R.id.et_name, "field 'et_name'", EditText.class);
    nameInputView = view;
    // The activity handler's return value is passed through as is, so its false lets the touch
    // carry on to the EditText.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.nameInput();
      }
    });
    // Error labels are only stored, with no listener, so they are not kept for unbind.
    target.tv_name_error = Utils.findRequiredViewAsType(source, R.id.tv_name_error, "field 'tv_name_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_mail, "field 'et_mail' and method 'mailInput'");
    target.et_mail = Utils.castView(view, R.id.et_mail, "field 'et_mail'", EditText.class);
    mailInputView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.mailInput();
      }
    });
    target.tv_mail_error = Utils.findRequiredViewAsType(source, R.id.tv_mail_error, "field 'tv_mail_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'et_phone' and method 'phoneInput'");
    target.et_phone = Utils.castView(view, R.id.et_phone, "field 'et_phone'", EditText.class);
    phoneInputView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.phoneInput();
      }
    });
    target.tv_phone_error = Utils.findRequiredViewAsType(source, R.id.tv_phone_error, "field 'tv_phone_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_message, "field 'et_message' and method 'messageInput'");
    target.et_message = Utils.castView(view, R.id.et_message, "field 'et_message'", EditText.class);
    messageInputView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.messageInput();
      }
    });
    target.tv_message_error = Utils.findRequiredViewAsType(source, R.id.tv_message_error, "field 'tv_message_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_message, "method 'sendMessageRequest'");
    sendMessageView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable task has run on
    // the main thread, so a fast double tap on send normally runs sendMessageRequest once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessageRequest();
      }
    });
    // The back control calls the same onBackPressed that the system back key uses.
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
    ProductMessageActivity target = this.target;
    // Clearing target right after this check makes a repeat call fail here instead of reaching the
    // already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.tv_name_error = null;
    target.et_mail = null;
    target.tv_mail_error = null;
    target.et_phone = null;
    target.tv_phone_error = null;
    target.et_message = null;
    target.tv_message_error = null;

    // Listeners are detached so these views no longer hold anonymous classes that reference the
    // activity.
    nameInputView.setOnTouchListener(null);
    nameInputView = null;
    mailInputView.setOnTouchListener(null);
    mailInputView = null;
    phoneInputView.setOnTouchListener(null);
    phoneInputView = null;
    messageInputView.setOnTouchListener(null);
    messageInputView = null;
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
