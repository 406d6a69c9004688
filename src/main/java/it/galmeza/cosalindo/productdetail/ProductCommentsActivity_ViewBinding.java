/*
 * Binds ProductCommentsActivity's page-title TextView field and routes clicks on the back view to
 * the activity's onBackPressed. unbind reverses both steps and may be called only once.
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

public class ProductCommentsActivity_ViewBinding implements Unbinder {
    private ProductCommentsActivity target;

    private View view2131296648;

    @UiThread
    public ProductCommentsActivity_ViewBinding(ProductCommentsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductCommentsActivity_ViewBinding(final ProductCommentsActivity target, View source) {
        this.target = target;

        View view;
        // Assigns straight into the activity's field, so that field cannot be private; the call
        // also fails if the view is not a TextView.
        target.tv_page_text = Utils.findRequiredViewAsType(source, R.id.tv_page_text, "field 'tv_page_text'", TextView.class);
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
        // A local copy keeps the activity reachable for clearing its field after this.target is
        // nulled.
        ProductCommentsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Clears the activity's reference so it no longer holds the view after unbinding.
        target.tv_page_text = null;

        view2131296648.setOnClickListener(null);
        view2131296648 = null;
    }
}
