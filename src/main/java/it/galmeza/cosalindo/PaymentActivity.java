/*
 * Shows the payment step for a basket. onCreate reads the rows from the launching intent, shows
 * their count and total price, and at once POSTs them to PAYMENT_URL behind a progress dialog that
 * cannot be cancelled. The Volley callbacks hide that dialog. Then they either fill in the order
 * id and state or show an error dialog. Both the total and getParams read the same listData field,
 * so it must be set before sendCartRequest runs. The requests go through the queue that
 * BaseActivity.onCreate creates, which is why super.onCreate comes first.
 */
package it.galmeza.cosalindo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.BasketListViewData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment screen opened from the basket: shows how many rows the basket has and its total, sends
 * the basket to the cart and shows the order it made with the order's payment state.
 */
public class PaymentActivity extends BaseActivity {

    RelativeLayout backButton;
    TextView tv_payment_count;
    TextView tv_payment_total;
    TextView tv_payment_order;
    TextView tv_payment_state;

    /**
     * The rows come from the intent extra "listData". They are iterated without a null check, so
     * the starting screen must always put this extra.
     */
    List<BasketListViewData> listData;
    ProgressDialog paymentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_payment_count = (TextView) findViewById(R.id.tv_payment_count);
        tv_payment_total = (TextView) findViewById(R.id.tv_payment_total);
        tv_payment_order = (TextView) findViewById(R.id.tv_payment_order);
        tv_payment_state = (TextView) findViewById(R.id.tv_payment_state);

        // The basket as the basket screen hands it on.
        listData = (List<BasketListViewData>) getIntent().getSerializableExtra("listData");

        // Prices are text, summed as in the basket: number times price.
        float total = 0;
        for (BasketListViewData bData : listData) {
            // Example: a row with number 2 at "10.5" and a row with number 1 at "4" give 2*10.5 +
            // 1*4 = 25.0, shown as "25.0 TL". A price string that is not a decimal number makes
            // parseFloat throw NumberFormatException.
            total += bData.number * Float.parseFloat(bData.price);
        }
        // The count is of rows, not pieces: two rows of 3 pieces each show "(2)".
        tv_payment_count.setText("(" + listData.size() + ")");
        tv_payment_total.setText(total + " TL");

        // The dialog is built once here and reused by every sendCartRequest call. Because it
        // cannot be cancelled, the user cannot leave it until a callback hides it.
        paymentDialog = new ProgressDialog(PaymentActivity.this);
        paymentDialog.setMessage(getString(R.string.payment_sending));
        paymentDialog.setIndeterminate(false);
        paymentDialog.setCancelable(false);
        // The order is sent as soon as the screen opens, without any further tap.
        sendCartRequest();
    }

    /**
     * POSTs the basket rows to the cart, which records an order for them. Payment itself is a
     * billing service: the answer gives the order and its state, which says whether it is paid.
     */
    public void sendCartRequest() {
        paymentDialog.show();
        // The pass goes both in the query string here and in the form body that getParams builds.
        StringRequest cartRequest = new StringRequest(Request.Method.POST, GeneralUrl.PAYMENT_URL + "?pass=YOUR_API_PASS",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        log("cartRequest -> " + response);
                        paymentDialog.hide();
                        // Starts as the default text. A JSON answer without status "success"
                        // replaces it with its own "message" when it has one. An answer that does
                        // not parse keeps the default.
                        String message = getString(R.string.payment_error);
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            // optString with a "" default makes a missing status count as failure
                            // instead of throwing.
                            if (mainObject.optString("status", "").equals("success")) {
                                // A missing "order", "id" or "state" throws JSONException and ends
                                // at the error dialog below. If only the state is missing, the
                                // order line has already been filled in by then.
                                JSONObject orderObject = mainObject.getJSONObject("order");
                                tv_payment_order.setText(getString(R.string.payment_order) + " " + orderObject.getInt("id"));
                                tv_payment_state.setText(orderObject.getString("state"));
                                // Returning here skips the error dialog for a successful order.
                                return;
                            }
                            message = mainObject.optString("message", message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached on any status other than "success" and on any JSONException.
                        showMessage(getString(R.string.general_error), message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and HTTP error codes come here. The server's message is not
                // read, so the fixed payment error text is shown.
                paymentDialog.hide();
                showMessage(getString(R.string.general_error), getString(R.string.payment_error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pass", "YOUR_API_PASS");
                // user_id is added only for a customer id. A null, "" or "0" id leaves the field
                // out and the order is sent without a user.
                if (StaticFunctions.userId != null && !StaticFunctions.userId.equals("") && !StaticFunctions.userId.equals("0")) {
                    params.put("user_id", StaticFunctions.userId);
                }
                // One row a basket line: product id, name, quantity and unit price.
                JSONArray items = new JSONArray();
                try {
                    for (BasketListViewData bData : listData) {
                        items.put(new JSONObject().put("product_id", bData.id).put("name", bData.listTitle)
                                .put("quantity", bData.number).put("price", bData.price));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("items", items.toString());
                logParams(params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The form-encoded content type matches how StringRequest encodes the getParams
                // map into the request body.
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                return headers;
            }
        };
        volleyRequestQueue.add(cartRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-down exit after the platform back handling has finished the screen.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }
}
