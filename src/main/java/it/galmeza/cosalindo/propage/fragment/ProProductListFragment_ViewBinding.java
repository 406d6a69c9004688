/*
 * Finds the grid with id shopGridView in the fragment's root view and stores it in
 * gridViewShopItems, then clears that field again in unbind.
 */
package it.galmeza.cosalindo.propage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class ProProductListFragment_ViewBinding implements Unbinder {
  private ProProductListFragment target;

  @UiThread
  public ProProductListFragment_ViewBinding(ProProductListFragment target, View source) {
    this.target = target;

    // Throws if the layout has no shopGridView or if that view is not a GridView.
    target.gridViewShopItems = Utils.findRequiredViewAsType(source, R.id.shopGridView, "field 'gridViewShopItems'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProProductListFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridViewShopItems = null;
  }
}
