/*
 * Shows and edits the signed-in user's profile. On creation it binds the form fields, builds a
 * birthdate picker, a female/male chooser and a phone input mask, then sends a GET to the profile
 * endpoint and fills the fields from the returned "User" object. Tapping save sends the current
 * field values back to the same endpoint as a POST form. Both requests go through the inherited
 * request queue, with showLoadingDialog before the request and hideLoadingDialog in its callbacks.
 * Gender moves between localized labels on screen and the codes "E" and "K" on the wire, and the
 * phone is sent from phoneValue, the digits pulled out by the mask.
 */
package it.galmeza.cosalindo.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.DatePicker;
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
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The EditText fields below are assigned by ProfileInfoActivity_ViewBinding when ButterKnife.bind
 * runs in onCreate, and they are null before that.
 */
public class ProfileInfoActivity extends BaseActivity {

    @BindView(R.id.et_mail)
    EditText et_mail;

    @BindView(R.id.et_firstname)
    EditText et_firstname;

    @BindView(R.id.et_lastname)
    EditText et_lastname;

    @BindView(R.id.et_gender)
    EditText et_gender;

    @BindView(R.id.et_birthdate)
    EditText et_birthdate;

    @BindView(R.id.et_phone)
    EditText et_phone;

    /**
     * Both dialogs are built once in onCreate and reused on every tap of the gender or birthdate
     * field, so each show() opens the same configured dialog.
     */
    AlertDialog.Builder genderSelectDialog;
    DatePickerDialog datePicker;

