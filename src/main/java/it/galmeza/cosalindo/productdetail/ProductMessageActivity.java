/*
 * Collects a name, email, phone and message about one product and POSTs them as a form to the
 * product message endpoint. onCreate reads the product id and name from the intent extras.
 * sendMessageRequest checks the three required fields, shows a non-cancellable progress dialog,
 * and queues a Volley request whose listeners dismiss that dialog and show the outcome. When
 * StaticFunctions.userId holds a user, it is added both as a URL path segment and as a user_id
 * parameter. Touching a field clears the error marking that a failed send left on it.
 */
package it.galmeza.cosalindo.productdetail;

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
import com.android.volley.RetryPolicy;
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

public class ProductMessageActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.tv_name_error)
    TextView tv_name_error;
    @BindView(R.id.et_mail)
    EditText et_mail;
    @BindView(R.id.tv_mail_error)
    TextView tv_mail_error;
    @BindView(R.id.et_message)
    EditText et_message;
    @BindView(R.id.tv_message_error)
    TextView tv_message_error;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_phone_error)
    TextView tv_phone_error;
    /**
     * Set from the intent extras. getInt yields 0 when the key is absent, and with no extras at
     * all both fields keep their defaults, 0 and null.
     */
    int productId;
    String productName;

    ProgressDialog messageSendDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_message);
        ButterKnife.bind(this);

        // Built once here and reused for every send.
        messageSendDialog = new ProgressDialog(ProductMessageActivity.this);
        messageSendDialog.setMessage(getString(R.string.pro_message_sending));
        messageSendDialog.setIndeterminate(false);
        messageSendDialog.setCancelable(false);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            productId = extras.getInt("productId");
            productName = extras.getString("productName", "");
        }
    }

    @OnClick(R.id.tv_send_message)
    public void sendMessageRequest() {
        // Each empty check runs on its own, so every missing required field is marked in one pass
        // instead of stopping at the first. Phone is optional. The check is an exact match with
        // the empty string, so input made only of spaces counts as filled.
        boolean hasError = false;
        if (et_name.getText().toString().equals("")) {
            et_name.setBackgroundResource(R.drawable.et_outline_error);
            tv_name_error.setVisibility(View.VISIBLE);
            hasError = true;
        }
        if (et_mail.getText().toString().equals("")) {
            et_mail.setBackgroundResource(R.drawable.et_outline_error);
            tv_mail_error.setVisibility(View.VISIBLE);
            hasError = true;
        }
        if (et_message.getText().toString().equals("")) {
            et_message.setBackgroundResource(R.drawable.et_outline_error);
            tv_message_error.setVisibility(View.VISIBLE);
            hasError = true;
        }

        if (!hasError) {
            hideSoftKeyboard();
            // The dialog cannot be cancelled, so it stays up until one of the listeners below
            // dismisses it.
            messageSendDialog.show();
            String send_message_request_url;

            // A null, empty or "0" userId each mean no user. With productId 42 and userId 7 the
            // path ends in /42/7, otherwise in just /42, before the query string.
            if (StaticFunctions.userId != null) {
                if (!StaticFunctions.userId.equals("") && !StaticFunctions.userId.equals("0")) {
                    send_message_request_url = GeneralUrl.PRODUCT_MESSAGE_URL + "/" + productId + "/" + StaticFunctions.userId + "?pass=YOUR_API_PASS";
                } else {
                    send_message_request_url = GeneralUrl.PRODUCT_MESSAGE_URL + "/" + productId + "?pass=YOUR_API_PASS";
                }
            } else {
                send_message_request_url = GeneralUrl.PRODUCT_MESSAGE_URL + "/" + productId + "?pass=YOUR_API_PASS";
            }
            // the pass parameter is left out of the log
            log(send_message_request_url.substring(0, send_message_request_url.indexOf('?')));

            // Volley delivers either the response or the error to these listeners, and each of
            // them dismisses the dialog.
            StringRequest sendMessageRequest = new StringRequest(Request.Method.POST, send_message_request_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            log("sendMessageRequest -> " + response);
                            messageSendDialog.dismiss();
                            try {
                                JSONObject mainObject = new JSONObject(response);
                                String status = mainObject.optString("status", "");
                                // Either "success" or "ok" counts as sent. A missing status
                                // becomes "" through optString and falls to the error branch. The
                                // success dialog goes through showErrorMessage with the success
                                // title and the close label.
                                if (status.equals("success") || status.equals("ok")) {
                                    showErrorMessage(ProductMessageActivity.this, getString(R.string.general_success), getString(R.string.pro_message_success), getString(R.string.general_close));
                                } else {
                                    showMessage(getString(R.string.general_error), getString(R.string.pro_message_error));
                                }
                            } catch (JSONException e) {
                                messageSendDialog.dismiss();
                                showMessage(getString(R.string.general_error), getString(R.string.pro_message_error));
                                log("sendMessageRequest JSONException");
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Covers network failures, timeouts and HTTP error statuses, which Volley
                    // reports here rather than through onResponse.
                    showMessage(getString(R.string.general_error), getString(R.string.pro_message_error));
                    messageSendDialog.dismiss();
                    log("sendMessageRequest VolleyError");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("product_id", String.valueOf(productId));
                    params.put("product_name", productName);
                    params.put("name", et_name.getText().toString());
                    params.put("email", et_mail.getText().toString());
                    params.put("message", et_message.getText().toString());
                    params.put("phone", et_phone.getText().toString());
                    if (StaticFunctions.userId != null) {
                        if (!StaticFunctions.userId.equals("") && !StaticFunctions.userId.equals("0")) {
                            params.put("user_id", StaticFunctions.userId);
                        }
                    }
                    logParams(params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    return headers;
                }
            };
            // DefaultRetryPolicy takes the initial timeout in ms, the retry count and the backoff
            // multiplier. The first attempt waits up to 500000 ms. With one retry and multiplier
            // 1, Volley adds 500000 × 1 to the timeout, so the retry waits up to 1000000 ms.
            int socketTimeout = 500000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);
            sendMessageRequest.setRetryPolicy(policy);
            // The inherited queue runs the request asynchronously, so this method returns at once
            // while the dialog stays up.
            volleyRequestQueue.add(sendMessageRequest);
        }
    }

    @OnTouch(R.id.et_name)
    boolean nameInput() {
        et_name.setBackgroundResource(R.drawable.et_outline);
        tv_name_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_mail)
    boolean mailInput() {
        et_mail.setBackgroundResource(R.drawable.et_outline);
        tv_mail_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_phone)
    boolean phoneInput() {
        et_phone.setBackgroundResource(R.drawable.et_outline);
        tv_phone_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_message)
    boolean messageInput() {
        et_message.setBackgroundResource(R.drawable.et_outline);
        tv_message_error.setVisibility(View.GONE);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.anim_slide_up, 0);
    }

    @Override
    @OnClick(R.id.rl_back)
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }
}
