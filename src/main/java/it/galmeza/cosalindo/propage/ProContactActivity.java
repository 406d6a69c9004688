/*
 * Shows a professional's contact details as text. onCreate reads a JSON object from the proData
 * extra and appends one line for each present field: name, address, phone, email and website, in
 * that order. Each field except the name is prefixed with a label from string resources. Back
 * navigation closes the screen with a slide-down animation.
 */
package it.galmeza.cosalindo.propage;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProContactActivity extends BaseActivity {

    @BindView(R.id.tv_pro_info_information)
    TextView tv_pro_info_information;

    /**
     * Bundle.getString returns null for an absent key, which replaces these defaults when extras
     * exist.
     */
    String proData = "";
    String whoCalls = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_contact);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            proData = extras.getString("proData");
            whoCalls = extras.getString("whoCalls");
        }

        // Allows link spans in the text to respond to taps.
        tv_pro_info_information.setMovementMethod(LinkMovementMethod.getInstance());

        JSONObject pro = null;
        try {
            pro = new JSONObject(proData);
            // Absent or JSON-null fields are skipped. For example, a name and a phone only produce
            // the name line followed by the phone label, a space and the number.
            String proInformation = "";
            if (!pro.isNull("name")) {
                proInformation += pro.getString("name") + "\n";
            }
            if (!pro.isNull("address")) {
                proInformation += getResources().getString(R.string.contact_address) + " " + pro.getString("address") + "\n";
            }
            if (!pro.isNull("phone")) {
                proInformation += getResources().getString(R.string.contact_phone) + " " + pro.getString("phone") + "\n";
            }
            if (!pro.isNull("email")) {
                proInformation += getResources().getString(R.string.contact_mail) + " " + pro.getString("email") + "\n";
            }
            if (!pro.isNull("website")) {
                proInformation += getResources().getString(R.string.contact_web) + " " + pro.getString("website") + "\n";
            }
            tv_pro_info_information.setText(proInformation);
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
