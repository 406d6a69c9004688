/*
 * Connects MyAddressActivity to its layout. The constructor finds ll_address_list and hooks
 * rl_new_address_btn to goNewAddress and backButton to onBackPressed. unbind undoes all of it
 * once.
 */
package it.galmeza.cosalindo.profile.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class MyAddressActivity_ViewBinding implements Unbinder {
  private MyAddressActivity target;

  private View view2131296659;

  private View view2131296299;

  @UiThread
  public MyAddressActivity_ViewBinding(MyAddressActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAddressActivity_ViewBinding(final MyAddressActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is absent or of another type, so a layout without it fails at bind time.
    target.ll_address_list = Utils.findRequiredViewAsType(source, R.id.ll_address_list, "field 'll_address_list'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_new_address_btn, "method 'goNewAddress'");
    view2131296659 = view;
    // The debouncing listener drops a click that comes too soon after the one before.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNewAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackPressed'");
    view2131296299 = view;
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
    MyAddressActivity target = this.target;
    // A second unbind call is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_address_list = null;

    // Clearing the listeners releases their references to the activity.
    view2131296659.setOnClickListener(null);
    view2131296659 = null;
    view2131296299.setOnClickListener(null);
    view2131296299 = null;
  }
}
