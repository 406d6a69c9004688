/*
 * Opens a screen over a transparent window background and, once ButterKnife has bound the views,
 * puts the idea book name from the launching intent into its text field.
 */
package it.galmeza.cosalindo.profile.ideabook;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.activity.BaseActivity;

public class IdeaBookSelectActivity extends BaseActivity {

    String ideaBookId, ideaBookName;
    @BindView(R.id.et_idea) EditText et_idea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_idea_book);
        // Binding has to follow setContentView so et_idea can be found, and has to come before the
        // field is used below.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ideaBookId = extras.getString("ideaBookId");
            ideaBookName = extras.getString("ideaBookName");
        }

        // A null name leaves the text field as the layout sets it; an empty name sets it to empty
        // text.
        if (ideaBookName != null)
            et_idea.setText(ideaBookName);

    }
}
