/*
 * Connects EditIdeaBookActivity's views and click handlers. It looks up the name field and four
 * tappable views by id, stores the field in the activity, and routes each tap to the matching
 * activity method. The tapped views are kept so unbind can remove their listeners and drop every
 * reference to the activity.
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

public class EditIdeaBookActivity_ViewBinding implements Unbinder {
  private EditIdeaBookActivity target;

  private View viewTvSave;

  private View viewTvDelete;

  private View viewRlOutline;

  private View viewTvBack;

  @UiThread
  public EditIdeaBookActivity_ViewBinding(EditIdeaBookActivity target) {
    // ButterKnife.bind(activity) reaches this constructor. The decor view holds the whole window
    // content, so every id is searched there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditIdeaBookActivity_ViewBinding(final EditIdeaBookActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has the wrong type, this throws IllegalStateException with
    // this description, so a layout change fails at start rather than on first use.
    target.et_idea = Utils.findRequiredViewAsType(source, R.id.et_idea, "field 'et_idea'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'saveIdeaBook'");
    viewTvSave = view;
    // DebouncingOnClickListener drops a second tap that arrives before it re-enables itself on the
    // main thread, so a fast double tap calls saveIdeaBook once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveIdeaBook();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'deleteIdeaBook'");
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteIdeaBook();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_outline, "method 'cancel'");
    viewRlOutline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // tv_back and rl_outline both end in onBackPressed; rl_outline goes through cancel first.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onBackPressed'");
    viewTvBack = view;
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
    EditIdeaBookActivity target = this.target;
    // A second unbind fails at once instead of silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_idea = null;

    // Removing each listener stops the kept views from holding the activity through the anonymous
    // listener classes.
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewRlOutline.setOnClickListener(null);
    viewRlOutline = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
  }
}
