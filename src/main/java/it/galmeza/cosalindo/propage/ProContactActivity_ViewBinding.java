/*
 * Connects a ProContactActivity to its information text view and routes clicks on rl_back to
 * onBackPressed through a DebouncingOnClickListener. unbind clears the field and the listener and
 * can succeed only once.
 */
package it.galmeza.cosalindo.propage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class ProContactActivity_ViewBinding implements Unbinder {
  private ProContactActivity target;

  private View rlBackView;

  @UiThread
  public ProContactActivity_ViewBinding(ProContactActivity target) {
    // Binds against the decor view, so the activity must already have its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProContactActivity_ViewBinding(final ProContactActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or it is not a TextView.
    target.tv_pro_info_information = Utils.findRequiredViewAsType(source, R.id.tv_pro_info_information, "field 'tv_pro_info_information'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onBackPressed'");
    // Kept here so unbind can detach the listener.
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
    ProContactActivity target = this.target;
    // target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_pro_info_information = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
