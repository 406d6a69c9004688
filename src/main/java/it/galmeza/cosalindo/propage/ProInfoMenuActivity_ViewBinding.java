/*
 * Wires ProInfoMenuActivity's views to its fields and click methods, and undoes that wiring in
 * unbind. The constructor looks up each view by id and stores the five annotated layouts in the
 * activity's fields. It then puts a debounced click listener on eight views, each calling one
 * activity method. Every clicked view is also kept here, so unbind can still remove the listeners
 * after the activity's fields are cleared. unbind works once, and a second call throws.
 */
package it.galmeza.cosalindo.propage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class ProInfoMenuActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes it the flag that the bindings are already cleared.
   */
  private ProInfoMenuActivity target;

  /**
   * These view fields are kept only so unbind can detach their click listeners.
   */
  private View rlHideDrawerView;

  private View facebookView;

  private View twitterView;

  private View instagramView;

  private View googlePlayView;

  private View contactView;

  private View infoView;

  private View closeView;

  @UiThread
  public ProInfoMenuActivity_ViewBinding(ProInfoMenuActivity target) {
    // Binds against the window's decor view, the root of the whole window, so every id in the
    // activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProInfoMenuActivity_ViewBinding(final ProInfoMenuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error. castView then checks that the view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_hide_drawer, "field 'rl_hide_drawer' and method 'onBackPressed'");
    target.rl_hide_drawer = Utils.castView(view, R.id.rl_hide_drawer, "field 'rl_hide_drawer'", RelativeLayout.class);
    rlHideDrawerView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap calls onBackPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pro_info_menu_facebook, "field 'll_pro_info_menu_facebook' and method 'facebook'");
    target.ll_pro_info_menu_facebook = Utils.castView(view, R.id.ll_pro_info_menu_facebook, "field 'll_pro_info_menu_facebook'", LinearLayout.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pro_info_menu_twitter, "field 'll_pro_info_menu_twitter' and method 'twitter'");
    target.ll_pro_info_menu_twitter = Utils.castView(view, R.id.ll_pro_info_menu_twitter, "field 'll_pro_info_menu_twitter'", LinearLayout.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pro_info_menu_instagram, "field 'll_pro_info_menu_instagram' and method 'instagram'");
    target.ll_pro_info_menu_instagram = Utils.castView(view, R.id.ll_pro_info_menu_instagram, "field 'll_pro_info_menu_instagram'", LinearLayout.class);
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pro_info_menu_google_play, "field 'll_pro_info_menu_google_play' and method 'googlePlay'");
    target.ll_pro_info_menu_google_play = Utils.castView(view, R.id.ll_pro_info_menu_google_play, "field 'll_pro_info_menu_google_play'", LinearLayout.class);
    googlePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.googlePlay();
      }
    });
    // The contact, info and close rows have no field in the activity, so only their listeners are
    // set.
    view = Utils.findRequiredView(source, R.id.ll_pro_info_menu_contact, "method 'openContact'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pro_info_menu_info, "method 'openInfo'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProInfoMenuActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so that it holds no views after unbind.
    target.rl_hide_drawer = null;
    target.ll_pro_info_menu_facebook = null;
    target.ll_pro_info_menu_twitter = null;
    target.ll_pro_info_menu_instagram = null;
    target.ll_pro_info_menu_google_play = null;

    // Listeners are removed through the views kept here, because the activity's fields are already
    // null and three of these views were never stored there.
    rlHideDrawerView.setOnClickListener(null);
    rlHideDrawerView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    googlePlayView.setOnClickListener(null);
    googlePlayView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
