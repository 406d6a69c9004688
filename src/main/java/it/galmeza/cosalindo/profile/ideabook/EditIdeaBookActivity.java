/*
 * Edits or deletes one idea book. The book's id and current name arrive as intent extras and stay
 * in fields for both server calls. Saving checks the name length, then sends a form POST through
 * the inherited Volley queue. Deleting asks for confirmation first, then sends a similar POST.
 * Both requests show a loading dialog and hide it on any reply or error. Only a "success" status
 * closes the screen, with RESULT_OK and an extra that tells the caller what changed.
 */
package it.galmeza.cosalindo.profile.ideabook;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class EditIdeaBookActivity extends BaseActivity{

    @BindView(R.id.et_idea)
    EditText et_idea;

    /**
     * Server id of the book being edited. It is null when the intent had no extras, and both
     * requests send it as ideaId.
     */
    String ideaBookId;
    /**
     * The name passed in; it is used only to prefill et_idea.
     */
    String ideaBookName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_idea_book);
        ButterKnife.bind(this);
        // The transparent window background lets the previous screen show around this layout.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            ideaBookId = extras.getString("ideaBookId");
            ideaBookName = extras.getString("ideaBookName");
        }

        // Without a name extra, the field keeps the text its layout gives it.
        if(ideaBookName!=null)
            et_idea.setText(ideaBookName);
    }

    @OnClick(R.id.tv_save)
    public void saveIdeaBook() {

        // The length counts raw characters, spaces included, so "ab" is rejected while "abc" or "
        // a" passes. A short name shows an error and sends nothing.
        if(et_idea.getText().toString().length()<3)
            showMessage(getString(R.string.general_error), getResources().getString(R.string.input_idea_book_name_error));
        else
        {
            showLoadingDialog(getResources().getString(R.string.general_saving));
            // userId and the pass value go in the query string, and getParams sends userId again
            // in the form body.
            String edit_idea_book_url = GeneralUrl.EDIT_IDEA_BOOK_URL+"?pass=API_PASSWORD&userId="+ StaticFunctions.userId;
            Log.d("Cosalindo", GeneralUrl.EDIT_IDEA_BOOK_URL);
            StringRequest editIdeaBookRequest = new StringRequest(Request.Method.POST, edit_idea_book_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Cosalindo", "editIdeaBookRequest -> "+response);
                            hideLoadingDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A missing "status" becomes "", so it counts as a failure. On any
                                // non-success reply, the dialog is hidden and the screen stays open
                                // with no message; bad JSON shows the general error.
                                String status = jsonObject.optString("status", "");
                                if(status.equals("success"))
                                {
                                    Intent returnIntent = new Intent();
                                    // The text is read again when the reply arrives, so the caller
                                    // gets the saved name without reloading.
                                    returnIntent.putExtra("ideaBookName", et_idea.getText().toString());
                                    setResult(Activity.RESULT_OK,returnIntent);
                                    finish();
                                }
                            } catch (JSONException e) {
                                showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures and error statuses only hide the dialog. The user
                            // sees no message and can press save again.
                            hideLoadingDialog();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the body, so ideaName is the field's
                    // text at send time.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", StaticFunctions.userId);
                    params.put("ideaId", ideaBookId);
                    params.put("ideaName", et_idea.getText().toString());
                    logParams(params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Marks the body as a UTF-8 form, matching how Volley encodes the params map.
                    headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    return headers;
                }

            };
            // The first timeout is 500000 ms (500 s) with one retry. With multiplier 1.0, Volley
            // doubles the timeout to 1000000 ms for that retry.
            editIdeaBookRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
            // Volley delivers replies on the main thread, so both listeners can touch views and
            // finish the activity.
            volleyRequestQueue.add(editIdeaBookRequest);
        }
    }

    @OnClick(R.id.tv_delete)
    public void deleteIdeaBook() {

        // The first listener runs the delete request, and the second only dismisses the dialog, so
        // nothing is sent until the user confirms.
        showMessage(getString(R.string.general_warning), getResources().getString(R.string.idea_book_remove_info), getString(R.string.general_remove), getString(R.string.general_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteIdeaBookRequest();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public void deleteIdeaBookRequest() {
        showLoadingDialog();
        // Same query string shape as the save request: pass and userId in the URL.
        String delete_idea_book_url = GeneralUrl.DELETE_IDEA_BOOK_URL+"?pass=API_PASSWORD&userId="+ StaticFunctions.userId;
        Log.d("Cosalindo", GeneralUrl.DELETE_IDEA_BOOK_URL);
        StringRequest removeIdeaBook = new StringRequest(Request.Method.POST, delete_idea_book_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Cosalindo", "removeIdeaBook -> "+response);
                        hideLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Same status rule as saving: anything but "success" hides the dialog
                            // and keeps the screen open with no message.
                            String status = jsonObject.optString("status", "");
                            if(status.equals("success"))
                            {
                                Intent returnIntent = new Intent();
                                // Unlike the save result, this one carries deleted=true and no
                                // name, so the caller can tell a removal from a rename.
                                returnIntent.putExtra("deleted", true);
                                setResult(Activity.RESULT_OK,returnIntent);
                                finish();
                            }
                        } catch (JSONException e) {
                            showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", StaticFunctions.userId);
                // Only the user and book ids are sent, because deleting needs no name.
                params.put("ideaId", ideaBookId);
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
        // Same long timeout and single retry as the save request.
        removeIdeaBook.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        volleyRequestQueue.add(removeIdeaBook);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0, 0 turns off the transition animation when this screen pauses or resumes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.rl_outline)
    public void cancel() {
        onBackPressed();
    }


    @Override
    @OnClick(R.id.tv_back)
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }


}
