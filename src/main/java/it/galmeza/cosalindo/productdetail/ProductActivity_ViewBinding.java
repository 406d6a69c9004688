/*
 * Wires ProductActivity's six clickable views to its handler methods through ButterKnife. The
 * constructor looks up each view under a root view and attaches a debounced click listener that
 * calls the matching method on the activity. It keeps each view in a field so unbind can later
 * detach every listener. Binding must happen after the activity's layout is set, and unbind may
 * run only once.
 */
package it.galmeza.cosalindo.productdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class ProductActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; null marks the bindings as cleared.
     */
    private ProductActivity target;

    /**
     * Each found view is kept so unbind can remove its listener.
     */
    private View view2131296664;
    private View view2131296665;
    private View view2131296662;
    private View view2131296663;
    private View view2131296490;
    private View view2131296484;

    @UiThread
    public ProductActivity_ViewBinding(ProductActivity target) {
        // Uses the window's decor view as the search root, so every view in the activity's content
        // is reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductActivity_ViewBinding(final ProductActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the quoted description names the
        // binding in that error.
        view = Utils.findRequiredView(source, R.id.rl_product_details, "method 'openProductDetails'");
        view2131296664 = view;
        // The debouncing listener drops repeat clicks that arrive before the first one is handled,
        // so a quick double tap calls the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openProductDetails();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_product_seller, "method 'openProductSeller'");
        view2131296665 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openProductSeller();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_product_cargo, "method 'openProductCargo'");
        view2131296662 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openProductCargo();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_product_comments, "method 'openProductComments'");
        view2131296663 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openProductComments();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message, "method 'sendMessage'");
        view2131296490 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendMessage();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_call, "method 'callUs'");
        view2131296484 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callUs();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind call throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        // Removing listeners matters because each anonymous listener holds the activity, and
        // nulling target alone does not release it.
        view2131296664.setOnClickListener(null);
        view2131296664 = null;
        view2131296665.setOnClickListener(null);
        view2131296665 = null;
        view2131296662.setOnClickListener(null);
        view2131296662 = null;
        view2131296663.setOnClickListener(null);
        view2131296663 = null;
        view2131296490.setOnClickListener(null);
        view2131296490 = null;
        view2131296484.setOnClickListener(null);
        view2131296484 = null;
    }
}
