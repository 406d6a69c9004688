/*
 * Binds ProductDeliveryActivity's four delivery TextViews into its fields and routes clicks on the
 * back view to onBackPressed. The fields are filled inside ButterKnife.bind, before onCreate reads
 * them. unbind clears the fields and the listener, and may run only once.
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

public class ProductDeliveryActivity_ViewBinding implements Unbinder {
    private ProductDeliveryActivity target;

    private View view2131296648;

    @UiThread
    public ProductDeliveryActivity_ViewBinding(ProductDeliveryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductDeliveryActivity_ViewBinding(final ProductDeliveryActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup assigns directly into a package-private field and throws if the view is
        // missing or is not a TextView.
        target.tv_product_delivery_area = Utils.findRequiredViewAsType(source, R.id.tv_product_delivery_area, "field 'tv_product_delivery_area'", TextView.class);
        target.tv_product_delivery_date = Utils.findRequiredViewAsType(source, R.id.tv_product_delivery_date, "field 'tv_product_delivery_date'", TextView.class);
        target.tv_product_delivery_link = Utils.findRequiredViewAsType(source, R.id.tv_product_delivery_link, "field 'tv_product_delivery_link'", TextView.class);
        target.tv_product_delivery_detail = Utils.findRequiredViewAsType(source, R.id.tv_product_delivery_detail, "field 'tv_product_delivery_detail'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onBackPressed'");
        view2131296648 = view;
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
        // A local copy lets the activity's fields be cleared after this.target is nulled.
        ProductDeliveryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling these stops the activity from holding the views once unbound.
        target.tv_product_delivery_area = null;
        target.tv_product_delivery_date = null;
        target.tv_product_delivery_link = null;
        target.tv_product_delivery_detail = null;

        // Detaching the listener releases the anonymous listener, which holds the activity.
        view2131296648.setOnClickListener(null);
        view2131296648 = null;
    }
}
