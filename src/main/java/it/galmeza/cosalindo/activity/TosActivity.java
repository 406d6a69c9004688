/*
 * Shows the terms of use. onCreate binds the text view with ButterKnife, then starts a GET of
 * TOS_URL while the loading dialog shows. The success callback hides the dialog and puts the text
 * into tv_tos, as plain text or parsed HTML. The error callback hides it and shows an error
 * dialog. The overrides in onPause, onResume and onBackPressed choose the slide animations for
 * leaving and returning.
 */
package it.galmeza.cosalindo.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;

/**
 * Shows the terms of use loaded from TOS_URL, with a back row.
 */
public class TosActivity extends BaseActivity {

    @BindView(R.id.tv_tos)
    TextView tv_tos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tos);
        // bind must come after setContentView, since it looks the views up in that layout. It must
        // also come before GetTos, whose callback writes tv_tos.
        ButterKnife.bind(this);

        GetTos();
    }

    public void GetTos() {
        showLoadingDialog();
        StringRequest tosRequest = new StringRequest(Request.Method.GET, GeneralUrl.TOS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideLoadingDialog();
                        // The terms may come as HTML or as plain text.
                        if (!response.contains("<")) {
                            tv_tos.setText(response);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tv_tos.setText(Html.fromHtml(response, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            tv_tos.setText(Html.fromHtml(response));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is hidden before the alert is shown, and tv_tos stays empty.
                        hideLoadingDialog();
                        log("tosRequest VolleyError");
                        showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
                    }
                });
        volleyRequestQueue.add(tosRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, not only the first time.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

}
