/*
 * Sets ProCollectionListFragment's gridView in the constructor and nulls it again in unbind, so
 * the field does not outlive the binding.
 */
package it.galmeza.cosalindo.propage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

/**
 * Binds gridView from the fragment's root view. It throws if gridView is absent or is not a
 * GridView.
 */
public class ProCollectionListFragment_ViewBinding implements Unbinder {
  private ProCollectionListFragment target;

  /**
   * Takes the root view as an argument, since a fragment has no window to look views up in.
   */
  @UiThread
  public ProCollectionListFragment_ViewBinding(ProCollectionListFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProCollectionListFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
