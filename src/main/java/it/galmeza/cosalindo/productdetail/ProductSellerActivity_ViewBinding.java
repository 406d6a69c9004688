/*
 * Binds ProductSellerActivity's title and page-text views into its fields, and routes clicks on
 * the title and on rl_back to openProDetail and onBackPressed. The two clickable views are kept so
 * unbind can remove their listeners. unbind also clears the fields, and it throws if called a
 * second time.
 */
package it.galmeza.cosalindo.productdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class ProductSellerActivity_ViewBinding implements Unbinder {
  private ProductSellerActivity target;

  private View sellerTitleView;
  private View backView;

  @UiThread
  public ProductSellerActivity_ViewBinding(ProductSellerActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductSellerActivity_ViewBinding(final ProductSellerActivity target, View source) {
    this.target = target;

    View view;
    // The title is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_product_seller_title, "field 'tv_product_seller_title' and method 'openProDetail'");
    target.tv_product_seller_title = Utils.castView(view, R.id.tv_product_seller_title, "field 'tv_product_seller_title'", TextView.class);
    sellerTitleView = view;
    // Debounced, so rapid repeat taps on the title normally start ProActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openProDetail();
      }
    });
    target.tv_page_text = Utils.findRequiredViewAsType(source, R.id.tv_page_text, "field 'tv_page_text'", TextView.class);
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
    ProductSellerActivity target = this.target;
    // target is set to null right after this check, which is what makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_product_seller_title = null;
    target.tv_page_text = null;

    sellerTitleView.setOnClickListener(null);
    sellerTitleView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
