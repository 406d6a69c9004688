/*
 * Lets the user send a message to the pro whose id comes in the proId extra. sendMessageRequest
 * checks that name, email and message are not empty, and marks each empty field and shows its
 * error text; touching a field clears that mark. When all three hold text, it shows a progress
 * dialog that cannot be cancelled and POSTs the three values as form fields through Volley. When a
 * user id is set, it is added to both the URL and the form. The response handler reads status and
 * shows either a success or an error message.
 */
package it.galmeza.cosalindo.propage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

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

public class ProMessageActivity extends BaseActivity {

    @BindView(R.id.et_mail) EditText et_mail;
    @BindView(R.id.et_name) EditText et_name;
    @BindView(R.id.et_message) EditText et_message;
    @BindView(R.id.tv_mail_error) TextView tv_mail_error;
    @BindView(R.id.tv_name_error) TextView tv_name_error;
    @BindView(R.id.tv_message_error) TextView tv_message_error;
    ProgressDialog messageSendDialog;
    /**
     * Zero when the extra or the whole bundle is absent, since getInt defaults to 0. It is then
     * put into the URL as 0.
     */
    int proId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_pro_message);
        ButterKnife.bind(this);
        messageSendDialog = new ProgressDialog(this);
        messageSendDialog.setMessage(getString(R.string.pro_message_sending));
        messageSendDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot dismiss it while the request runs. Only the response
        // and error handlers dismiss it.
        messageSendDialog.setCancelable(false);
        Bundle b = getIntent().getExtras();
        if (b!=null){
            proId = b.getInt("proId");
        }
    }

    @OnClick (R.id.tv_send_message) public void sendMessageRequest(){
        // All three checks run before the decision, so every empty field is marked at once, not
        // just the first. Only an exactly empty string fails, so a value of only spaces passes.
        boolean error = false;
        if(et_name.getText().toString().equals("")){
            et_name.setBackgroundResource(R.drawable.et_outline_error);
            tv_name_error.setVisibility(View.VISIBLE);
            error = true;
        }
        if(et_mail.getText().toString().equals("")){
            et_mail.setBackgroundResource(R.drawable.et_outline_error);
            tv_mail_error.setVisibility(View.VISIBLE);
            error = true;
        }
        if(et_message.getText().toString().equals("")){
            et_message.setBackgroundResource(R.drawable.et_outline_error);
            tv_message_error.setVisibility(View.VISIBLE);
            error = true;
        }
        if(!error){
            hideSoftKeyboard();
            messageSendDialog.show();
            String send_message_request_url;
            // A userId that is null, empty or "0" counts as no user, giving PRO_MESSAGE_URL/proId;
            // otherwise the URL is PRO_MESSAGE_URL/proId/userId. For example, proId 7 and userId
            // 42 give PRO_MESSAGE_URL/7/42 before the query.
            if(StaticFunctions.userId==null || StaticFunctions.userId.equals("") || StaticFunctions.userId.equals("0")) send_message_request_url = GeneralUrl.PRO_MESSAGE_URL +"/"+proId+"?pass=YOUR_API_PASS";
            else send_message_request_url = GeneralUrl.PRO_MESSAGE_URL +"/"+proId+"/"+ StaticFunctions.userId +"?pass=YOUR_API_PASS";
            // log without the query string so the pass stays out of the log
            log(send_message_request_url.substring(0, send_message_request_url.indexOf('?')));
            final StringRequest sendMessageRequest = new StringRequest(Request.Method.POST, send_message_request_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    log("sendMessageRequest -> " + response);
                    // The dialog is dismissed before any result message is shown.
                    messageSendDialog.dismiss();
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // Only a status of exactly "ok" counts as sent. A missing status reads as
                        // "" through optString and leads to the error message.
                        if(jsonResponse.optString("status", "").equals("ok")){
                            showErrorMessage(ProMessageActivity.this, getString(R.string.general_success), getString(R.string.pro_message_success), getString(R.string.general_close));
                        }else{
                            showMessage(getString(R.string.general_error), getString(R.string.pro_message_error));
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON counts as a failure. The dialog was already
                        // dismissed above, and the error message is shown.
                        messageSendDialog.dismiss();
                        showMessage(getString(R.string.general_error), getString(R.string.pro_message_error));
                        log("sendMessageRequest JSONException");
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and error HTTP responses end the same way as a status other
                    // than "ok".
                    showMessage(getString(R.string.general_error), getString(R.string.pro_message_error));
                    messageSendDialog.dismiss();
                    log("sendMessageRequest VolleyError");
                }
            }) {
                @Override
                protected Map<String, String> getParams()
                {
                    // Volley calls getParams when it builds the body, so the field texts are read
                    // then, not when the request is created. user_id is added under the same rule
                    // that chose the URL.
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("name", et_name.getText().toString());
                    params.put("email", et_mail.getText().toString());
                    params.put("message", et_message.getText().toString());
                    if(StaticFunctions.userId!=null && !StaticFunctions.userId.equals("") && !StaticFunctions.userId.equals("0")) params.put("user_id", StaticFunctions.userId);
                    logParams(params);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Matches the form encoding that Volley uses for the values from getParams.
                    headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    return headers;
                }
            };
            // One retry is allowed. Volley adds timeout times the multiplier to the timeout before
            // retrying, so with 1.0 the retry waits 1000000 ms instead of 500000.
            sendMessageRequest.setRetryPolicy(new DefaultRetryPolicy(
                    500000,
                    1,
                    1.0f));
            volleyRequestQueue.add(sendMessageRequest);
        }
    }

    /**
     * Returns false so the touch is not consumed, and the field still takes focus as usual.
     */
    @OnTouch(R.id.et_name) boolean nameInput(){
        et_name.setBackgroundResource(R.drawable.et_outline);
        tv_name_error.setVisibility(View.GONE);
        return false;
    }
    @OnTouch(R.id.et_mail) boolean mailInput(){
        et_mail.setBackgroundResource(R.drawable.et_outline);
        tv_mail_error.setVisibility(View.GONE);
        return false;
    }
    @OnTouch(R.id.et_message) boolean messageInput(){
        et_message.setBackgroundResource(R.drawable.et_outline);
        tv_message_error.setVisibility(View.GONE);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An exit animation of 0 means the outgoing screen has no animation.
        overridePendingTransition(R.anim.anim_slide_up, 0);
    }

    /**
     * Taps on rl_back also run this, leaving with the slide-down animation.
     */
    @OnClick(R.id.rl_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

}
