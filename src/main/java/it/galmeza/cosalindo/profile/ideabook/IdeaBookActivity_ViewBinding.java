/*
 * Connects IdeaBookActivity's list container and empty layout by id and sends taps on rl_back to
 * onBackPressed. unbind clears those fields and the listener, and throws if the bindings were
 * already cleared.
 */
package it.galmeza.cosalindo.profile.ideabook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class IdeaBookActivity_ViewBinding implements Unbinder {
  private IdeaBookActivity target;

  private View viewRlBack;

  @UiThread
  public IdeaBookActivity_ViewBinding(IdeaBookActivity target) {
    // Searches the activity's decor view, the root of its whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdeaBookActivity_ViewBinding(final IdeaBookActivity target, View source) {
    this.target = target;

    View view;
    // If either id is missing from the content view, this throws IllegalStateException during
    // ButterKnife.bind.
    target.ll_idea_book_list = Utils.findRequiredViewAsType(source, R.id.ll_idea_book_list, "field 'll_idea_book_list'", LinearLayout.class);
    target.emptyListLayout = Utils.findRequiredViewAsType(source, R.id.emptyListLayout, "field 'emptyListLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onBackPressed'");
    viewRlBack = view;
    // The tap is debounced, so a quick second tap does not call onBackPressed twice.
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
    IdeaBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_idea_book_list = null;
    target.emptyListLayout = null;

    // Dropping the listener and the view reference lets the activity be garbage-collected after
    // unbind.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
  }
}
