/*
 * Fills MyLikesActivity's emptyListLayout field with the view that has id emptyListLayout, and
 * clears it again on unbind. The one-argument constructor searches the activity window's decor
 * view.
 */
package it.galmeza.cosalindo.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class MyLikesActivity_ViewBinding implements Unbinder {
  private MyLikesActivity target;

  @UiThread
  public MyLikesActivity_ViewBinding(MyLikesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLikesActivity_ViewBinding(MyLikesActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a RelativeLayout.
    target.emptyListLayout = Utils.findRequiredViewAsType(source, R.id.emptyListLayout, "field 'emptyListLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLikesActivity target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyListLayout = null;
  }
}
