/*
 * Shows a professional's description, read from the JSON proData extra and rendered from HTML into
 * a text view. Back navigation closes the screen with a slide-down animation.
 */
package it.galmeza.cosalindo.propage;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProInfoActivity extends BaseActivity {

    @BindView(R.id.tv_pro_info_about)
    TextView tv_pro_info_about;

    String proData = "";
    String whoCalls = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_info);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            proData = extras.getString("proData");
            whoCalls = extras.getString("whoCalls");
        }

        JSONObject pro = null;
        try {
            pro = new JSONObject(proData);
            // An absent or JSON-null description, or unparseable proData, leaves the text view as
            // the layout defines it.
            if (!pro.isNull("description")) {
                // The FROM_HTML_MODE_COMPACT flag only exists from API 24 (N), so older devices
                // use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_pro_info_about.setText(Html.fromHtml(pro.getString("description"), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tv_pro_info_about.setText(Html.fromHtml(pro.getString("description")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Plays the slide-up enter animation whenever the screen resumes.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    @Override
    @OnClick(R.id.rl_back)
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }
}
