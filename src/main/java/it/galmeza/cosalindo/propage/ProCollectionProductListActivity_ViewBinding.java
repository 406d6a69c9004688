/*
 * Connects a ProCollectionProductListActivity to its title text, its product grid and its back
 * control. Clicks on rl_back are routed to onBackPressed through a DebouncingOnClickListener.
 * unbind clears the two fields and the listener and can succeed only once.
 */
package it.galmeza.cosalindo.propage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class ProCollectionProductListActivity_ViewBinding implements Unbinder {
  private ProCollectionProductListActivity target;

  private View rlBackView;

  @UiThread
  public ProCollectionProductListActivity_ViewBinding(ProCollectionProductListActivity target) {
    // Lookups use the window's decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProCollectionProductListActivity_ViewBinding(final ProCollectionProductListActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_page_title = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tv_page_title'", TextView.class);
    // The grid's field name differs from its layout id, shopGridView, so the error text names the
    // field.
    target.gridViewShopItems = Utils.findRequiredViewAsType(source, R.id.shopGridView, "field 'gridViewShopItems'", GridView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onBackPressed'");
    // Stored only here so unbind can remove the click listener.
    rlBackView = view;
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
    ProCollectionProductListActivity target = this.target;
    // Clearing target first makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_page_title = null;
    target.gridViewShopItems = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
