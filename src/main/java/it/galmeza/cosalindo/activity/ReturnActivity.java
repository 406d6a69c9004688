/*
 * Shows the return information screen: it loads the layout, renders a formatted string resource as
 * HTML into a text view and wires a back button. It also records an optional "whoCalls" value from
 * the launching intent. Leaving, resuming and pressing back each apply custom slide animations
 * through overridePendingTransition.
 */
package it.galmeza.cosalindo.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.util.SessionManager;

public class ReturnActivity extends BaseActivity {

    // Progress Dialog Object
    private ProgressDialog pDialog;

    // LogCat tag
    private String LOG = ReturnActivity.class.getSimpleName();

    // Session Manager
    SessionManager manager;

    /**
     * Starts empty, but if extras exist without a "whoCalls" key, getString returns null and
     * replaces this default.
     */
    String whoCalls = "";

    RelativeLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return);
        StaticFunctions.setupUI(findViewById(R.id.loginLayout), ReturnActivity.this);

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            whoCalls = extras.getString("whoCalls");
        }

        TextView tv_return = (TextView) findViewById(R.id.tvReturn);
        // The flag-taking Html.fromHtml exists only from API 24 (N); earlier versions must use the
        // one-argument form, which parses the same text with the legacy behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // String.valueOf turns the resource's CharSequence into the String that fromHtml
            // takes.
            tv_return.setText(Html.fromHtml(String.valueOf(getText(R.string.return_text)), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_return.setText(Html.fromHtml(String.valueOf(getText(R.string.return_text))));
        }

        backButton = (RelativeLayout) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the back button through the overridden onBackPressed below, so it gets
                // the same exit animation as the system back key.
                onBackPressed();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Calling this right after super.onPause sets the animation for the transition that is
        // taking this screen away.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the exit animation is slide-out-right instead of slide-down, so the animation
        // pair differs between resuming and leaving.
        overridePendingTransition(R.anim.anim_slide_up,  R.anim.anim_slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must come after super.onBackPressed so that it overrides the animation of the transition
        // that call starts.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);

    }

}
