/*
 * Connects ProfileActivity to its layout. It stores rl_drawer and rl_hide_drawer in the activity's
 * fields, and gives each menu row a click listener that calls the matching activity method. Each
 * view that gets a listener is kept in its own field, so unbind can remove the listener and drop
 * the reference. unbind also nulls the activity's view fields and may run only once.
 */
package it.galmeza.cosalindo.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * Each of these fields holds one view that was given a click listener, kept only so that unbind
   * can detach it.
   */
  private View view2131296656;

  private View view2131296543;

  private View view2131296540;

  private View view2131296542;

  private View view2131296541;

  private View view2131296539;

  private View view2131296553;

  private View view2131296532;

  private View view2131296537;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not a RelativeLayout.
    target.rl_drawer = Utils.findRequiredViewAsType(source, R.id.rl_drawer, "field 'rl_drawer'", RelativeLayout.class);
    // rl_hide_drawer is looked up once and then used both as a field value and as a click target
    // for onBackPressed.
    view = Utils.findRequiredView(source, R.id.rl_hide_drawer, "field 'rl_hide_drawer' and method 'onBackPressed'");
    target.rl_hide_drawer = Utils.castView(view, R.id.rl_hide_drawer, "field 'rl_hide_drawer'", RelativeLayout.class);
    view2131296656 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // Menu rows get only a listener; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.ll_my_orders, "method 'myOrders'");
    view2131296543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOrders();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_followers, "method 'myFollows'");
    view2131296540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myFollows();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_likes, "method 'myLikes'");
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLikes();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_idea_books, "method 'myIdeaBooks'");
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myIdeaBooks();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_address, "method 'myAddress'");
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profile_info, "method 'profileInfo'");
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_password, "method 'changePassword'");
    view2131296532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logout, "method 'logout'");
    view2131296537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_drawer = null;
    target.rl_hide_drawer = null;

    // Removing each listener stops clicks from reaching the activity after unbind.
    view2131296656.setOnClickListener(null);
    view2131296656 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296532.setOnClickListener(null);
    view2131296532 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
  }
}
