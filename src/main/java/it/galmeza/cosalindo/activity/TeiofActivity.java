/*
 * Shows the teiof screen: it loads the layout, records an optional "whoCalls" value from the
 * launching intent and wires a back button. Leaving, resuming and pressing back apply custom slide
 * animations through overridePendingTransition.
 */
package it.galmeza.cosalindo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.util.SessionManager;

public class TeiofActivity extends BaseActivity {

    // Progress Dialog Object
    private ProgressDialog pDialog;

    // LogCat tag
    private String LOG = TeiofActivity.class.getSimpleName();

    // Session Manager
    SessionManager manager;

    /**
     * Stays empty when there are no extras, but becomes null if extras exist without a "whoCalls"
     * key.
     */
    String whoCalls = "";

    RelativeLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teiof);
        StaticFunctions.setupUI(findViewById(R.id.loginLayout), TeiofActivity.this);
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            whoCalls = extras.getString("whoCalls");
        }

        backButton = (RelativeLayout) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the on-screen back button through the overridden onBackPressed, so both
                // back paths share one exit animation.
                onBackPressed();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Overrides the animation of the transition taking this screen away when it pauses.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.anim_slide_up,  R.anim.anim_slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // The animation call follows super.onBackPressed so it applies to the transition that call
        // triggers.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

}
