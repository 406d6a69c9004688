/*
 * Shows the signed-in user's saved addresses as a list of rows and lets the user open one for
 * editing, delete one, or add a new one. Each onResume calls getAddressList, which POSTs to the
 * list endpoint. On success it clears ll_address_list and calls addAddressView once per returned
 * entry. Each row keeps its whole JSON on its body and its address_id on its remove label. A
 * remove click asks for confirmation and then calls deleteAddressTask, which drops the row once
 * the server reports success. Both requests show the loading dialog first and hide it in both
 * their success and error callbacks.
 */
package it.galmeza.cosalindo.profile.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for the loading dialog, showMessage, logParams and volleyRequestQueue.
 */
public class MyAddressActivity extends BaseActivity {

    // UI
    @BindView(R.id.ll_address_list) LinearLayout ll_address_list;
    /////////////////////////////////////////////////////////////////////////////////////////////
    // LifeCycle
    /////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up
        // ll_address_list, rl_new_address_btn and backButton inside it.
        setContentView(R.layout.activity_my_address);

        // Binding
        ButterKnife.bind(this);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Get Address List
    public void getAddressList() {

        // Hidden again in onResponse or onErrorResponse, so exactly one of them must run for the
        // dialog to go away.
        showLoadingDialog();

        // StaticFunctions.userId goes into the path and the query string here, and also into the
        // form body in getParams.
        final String get_address_request = GeneralUrl.PROFILE_ADDRESS_LIST_URL + "/" + StaticFunctions.userId + "?pass=YOUR_API_PASS&user_id=" + StaticFunctions.userId;
        Log.d("Cosalindo", GeneralUrl.PROFILE_ADDRESS_LIST_URL + "/" + StaticFunctions.userId);

        StringRequest getAddressListRequest = new StringRequest(Request.Method.POST, get_address_request, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Cosalindo", "getAddressListRequest -> " + response);
                hideLoadingDialog();

                try {

                    JSONObject responseObj = new JSONObject(response);
                    // The success flag is nested, as in
                    // {"status":{"status":"success"},"address":[...]}. Any other status leaves the
                    // rows already shown untouched.
                    if (responseObj.getJSONObject("status").optString("status", "").equals("success")) {

                        // If "address" is missing or is not an array, this throws JSONException,
                        // and the catch below leaves the list unchanged.
                        JSONArray addressList = responseObj.getJSONArray("address");

                        // Remove previous address view
                        ll_address_list.removeAllViews();

                        // Add address views
                        for (int i=0; i<addressList.length(); i++) {
                            // Rows are appended in the same order as the array, so the server's
                            // order is the display order.
                            addAddressView(addressList.getJSONObject(i));
                        }
                    }
                } catch (JSONException e) {
                    // Malformed response is ignored
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingDialog();
            }

        }) {

            // Volley sends these pairs as the form-encoded POST body.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", StaticFunctions.userId);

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

        // Timeout is 500000 ms with one retry. With backoff 1.0 the retry timeout grows to 500000
        // + 500000 × 1.0 = 1000000 ms.
        getAddressListRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        volleyRequestQueue.add(getAddressListRequest);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Add Address View
    public void addAddressView(JSONObject jsonObject) {

        // Init view
        View addressView = View.inflate(this, R.layout.item_my_address, null);

        // These ids are looked up inside the inflated item, not in the activity layout.
        LinearLayout ll_address_layout = addressView.findViewById(R.id.ll_address_layout);
        TextView tv_address_alias = addressView.findViewById(R.id.tv_address_alias);
        TextView tv_address_remove = addressView.findViewById(R.id.tv_address_remove);
        TextView tv_address_address = addressView.findViewById(R.id.tv_address_address);

        // isNull is true both for a missing key and for JSON null, so each field falls back to ""
        // in either case.
        String addressId = "";
        if (!jsonObject.isNull("address_id")) {
            try {
                addressId = jsonObject.getString("address_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String alias = "";
        if (!jsonObject.isNull("alias")) {
            try {
                alias = jsonObject.getString("alias");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        tv_address_alias.setText(alias);

        String address = "";
        if (!jsonObject.isNull("address")) {
            try {
                address = jsonObject.getString("address");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        tv_address_address.setText(address);

        // Keeps the full entry as a string so the edit screen gets every field under the extra
        // "addressObject".
        ll_address_layout.setTag(jsonObject.toString());
        ll_address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String addressObject = (String) view.getTag();

                Intent intent = new Intent(MyAddressActivity.this, NewAddressActivity.class);
                intent.putExtra("addressObject", addressObject);
                startActivity(intent);
            }
        });

        // An empty id, meaning the entry had none, makes the remove click below do nothing.
        tv_address_remove.setTag(addressId);
        tv_address_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                final String addressId = (String) view.getTag();
                if (!addressId.equals("")) {

                    showMessage(
                        getString(R.string.general_warning),
                        getString(R.string.address_remove_warning),
                        getString(R.string.general_remove),
                        getString(R.string.general_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Passes the clicked label so the matching row can be found and
                                // removed after the server confirms.
                                deleteAddressTask(addressId, view);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }
                    );

                    // Logged right after the dialog is shown, not after the user confirms.
                    Log.d("Cosalindo", "AddressId -> " + addressId);
                }
            }
        });

        ll_address_list.addView(addressView);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Delete Address Task
    public void deleteAddressTask(final String addressId, final View view) {

        showLoadingDialog();

        // Same URL layout as the list request. The id of the address to delete travels only in the
        // form body.
        final String delete_address_request = GeneralUrl.PROFILE_DELETE_ADDRESS_URL + "/" + StaticFunctions.userId + "?pass=YOUR_API_PASS&user_id=" + StaticFunctions.userId;
        Log.d("Cosalindo", GeneralUrl.PROFILE_DELETE_ADDRESS_URL + "/" + StaticFunctions.userId);

        StringRequest removeAddressRequest = new StringRequest(Request.Method.POST, delete_address_request, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Cosalindo", "deleteAddressTask -> " + response);
                hideLoadingDialog();

                try {

                    JSONObject responseObj = new JSONObject(response);
                    // Unlike the list response, this status is a plain top-level string, as in
                    // {"status":"success"}.
                    if (responseObj.optString("status", "").equals("success")) {

                        // Remove view
                        ViewGroup container = (ViewGroup) view.getParent().getParent();
                        // Removes the label's parent from the label's grandparent. This takes the
                        // tapped row out only when the label sits one level below the row added to
                        // ll_address_list, which depends on the nesting in item_my_address.
                        container.removeView((View) view.getParent());
                    }
                } catch (JSONException e) {
                    // Malformed response is ignored
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingDialog();
            }

        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", StaticFunctions.userId);
                // Both ids are needed so the request names the address and the user who owns it.
                params.put("address_id", addressId);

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

        // Same retry policy as the list request: one retry with a doubled timeout.
        removeAddressRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        volleyRequestQueue.add(removeAddressRequest);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // General Functions
    @OnClick(R.id.rl_new_address_btn) public void goNewAddress() {

        // No "addressObject" extra is put here, which is how NewAddressActivity can tell a new
        // address from an edit.
        Intent intent = new Intent(this, NewAddressActivity.class);
        startActivity(intent);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Navigation
    @Override
    public void onPause() {
        super.onPause();
        // Same slide animation that onBackPressed uses when leaving this screen.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen returns to the foreground, for
        // example after NewAddressActivity closes.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);

        // Get Address List
        getAddressList();
    }

    /**
     * Bound to backButton, so the on-screen back button behaves exactly like the system back key.
     */
    @OnClick(R.id.backButton) @Override public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }
}