    /**
     * Holds only the digits the phone mask extracts. For example, typing 5551234567 displays
     * (555)-123-4567 while this holds 5551234567. savePersonalInfo sends this value, and it stays
     * empty until the mask listener first fires.
     */
    String phoneValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_info);

        // This must run before anything below touches the et_ fields, since it assigns them and
        // wires the click handlers.
        ButterKnife.bind(this);

        // Date picker
        Calendar mcurrentTime = Calendar.getInstance();
        // The picker opens on today's date. Calendar.MONTH is zero-based, which is the form
        // DatePickerDialog expects.
        int year = mcurrentTime.get(Calendar.YEAR);
        int month = mcurrentTime.get(Calendar.MONTH);
        int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        // The date is written as day.month.year without zero padding. For example, day 5 with
        // month index 2 in 1990 gives 5.3.1990, and savePersonalInfo later sends it in exactly
        // that form as birthday.
        datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                // DatePicker months are zero-based
                et_birthdate.setText(selectedDay + "." + (selectedMonth + 1) + "." + selectedYear);
            }
        }, year, month, day);
        // The dialog is passed as its own button listener so that its click handling, which
        // reports the chosen date to onDateSet on confirm, is kept while the labels come from app
        // strings.
        datePicker.setButton(DatePickerDialog.BUTTON_POSITIVE, getResources().getString(R.string.general_confirm), datePicker);
        datePicker.setButton(DatePickerDialog.BUTTON_NEGATIVE, getResources().getString(R.string.general_cancel), datePicker);

        // Gender select dialog
        genderSelectDialog = new AlertDialog.Builder(this);
        // Item order matters here, because the click handler treats index 0 as female and any
        // other index as male.
        final CharSequence[] items = {getResources().getString(R.string.general_female), getResources().getString(R.string.general_male)};
        genderSelectDialog.setTitle(getResources().getString(R.string.general_gender));
        genderSelectDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                if (index == 0) et_gender.setText(getResources().getString(R.string.general_female));
                else et_gender.setText(getResources().getString(R.string.general_male));
                // The list closes once the choice is written to the field, while the negative
                // button below closes it without changing the field.
                dialog.cancel();
            }
        });
        genderSelectDialog.setNegativeButton(getResources().getString(R.string.general_cancel), null);

        // Phone formatter
        final MaskedTextChangedListener listener = new MaskedTextChangedListener(
                "([000])-[000]-[0000]",
                true,
                et_phone,
                null,
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, @NonNull String extractedValue) {
                        // Keeps the unformatted digits for savePersonalInfo. maskFilled is only
                        // logged, so a partly typed number is still saved as typed.
                        phoneValue = extractedValue;
                        log(extractedValue);
                        log(String.valueOf(maskFilled));
                    }
                }
        );
        // The same listener object serves as both text watcher and focus listener, formatting
        // input as it is typed, and its placeholder becomes the field's hint.
        et_phone.addTextChangedListener(listener);
        et_phone.setOnFocusChangeListener(listener);
        et_phone.setHint(listener.placeholder());

        // Called last so the fetched values land in fields whose picker, chooser and mask are
        // already in place.
        getPersonalInfo();
    }

    /**
     * Fetches the profile with a GET whose query string carries the pass and
     * StaticFunctions.userId, then fills the form when Volley delivers the reply.
     */
    public void getPersonalInfo() {
        showLoadingDialog();
        String personal_info_url = GeneralUrl.PROFILE_INFO_URL + "?pass=YOUR_API_PASS&user_id=" + StaticFunctions.userId;
        Log.d("Cosalindo", GeneralUrl.PROFILE_INFO_URL);

        StringRequest personalInfoRequest = new StringRequest(Request.Method.GET, personal_info_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Cosalindo", "personalInfoRequest -> " + response);
                hideLoadingDialog();

                try {
                    // Get user object
                    JSONObject responseObject = new JSONObject(response);
                    // A reply without a "User" object throws here and ends in the same error
                    // dialog as a network failure.
                    JSONObject userObject = responseObject.getJSONObject("User");

                    // isNull is true both for a missing key and for JSON null, so a field is only
                    // overwritten when the server sent a real value and otherwise keeps its text.
                    if (!userObject.isNull("email"))
                        et_mail.setText(userObject.optString("email", ""));
                    if (!userObject.isNull("firstname"))
                        et_firstname.setText(userObject.optString("firstname", ""));
                    if (!userObject.isNull("lastname"))
                        et_lastname.setText(userObject.optString("lastname", ""));
                    if (!userObject.isNull("birthday"))
                        et_birthdate.setText(userObject.optString("birthday", ""));
                    if (!userObject.isNull("gender")) {
                        String gender;
                        // Only the code "E" maps to the male label, so any other non-null value,
                        // including an empty string, shows as female.
                        if (userObject.optString("gender", "").equals("E"))
                            gender = getResources().getString(R.string.general_male);
                        else
                            gender = getResources().getString(R.string.general_female);
                        et_gender.setText(gender);
                    }
                    if (!userObject.isNull("phone"))
                        et_phone.setText(userObject.optString("phone", ""));

                } catch (JSONException e) {
                    hideLoadingDialog();
                    showErrorMessage(ProfileInfoActivity.this, getString(R.string.general_error), getString(R.string.input_general_error), getString(R.string.general_ok));
                    Log.d("Cosalindo", "personalInfoRequest JSONException");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures end the loading state and show the generic input error.
                hideLoadingDialog();
                showErrorMessage(ProfileInfoActivity.this, getString(R.string.general_error), getString(R.string.input_general_error), getString(R.string.general_ok));
                Log.d("Cosalindo", "personalInfoRequest VolleyError");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", StaticFunctions.userId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                return params;
            }
        };
        // The first argument is Volley's initial timeout in milliseconds, so an attempt may wait
        // up to 500 seconds before the default retry count and backoff apply.
        personalInfoRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyRequestQueue.add(personalInfoRequest);
    }

    /**
     * Tapping the gender field opens the chooser built in onCreate.
     */
    @OnClick(R.id.et_gender)
    void selectGender() {
        genderSelectDialog.show();
    }

    @OnClick(R.id.et_birthdate)
    void selectBirthdate() {
        datePicker.show();
    }

    @OnClick(R.id.tv_save)
    public void savePersonalInfo() {
        showLoadingDialog();
        Log.d("Cosalindo", "savePersonalInfo");
        Log.d("Cosalindo", StaticFunctions.userId);
        String save_personal_info_url = GeneralUrl.PROFILE_INFO_URL + "?pass=YOUR_API_PASS&user_id=" + StaticFunctions.userId;
        Log.d("Cosalindo", GeneralUrl.PROFILE_INFO_URL);

        StringRequest savePersonalInfoRequest = new StringRequest(Request.Method.POST, save_personal_info_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Cosalindo", "savePersonalInfo -> " + response);
                hideLoadingDialog();

                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Success is judged by the status field alone. Any other status shows the
                    // server's message, or the default edit error when the reply has none.
                    if (responseObj.optString("status", "").equals("success")) {
                        showMessage(getString(R.string.general_success), getString(R.string.profile_edit_success));
                    } else {
                        showMessage(getString(R.string.general_error), responseObj.optString("message", getString(R.string.profile_edit_error)));
                    }

                } catch (JSONException e) {
                    hideLoadingDialog();
                    showMessage(getString(R.string.general_error), getString(R.string.profile_edit_error));
                    Log.d("Cosalindo", "savePersonalInfo JSONException");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingDialog();
                showMessage(getString(R.string.general_error), getString(R.string.profile_edit_error));
                Log.d("Cosalindo", "savePersonalInfo VolleyError");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Only these keys are posted, and et_mail is not read here.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", StaticFunctions.userId);
                params.put("firstname", et_firstname.getText().toString());
                params.put("lastname", et_lastname.getText().toString());
                params.put("birthday", et_birthdate.getText().toString());
                // The localized label is mapped back to a code, male to "E" and female to "K". If
                // the field matches neither, for example while it is still empty, no gender key is
                // sent.
                if (et_gender.getText().toString().equals(getResources().getString(R.string.general_male)))
                    params.put("gender", "E");
                else if (et_gender.getText().toString().equals(getResources().getString(R.string.general_female)))
                    params.put("gender", "K");
                // Sends the mask's extracted digits rather than the formatted text shown in
                // et_phone.
                params.put("phone", phoneValue);
                logParams(params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                return params;
            }
        };
        savePersonalInfoRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyRequestQueue.add(savePersonalInfoRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onBackPressed use the slide-up/slide-down pair, while onResume uses
        // slide-out-right as the second animation.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    /**
     * The rl_back view is also bound to this method, so the on-screen back control and the system
     * back key run the same exit path and animation.
     */
    @OnClick(R.id.rl_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }
}
