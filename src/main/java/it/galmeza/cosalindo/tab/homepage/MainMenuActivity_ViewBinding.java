/*
 * Wires MainMenuActivity's views through Butter Knife: the constructor finds rl_goto_top and
 * ll_slider_dots and stores them in the activity's fields, then puts a debounced click listener on
 * iv_goto_top that calls goToTop. That view is kept in view2131296489 so unbind can remove its
 * listener, and unbind clears the fields and the target, which lets it run only once.
 */
package it.galmeza.cosalindo.tab.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class MainMenuActivity_ViewBinding implements Unbinder {
  private MainMenuActivity target;

  private View view2131296489;

  @UiThread
  public MainMenuActivity_ViewBinding(MainMenuActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainMenuActivity_ViewBinding(final MainMenuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.rl_goto_top = Utils.findRequiredViewAsType(source, R.id.rl_goto_top, "field 'rl_goto_top'", RelativeLayout.class);
    target.ll_slider_dots = Utils.findRequiredViewAsType(source, R.id.ll_slider_dots, "field 'll_slider_dots'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_goto_top, "method 'goToTop'");
    view2131296489 = view;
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
    MainMenuActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_goto_top = null;
    target.ll_slider_dots = null;

    view2131296489.setOnClickListener(null);
    view2131296489 = null;
  }
}
