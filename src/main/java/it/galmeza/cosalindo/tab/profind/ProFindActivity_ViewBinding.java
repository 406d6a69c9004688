/*
 * Connects the fields and the go-to-top click that ProFindActivity declares with @BindView and
 * @OnClick, and clears them again on unbind.
 */
package it.galmeza.cosalindo.tab.profind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.util.CustomScrollView;

public class ProFindActivity_ViewBinding implements Unbinder {
    private ProFindActivity target;

    /**
     * Holds the go-to-top icon so unbind can remove its listener.
     */
    private View view2131296489;

    @UiThread
    public ProFindActivity_ViewBinding(ProFindActivity target) {
        // Uses the window's decor view as the root, so views are looked up across the whole
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProFindActivity_ViewBinding(final ProFindActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the view is missing or has the wrong type, and the
        // message names the field.
        target.rl_goto_top = Utils.findRequiredViewAsType(source, R.id.rl_goto_top, "field 'rl_goto_top'", RelativeLayout.class);
        target.scrollParentView = Utils.findRequiredViewAsType(source, R.id.scrollParentView, "field 'scrollParentView'", CustomScrollView.class);
        target.ll_pro_list = Utils.findRequiredViewAsType(source, R.id.ll_pro_list, "field 'll_pro_list'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_goto_top, "method 'goToTop'");
        view2131296489 = view;
        // Clicks that arrive in quick succession are dropped, so goToTop runs once per burst.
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
        ProFindActivity target = this.target;
        // Unbinding a second time throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_goto_top = null;
        target.scrollParentView = null;
        target.ll_pro_list = null;

        view2131296489.setOnClickListener(null);
        view2131296489 = null;
    }
}
