/*
 * Connects a ProActivity to its views. The constructor looks up four required views by id, stores
 * them in the activity's fields and routes clicks on iv_goto_top to goToTop through a
 * DebouncingOnClickListener. unbind reverses this by clearing those fields and the listener. It
 * can succeed only once per binding object.
 */
package it.galmeza.cosalindo.propage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class ProActivity_ViewBinding implements Unbinder {
  private ProActivity target;

  private View ivGotoTopView;

  @UiThread
  public ProActivity_ViewBinding(ProActivity target) {
    // Lookups run against the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProActivity_ViewBinding(final ProActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw instead of returning null when an id is missing or has the
    // wrong type, so a bad layout fails here.
    target.rl_goto_top = Utils.findRequiredViewAsType(source, R.id.rl_goto_top, "field 'rl_goto_top'", RelativeLayout.class);
    target.vp_view_pager = Utils.findRequiredViewAsType(source, R.id.vp_view_pager, "field 'vp_view_pager'", ViewPager.class);
    target.scrollParentView = Utils.findRequiredViewAsType(source, R.id.scrollParentView, "field 'scrollParentView'", NestedScrollView.class);
    target.tl_tabs = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'tl_tabs'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_goto_top, "method 'goToTop'");
    // The clickable view is kept only in this binding, not on the activity, so unbind can detach
    // its listener later.
    ivGotoTopView = view;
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
    ProActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws rather than running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_goto_top = null;
    target.vp_view_pager = null;
    target.scrollParentView = null;
    target.tl_tabs = null;

    ivGotoTopView.setOnClickListener(null);
    ivGotoTopView = null;
  }
}
