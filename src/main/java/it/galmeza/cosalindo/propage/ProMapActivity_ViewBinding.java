/*
 * Wires ProMapActivity's rl_back view to its onBackPressed through a debounced click listener, and
 * removes that listener in unbind. The view is kept in backView for that removal. target serves as
 * the bound flag, so a second unbind throws.
 */
package it.galmeza.cosalindo.propage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class ProMapActivity_ViewBinding implements Unbinder {
  private ProMapActivity target;

  private View backView;

  @UiThread
  public ProMapActivity_ViewBinding(ProMapActivity target) {
    // Searches the window's decor view, the root of the whole window, for rl_back.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProMapActivity_ViewBinding(final ProMapActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onBackPressed'");
    backView = view;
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
    ProMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
