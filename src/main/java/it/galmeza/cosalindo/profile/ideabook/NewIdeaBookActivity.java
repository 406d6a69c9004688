/*
 * Collects a name for a new idea book and posts it as form fields, with the user id, item id and
 * item type, to the add-idea address through the activity's Volley queue. saveIdeaBook checks the
 * name, shows a loading dialog and sends the request. The response or error callback then hides
 * the dialog and shows either a success dialog or an error message. The item to save arrives as
 * intent extras, read in onCreate.
 */
package it.galmeza.cosalindo.profile.ideabook;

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

/**
 * Dialog-like screen opened by StaticFunctions.saveItem: the user names the idea book, and the
 * item ("itemId", of "type" product or project) is saved in it. Cancel or back saves nothing.
 */
public class NewIdeaBookActivity extends BaseActivity {

    @BindView(R.id.et_idea)
    EditText et_idea;

    int itemId;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_idea_book);
        ButterKnife.bind(this);
        // Clears the window background so the screen behind shows around the card.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Bundle extras = getIntent().getExtras();
        // Without extras, itemId stays 0 and type stays null, and those are the values the request
        // sends.
        if (extras != null) {
            itemId = extras.getInt("itemId");
            type = extras.getString("type");
        }
    }

    @OnClick(R.id.tv_save)
    public void saveIdeaBook() {
        // Length counts spaces too: "ab" is rejected, while "ab " with three characters passes.
        if (et_idea.getText().toString().length() < 3) {
            showMessage(getString(R.string.general_error), getResources().getString(R.string.input_idea_book_name_error));
            return;
        }
        hideSoftKeyboard();
        showLoadingDialog(getResources().getString(R.string.general_saving));
        // Read once and final, so the request body and the success text both use the name as it
        // was at tap time, even if the field changes while the request runs.
        final String ideaBookName = et_idea.getText().toString();
        log(GeneralUrl.ADD_IDEA_URL);
        StringRequest addIdeaRequest = new StringRequest(Request.Method.POST, GeneralUrl.ADD_IDEA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        log("addIdeaRequest -> " + response);
                        hideLoadingDialog();
                        String message = getString(R.string.input_general_error);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString with an empty default makes a missing status count as
                            // failure rather than raise an exception.
                            if (jsonObject.optString("status", "").equals("success")) {
                                // The success dialog's button closes this screen.
                                showErrorMessage(NewIdeaBookActivity.this, getString(R.string.general_success),
                                        getString(R.string.idea_book) + ": " + ideaBookName, getString(R.string.general_ok));
                                return;
                            }
                            // A server message replaces the generic error text when present; an
                            // unparsable response keeps the generic text.
                            message = jsonObject.optString("message", message);
                        } catch (JSONException e) {
                            log("addIdeaRequest JSONException");
                        }
                        showMessage(getString(R.string.general_error), message);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures also end the loading dialog, so it is closed on
                        // this path as well.
                        hideLoadingDialog();
                        showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pass", "API_PASSWORD");
                params.put("user_id", StaticFunctions.userId);
                params.put("item_id", String.valueOf(itemId));
                params.put("type", type);
                params.put("name", ideaBookName);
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
        // The first timeout is 500000 ms with one retry; with multiplier 1.0 the retry's timeout
        // doubles to 1000000 ms.
        addIdeaRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        volleyRequestQueue.add(addIdeaRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero animations make opening and closing look instant, like a dialog.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.rl_outline)
    public void cancel() {
        // A tap outside the card behaves like the back button.
        onBackPressed();
    }

    @Override
    @OnClick(R.id.tv_back)
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
