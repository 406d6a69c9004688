/*
 * Connects NewIdeaBookActivity to its layout. It stores the et_idea edit text in the activity and
 * attaches click listeners: tv_save calls saveIdeaBook, rl_outline calls cancel and tv_back calls
 * onBackPressed. Each view is looked up as required, so binding fails if one is missing from the
 * layout. The one-argument constructor searches the window's decor view. unbind drops the field
 * and all three listeners, and throws IllegalStateException on a second call.
 */
package it.galmeza.cosalindo.profile.ideabook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class NewIdeaBookActivity_ViewBinding implements Unbinder {
  private NewIdeaBookActivity target;

  /**
   * This field and the two below keep the clicked views so unbind can remove their listeners.
   */
  private View view2131296840;

  private View view2131296661;

  private View view2131296795;

  @UiThread
  public NewIdeaBookActivity_ViewBinding(NewIdeaBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewIdeaBookActivity_ViewBinding(final NewIdeaBookActivity target, View source) {
    this.target = target;

    View view;
    target.et_idea = Utils.findRequiredViewAsType(source, R.id.et_idea, "field 'et_idea'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'saveIdeaBook'");
    view2131296840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveIdeaBook();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_outline, "method 'cancel'");
    view2131296661 = view;
    // Taps on rl_outline go to cancel, a separate path from tv_back, which goes through
    // onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onBackPressed'");
    view2131296795 = view;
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
    NewIdeaBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_idea = null;

    // Listeners are removed before the fields are nulled, so the views no longer call back into
    // the activity.
    view2131296840.setOnClickListener(null);
    view2131296840 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
    view2131296795.setOnClickListener(null);
    view2131296795 = null;
  }
}
