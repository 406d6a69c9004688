/*
 * Connects BlogDetailActivity to its layout. The constructor looks up rl_goto_top and iv_goto_top
 * in the given root view, stores the first in the activity's field, and gives the second a
 * debouncing click listener that calls goToTop. unbind clears both; it may run only once, because
 * a second call throws IllegalStateException.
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

public class BlogDetailActivity_ViewBinding implements Unbinder {
  private BlogDetailActivity target;

  private View goToTopView;

  @UiThread
  public BlogDetailActivity_ViewBinding(BlogDetailActivity target) {
    // With only the activity given, the window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlogDetailActivity_ViewBinding(final BlogDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rl_goto_top = Utils.findRequiredViewAsType(source, R.id.rl_goto_top, "field 'rl_goto_top'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_goto_top, "method 'goToTop'");
    goToTopView = view;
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
    BlogDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_goto_top = null;

    goToTopView.setOnClickListener(null);
    goToTopView = null;
  }
}
