/*
 * A screen that sends the user's old password and the new one, typed twice, to the server as a
 * form POST, then reports the result in a message. onCreate builds a modal progress dialog.
 * changePasswordRequest shows it and queues a Volley request, and that request's response and
 * error listeners hide it again. The form values are read in getParams when Volley builds the
 * request body, not at the moment of the click. The on-screen back arrow and the system back key
 * share one handler, which dismisses the dialog and plays a slide-down exit.
 */
package it.galmeza.cosalindo.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {


    /**
     * Created once in onCreate and reused for every submit. changePasswordRequest and
     * onBackPressed both call it directly, so it must exist before either runs.
     */
    ProgressDialog changePasswordDialog;
    @BindView(R.id.et_old_password)
    EditText et_old_password;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_new_password_again)
    EditText et_new_password_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must follow setContentView so the three EditText fields and the click handlers can find
        // their views; until then the fields are null.
        ButterKnife.bind(this);

        changePasswordDialog = new ProgressDialog(this);
        changePasswordDialog.setMessage(getString(R.string.change_password_dialog));
        changePasswordDialog.setIndeterminate(false);
        // Not cancelable, so it stays up until a listener hides it or onBackPressed dismisses it.
        // While it shows, it also blocks further taps on the button.
        changePasswordDialog.setCancelable(false);
    }

    @OnClick(R.id.btnChangePass)
    public void changePasswordRequest() {
        hideSoftKeyboard();
        changePasswordDialog.show();
        String change_password_url = GeneralUrl.CHANGE_PASSWORD_URL;
        log(change_password_url);
        StringRequest changePasswordRequest = new StringRequest(Request.Method.POST,
                change_password_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        log("changePasswordRequest -> " + response);
                        changePasswordDialog.hide();
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            // A change counts as a success only when "status" is exactly
                            // "success". A missing status defaults to empty and takes the error
                            // branch. That branch shows the server's "message" if there is one,
                            // else the generic text; for example
                            // {"status":"error","message":"Wrong password"} shows "Wrong
                            // password".
                            if (responseObj.optString("status", "").equals("success")) {
                                showMessage(getString(R.string.general_success), getString(R.string.change_password_success));
                            } else {
                                showMessage(getString(R.string.general_error), responseObj.optString("message", getString(R.string.change_password_error)));
                            }
                        } catch (JSONException e) {
                            changePasswordDialog.hide();
                            showMessage(getString(R.string.general_error), getString(R.string.change_password_error));
                            log("changePasswordRequest JSONException");
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this for network failures, for timeouts once the retry has
                        // run, and for non-2xx HTTP statuses, instead of calling onResponse.
                        showMessage(getString(R.string.general_error), getString(R.string.change_password_error));
                        changePasswordDialog.hide();
                        log("changePasswordRequest VolleyError");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The keys must match the server's form fields. Both new-password entries are sent
                // exactly as typed, and no check that they match is made here.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", StaticFunctions.userId);
                params.put("password", et_old_password.getText().toString());
                params.put("new_password", et_new_password.getText().toString());
                params.put("new_password_2", et_new_password_again.getText().toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares the body as URL-encoded form data, so the server parses the getParams
                // map as form fields.
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                return headers;
            }
        };
        // Volley's policy arguments are initial timeout, retry count and backoff multiplier:
        // 500000 ms (500 s), one retry, multiplier 1. A stalled request can therefore keep the
        // modal dialog on screen for minutes before the error listener runs.
        changePasswordRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1));
        volleyRequestQueue.add(changePasswordRequest);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, not only on first start.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    @OnClick(R.id.rl_back)
    @Override
    public void onBackPressed() {
        // Uses dismiss rather than hide so the dialog window is released before the activity
        // finishes.
        changePasswordDialog.dismiss();
        super.onBackPressed();
        // Called after super.onBackPressed so the slide-down animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

}
