/*
 * Connects MyFollowsActivity's annotated fields and its back handler to views. The constructor
 * looks up ll_pro_list and emptyListLayout, failing if either is missing or has the wrong type,
 * and routes clicks on backButton to onBackPressed. unbind later clears those references and the
 * listener.
 */
package it.galmeza.cosalindo.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class MyFollowsActivity_ViewBinding implements Unbinder {
  private MyFollowsActivity target;

  /**
   * Held so unbind can remove the click listener from the same view it was set on.
   */
  private View view2131296299;

  @UiThread
  public MyFollowsActivity_ViewBinding(MyFollowsActivity target) {
    // Searches the whole window decor view, so it must run after the activity has called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFollowsActivity_ViewBinding(final MyFollowsActivity target, View source) {
    this.target = target;

    View view;
    target.ll_pro_list = Utils.findRequiredViewAsType(source, R.id.ll_pro_list, "field 'll_pro_list'", LinearLayout.class);
    target.emptyListLayout = Utils.findRequiredViewAsType(source, R.id.emptyListLayout, "field 'emptyListLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackPressed'");
    view2131296299 = view;
    // The debouncing listener filters out rapid repeat clicks before calling doClick.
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
    MyFollowsActivity target = this.target;
    // A null target marks the binding as already cleared, so a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_pro_list = null;
    target.emptyListLayout = null;

    view2131296299.setOnClickListener(null);
    view2131296299 = null;
  }
}
