/*
 * Binds the go-to-top views of InspireActivity with Butter Knife. The constructor stores the
 * container view in the activity's rl_goto_top field and attaches a debounced click listener to
 * the arrow image that calls goToTop. unbind reverses both steps so the activity is no longer
 * referenced.
 */
package it.galmeza.cosalindo.tab.inspire;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class InspireActivity_ViewBinding implements Unbinder {
  private InspireActivity target;

  private View viewGoToTop;

  @UiThread
  public InspireActivity_ViewBinding(InspireActivity target) {
    // With no explicit source, lookups search the window's decor view, so the activity's content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspireActivity_ViewBinding(final InspireActivity target, View source) {
    this.target = target;

    View view;
    target.rl_goto_top = Utils.findRequiredViewAsType(source, R.id.rl_goto_top, "field 'rl_goto_top'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_goto_top, "method 'goToTop'");
    // Kept so unbind can later remove the listener, which captured target.
    viewGoToTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InspireActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw the exception above instead of touching
    // already cleared fields.
    this.target = null;

    target.rl_goto_top = null;

    viewGoToTop.setOnClickListener(null);
    viewGoToTop = null;
  }
}
