/*
 * Connects IdeaBookSelectActivity to its layout by finding the et_idea edit text, which must exist
 * in the layout, and storing it in the activity's field. The one-argument constructor searches the
 * window's decor view. unbind sets the field back to null and throws IllegalStateException if it
 * has already run.
 */
package it.galmeza.cosalindo.profile.ideabook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.galmeza.cosalindo.R;

public class IdeaBookSelectActivity_ViewBinding implements Unbinder {
  private IdeaBookSelectActivity target;

  @UiThread
  public IdeaBookSelectActivity_ViewBinding(IdeaBookSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdeaBookSelectActivity_ViewBinding(IdeaBookSelectActivity target, View source) {
    this.target = target;

    target.et_idea = Utils.findRequiredViewAsType(source, R.id.et_idea, "field 'et_idea'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdeaBookSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_idea = null;
  }
}
