/*
 * Binds TosActivity's text view and back area. The constructor finds both views under the given
 * root, stores the text view in the activity and makes the back area call onBackPressed. The back
 * area is kept here only so unbind can remove its listener; unbind works only once.
 */
package it.galmeza.cosalindo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class TosActivity_ViewBinding implements Unbinder {
  private TosActivity target;

  private View rlBackView;

  @UiThread
  public TosActivity_ViewBinding(TosActivity target) {
    // Looks views up from the window's decor view, so this must run after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TosActivity_ViewBinding(final TosActivity target, View source) {
    this.target = target;

    View view;
    target.tv_tos = Utils.findRequiredViewAsType(source, R.id.tv_tos, "field 'tv_tos'", TextView.class);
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
    // The target is cleared first, so any later call to unbind throws instead of repeating the
    // teardown.
    TosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tos = null;

    // Removing the click listener drops its reference to the activity held through the view.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
