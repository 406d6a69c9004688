/*
 * Connects OrderDetailActivity's @BindView fields and its @OnClick back handler to the views under
 * a root view. The one-argument constructor uses the window's decor view as that root. The
 * two-argument constructor assigns each field through Utils.findRequired calls, which throw when
 * an id is absent or has the wrong type, and wires backButton to onBackPressed. unbind reverses
 * both steps and may run only once.
 */
package it.galmeza.cosalindo.profile.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Keeps the back button so unbind can remove its click listener.
   */
  private View view2131296299;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_sale_id = Utils.findRequiredViewAsType(source, R.id.tv_sale_id, "field 'tv_sale_id'", TextView.class);
    target.tv_sale_date = Utils.findRequiredViewAsType(source, R.id.tv_sale_date, "field 'tv_sale_date'", TextView.class);
    target.tv_sale_total = Utils.findRequiredViewAsType(source, R.id.tv_sale_total, "field 'tv_sale_total'", TextView.class);
    target.tv_sale_state = Utils.findRequiredViewAsType(source, R.id.tv_sale_state, "field 'tv_sale_state'", TextView.class);
    target.ll_sale_product_list = Utils.findRequiredViewAsType(source, R.id.ll_sale_product_list, "field 'll_sale_product_list'", LinearLayout.class);
    target.tv_sale_shipping_address = Utils.findRequiredViewAsType(source, R.id.tv_sale_shipping_address, "field 'tv_sale_shipping_address'", TextView.class);
    target.tv_sale_billing_address = Utils.findRequiredViewAsType(source, R.id.tv_sale_billing_address, "field 'tv_sale_billing_address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackPressed'");
    view2131296299 = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so rapid presses do not
    // run onBackPressed twice.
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
    OrderDetailActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields are cleared so the activity holds no view references after unbind.
    target.tv_sale_id = null;
    target.tv_sale_date = null;
    target.tv_sale_total = null;
    target.tv_sale_state = null;
    target.ll_sale_product_list = null;
    target.tv_sale_shipping_address = null;
    target.tv_sale_billing_address = null;

    view2131296299.setOnClickListener(null);
    view2131296299 = null;
  }
}
