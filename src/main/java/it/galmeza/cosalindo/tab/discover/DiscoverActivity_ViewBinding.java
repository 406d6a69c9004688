/*
 * Connects DiscoverActivity to its views for ButterKnife: it fills rl_goto_top and makes a click
 * on iv_goto_top call goToTop. Construction does the lookups, using the window's decor view as
 * root unless a source view is given. unbind undoes both and may be called only once.
 */
package it.galmeza.cosalindo.tab.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class DiscoverActivity_ViewBinding implements Unbinder {
  private DiscoverActivity target;

  /**
   * Holds the view whose listener was set, so unbind can remove it.
   */
  private View view2131296489;

  @UiThread
  public DiscoverActivity_ViewBinding(DiscoverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoverActivity_ViewBinding(final DiscoverActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw an error naming the field or method when the layout lacks the id.
    target.rl_goto_top = Utils.findRequiredViewAsType(source, R.id.rl_goto_top, "field 'rl_goto_top'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_goto_top, "method 'goToTop'");
    view2131296489 = view;
    // The debouncing listener ignores a click arriving before the previous one has been handled.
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
    DiscoverActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_goto_top = null;

    view2131296489.setOnClickListener(null);
    view2131296489 = null;
  }
}
