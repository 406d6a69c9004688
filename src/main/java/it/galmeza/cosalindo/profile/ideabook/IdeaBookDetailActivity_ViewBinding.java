/*
 * Connects IdeaBookDetailActivity to its layout. The constructor stores the title text view in the
 * activity and attaches click listeners: tv_edit calls editIdeaBook and rl_back calls
 * onBackPressed. The one-argument constructor searches the window's decor view. unbind clears the
 * field and both listeners and may run only once; a second call throws IllegalStateException.
 */
package it.galmeza.cosalindo.profile.ideabook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class IdeaBookDetailActivity_ViewBinding implements Unbinder {
  private IdeaBookDetailActivity target;

  /**
   * Kept so unbind can take the listener off the tv_edit view.
   */
  private View view2131296806;

  /**
   * Kept so unbind can take the listener off the rl_back view.
   */
  private View view2131296648;

  @UiThread
  public IdeaBookDetailActivity_ViewBinding(IdeaBookDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdeaBookDetailActivity_ViewBinding(final IdeaBookDetailActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout, so a layout without these
    // views fails at bind time.
    target.tv_page_title = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tv_page_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'editIdeaBook'");
    view2131296806 = view;
    // The debouncing listener ignores a click that comes right after another one, so a quick
    // double tap runs editIdeaBook once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editIdeaBook();
      }
    });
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
    IdeaBookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_page_title = null;

    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
  }
}
