/*
 * Connects NewFilterDrawerActivity to its layout. The constructor looks up rl_drawer,
 * rl_hide_drawer and ll_filter_list in the source view and stores them in the activity's fields.
 * It also attaches debouncing click listeners, so rl_hide_drawer calls onBackPressed and
 * tv_filter_clear calls clearFilter. The clickable views are kept in fields so that unbind can
 * detach their listeners.
 */
package it.galmeza.cosalindo.drawers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class NewFilterDrawerActivity_ViewBinding implements Unbinder {
  private NewFilterDrawerActivity target;

  /**
   * Holds the rl_hide_drawer view so unbind can remove its listener.
   */
  private View view2131296656;

  /**
   * Holds the tv_filter_clear view for the same reason.
   */
  private View view2131296807;

  @UiThread
  public NewFilterDrawerActivity_ViewBinding(NewFilterDrawerActivity target) {
    // Searching from the decor view covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFilterDrawerActivity_ViewBinding(final NewFilterDrawerActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws, naming the field in the message.
    target.rl_drawer = Utils.findRequiredViewAsType(source, R.id.rl_drawer, "field 'rl_drawer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_hide_drawer, "field 'rl_hide_drawer' and method 'onBackPressed'");
    target.rl_hide_drawer = Utils.castView(view, R.id.rl_hide_drawer, "field 'rl_hide_drawer'", RelativeLayout.class);
    view2131296656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.ll_filter_list = Utils.findRequiredViewAsType(source, R.id.ll_filter_list, "field 'll_filter_list'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_filter_clear, "method 'clearFilter'");
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearFilter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFilterDrawerActivity target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_drawer = null;
    target.rl_hide_drawer = null;
    target.ll_filter_list = null;

    view2131296656.setOnClickListener(null);
    view2131296656 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
  }
}
