/*
 * Binds ShopDetailActivity's go-to-top container and scroll view by id into its fields. It also
 * sends clicks on the go-to-top icon to the activity's goToTop through a debounced listener.
 * unbind clears those fields and the listener, and can run only once.
 */
package it.galmeza.cosalindo.tab.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.util.CustomScrollView;

public class ShopDetailActivity_ViewBinding implements Unbinder {
  private ShopDetailActivity target;

  /**
   * The clicked view is stored so that unbind can later detach its listener.
   */
  private View view2131296489;

  @UiThread
  public ShopDetailActivity_ViewBinding(ShopDetailActivity target) {
    // The search root is the window's decor view, so this constructor only works after the layout
    // has been inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopDetailActivity_ViewBinding(final ShopDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rl_goto_top = Utils.findRequiredViewAsType(source, R.id.rl_goto_top, "field 'rl_goto_top'", RelativeLayout.class);
    // Throws with the quoted field name if the layout has no view with this id, or has one of a
    // different type.
    target.scrollParentView = Utils.findRequiredViewAsType(source, R.id.scrollParentView, "field 'scrollParentView'", CustomScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_goto_top, "method 'goToTop'");
    view2131296489 = view;
    // Repeated taps that come in before the previous click is processed are dropped, so goToTop
    // doesn't run twice for a double tap.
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
    ShopDetailActivity target = this.target;
    // A null target means unbind already ran; target is nulled next so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_goto_top = null;
    target.scrollParentView = null;

    view2131296489.setOnClickListener(null);
    view2131296489 = null;
  }
}
