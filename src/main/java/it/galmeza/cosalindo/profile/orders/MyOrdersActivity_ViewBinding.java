/*
 * Fills MyOrdersActivity's order list container and empty-state layout from the layout in the
 * constructor, and clears both fields in unbind.
 */
package it.galmeza.cosalindo.profile.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

/**
 * Links MyOrdersActivity's order list container and its empty-state layout. The back button is
 * wired by the activity itself.
 */
public class MyOrdersActivity_ViewBinding implements Unbinder {
  private MyOrdersActivity target;

  /**
   * Looks views up in the window's decor view, the whole activity layout.
   */
  @UiThread
  public MyOrdersActivity_ViewBinding(MyOrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is absent or holds another view type, so both fields are non-null
   * after construction.
   */
  @UiThread
  public MyOrdersActivity_ViewBinding(MyOrdersActivity target, View source) {
    this.target = target;

    target.ll_order_list = Utils.findRequiredViewAsType(source, R.id.ll_order_list, "field 'll_order_list'", LinearLayout.class);
    target.emptyListLayout = Utils.findRequiredViewAsType(source, R.id.emptyListLayout, "field 'emptyListLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrdersActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_order_list = null;
    target.emptyListLayout = null;
  }
}
