/*
 * Lets the user fill in, then create or update, an address made of contact fields, a city and
 * district picked from server lists, a street address, and either an individual or a company
 * block. onCreate reads an optional JSON string extra. When it is present, onCreate prefills the
 * form, keeps the address id and sets the edit title, and in both modes it then starts
 * getCityList. The city response builds the city chooser and, if a city id was prefilled, calls
 * getDistrictList; tapping a city resets the district and loads that city's districts. saveAddress
 * runs isValidAddress and, if it passes, posts the form to the update or create URL and closes the
 * screen on a "success" status. The selected ids, the two loaded flags and the visibility of the
 * company panel are the state these steps share.
 */
package it.galmeza.cosalindo.profile.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import it.galmeza.cosalindo.models.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends BaseActivity {

    /**
     * Raw JSON of the address being edited, taken from the "addressObject" extra; non-null means
     * edit mode, which picks the update URL and adds address_id to the saved params.
     */
    String addressObject;
    /**
     * Set only when the JSON has a non-null address_id, and sent as address_id on save in edit
     * mode.
     */
    String addressId;
    @BindView(R.id.tv_page_title)
    TextView tv_page_title;

    /**
     * isValidAddress makes each error label visible for a failing field; the matching touch
     * handler, or the city or district tap, hides it again and restores the normal outline.
     */
    @BindView(R.id.tv_alias_error)
    TextView tv_alias_error;
    @BindView(R.id.tv_firstname_error)
    TextView tv_firstname_error;
    @BindView(R.id.tv_lastname_error)
    TextView tv_lastname_error;
    @BindView(R.id.tv_mail_error)
    TextView tv_mail_error;
    @BindView(R.id.tv_gsm_error)
    TextView tv_gsm_error;
    @BindView(R.id.tv_city_error)
    TextView tv_city_error;
    @BindView(R.id.tv_district_error)
    TextView tv_district_error;
    @BindView(R.id.tv_address_error)
    TextView tv_address_error;
    @BindView(R.id.tv_company_error)
    TextView tv_company_error;
    @BindView(R.id.tv_taxoffice_error)
    TextView tv_taxoffice_error;
    @BindView(R.id.tv_taxno_error)
    TextView tv_taxno_error;


    /**
     * et_phone and et_tckn are sent on save but have no length check in isValidAddress, so they
     * may be left empty.
     */
    @BindView(R.id.et_alias)
    EditText et_alias;
    @BindView(R.id.et_firstname)
    EditText et_firstname;
    @BindView(R.id.et_lastname)
    EditText et_lastname;
    @BindView(R.id.et_mail)
    EditText et_mail;
    @BindView(R.id.et_gsm)
    EditText et_gsm;
    @BindView(R.id.et_phone)
    EditText et_phone;
    /**
     * City and district are TextViews rather than inputs: their text changes only through the
     * chooser dialogs or through matching a prefilled id in a server list.
     */
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_district)
    TextView tv_district;
    @BindView(R.id.et_address)
    EditText et_address;
    /**
     * Tabs that switch between the individual panel (type 1) and the company panel (type 2); the
     * text and background colours mark which one is active.
     */
    @BindView(R.id.tv_address_type_1)
    TextView tv_address_type_1;
    @BindView(R.id.tv_address_type_2)
    TextView tv_address_type_2;
    @BindView(R.id.et_company)
    EditText et_company;
    @BindView(R.id.et_taxoffice)
    EditText et_taxoffice;
    @BindView(R.id.et_taxno)
    EditText et_taxno;
    @BindView(R.id.et_tckn)
    EditText et_tckn;

    /**
     * The visibility of ll_address_type_2 is the only switch for company mode: isValidAddress and
     * the save params both read it instead of a separate flag.
     */
    @BindView(R.id.ll_address_type_1)
    LinearLayout ll_address_type_1;
    @BindView(R.id.ll_address_type_2)
    LinearLayout ll_address_type_2;

    @BindView(R.id.tv_save_btn)
    TextView tv_save_btn;
    /**
     * pb_city is hidden once the city request ends either way; pb_district is shown by each
     * getDistrictList call and hidden when that request ends.
     */
    @BindView(R.id.pb_city)
    ProgressBar pb_city;
    @BindView(R.id.pb_district)
    ProgressBar pb_district;


    //city selection
    AlertDialog.Builder citySelectDialog;
    /**
     * Parallel lists filled in server order: cityStringList feeds the dialog items and the tapped
     * index is looked up in cityList, so both must keep the same order and size.
     */
    ArrayList<City> cityList;
    ArrayList<String> cityStringList;
    /**
     * False until a city response has parsed fully; it guards citySelectDialog.show() and makes
     * city validation fail while false.
     */
    boolean citiesLoaded;
    /**
     * 0 means no city chosen; a prefilled or tapped id replaces it, and it is sent as city_id.
     */
    int selectedCityId;

    //district selection
    AlertDialog.Builder districtSelectDialog;
    /**
     * Rebuilt on every district response, in the same index order as districtStringList.
     */
    ArrayList<City> districtList;
    ArrayList<String> districtStringList;
    /**
     * Reset to false whenever a new city is tapped, so the previous city's district dialog cannot
     * open and validation fails until the new list arrives.
     */
    boolean districtsLoaded;
    /**
     * 0 means no district; it is reset to 0 on each new city pick, so a district of the previous
     * city is never saved with the new city.
     */
    int selectedDistrictId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        // Must run after setContentView so the @BindView fields point at this layout's views; the
        // prefill below writes into them.
        ButterKnife.bind(this);

        // getString returns null when the extra is missing, which leaves addressObject null and
        // the screen in create mode.
        if (getIntent().getExtras() != null) {
            addressObject = getIntent().getExtras().getString("addressObject");
        }

        if (addressObject != null) {
            Log.d("Cosalindo", "addressObject");
            Log.d("Cosalindo", addressObject);
            try {
                JSONObject jsonObject = new JSONObject(addressObject);
                // isNull is true both for a missing key and for a JSON null, so absent fields
                // leave the input as the layout set it.
                if (!jsonObject.isNull("address_id")) {
                    addressId = jsonObject.getString("address_id");
                }
                if (!jsonObject.isNull("alias")) {
                    et_alias.setText(jsonObject.getString("alias"));
                }
                if (!jsonObject.isNull("firstname")) {
                    et_firstname.setText(jsonObject.getString("firstname"));
                }
                if (!jsonObject.isNull("lastname")) {
                    et_lastname.setText(jsonObject.getString("lastname"));
                }
                if (!jsonObject.isNull("email")) {
                    et_mail.setText(jsonObject.getString("email"));
                }
                if (!jsonObject.isNull("phone")) {
                    et_phone.setText(jsonObject.getString("phone"));
                }
                if (!jsonObject.isNull("gsm_phone_number")) {
                    et_gsm.setText(jsonObject.getString("gsm_phone_number"));
                }
                if (!jsonObject.isNull("city_id")) {
                    // getInt also accepts a numeric string such as "34". Only the id is stored
                    // here; tv_city shows the name later, when the city list response contains
                    // this id.
                    selectedCityId = jsonObject.getInt("city_id");
                }
                if (!jsonObject.isNull("district_id")) {
                    // The district name likewise appears only after the getDistrictList response,
                    // which is requested once the city list has arrived.
                    selectedDistrictId = jsonObject.getInt("district_id");
                }
                if (!jsonObject.isNull("address")) {
                    et_address.setText(jsonObject.getString("address"));
                }
                if (!jsonObject.isNull("nationality_number")) {
                    et_tckn.setText(jsonObject.getString("nationality_number"));
                    // A nationality number marks an individual address, so the individual panel is
                    // selected; without one the panel visibility from the layout is kept.
                    selectAddressType1();
                }
                if (!jsonObject.isNull("company_name")) {
                    // Company fields are filled whatever the type, but save sends them only while
                    // the company panel is visible.
                    et_company.setText(jsonObject.getString("company_name"));
                }
                if (!jsonObject.isNull("tax_office")) {
                    et_taxoffice.setText(jsonObject.getString("tax_office"));
                }
                if (!jsonObject.isNull("tax_no")) {
                    et_taxno.setText(jsonObject.getString("tax_no"));
                }

            } catch (JSONException e) {
                // A parse error stops the prefill at the failing key: fields set before it keep
                // their values, later ones stay empty, and the title still reads edit.
                e.printStackTrace();
            }
            tv_page_title.setText(getString(R.string.edit_address));
        } else {
            tv_page_title.setText(getString(R.string.new_address));
        }
        // Runs in both modes; district loading is chained from this request's response and is
        // never started here directly.
        getCityList();
    }




//////////////////////////////////////////////////////////////Volley

    public void getCityList() {
        String get_city_list_url = GeneralUrl.CITY_LIST_URL+"?pass=API_PASS_PLACEHOLDER";
        // The city list is fetched with POST and an empty form body; the pass query parameter is
        // in the request URL but left out of this log line.
        Log.d("Cosalindo", GeneralUrl.CITY_LIST_URL);
        StringRequest getCityListRequest = new StringRequest(Request.Method.POST, get_city_list_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Cosalindo", "getCityListRequest -> " + response);
                        pb_city.setVisibility(View.GONE);
                        try {
                            // The body must be a JSON array of objects with an int "id" and a
                            // string "name"; any other shape goes to the JSONException branch and
                            // citiesLoaded stays false.
                            JSONArray responseArray = new JSONArray(response);

                            // New lists on each response, so a repeated call replaces the entries
                            // instead of appending duplicates.
                            cityList = new ArrayList<>();
                            cityStringList = new ArrayList<>();
                            for (int i = 0; i < responseArray.length(); i++) {
                                City city = new City(responseArray.getJSONObject(i).getInt("id"), responseArray.getJSONObject(i).getString("name"));
                                cityList.add(city);
                                cityStringList.add(city.getName());
                                // Matches a prefilled city id to show its name; with no saved city
                                // the id is 0 and the match is skipped.
                                if (selectedCityId != 0) {
                                    if (selectedCityId == city.getId()) {
                                        tv_city.setText(city.getName());
                                    }
                                }

                            }

                            CharSequence[] cityCharSequence = cityStringList.toArray(new CharSequence[cityStringList.size()]);
                            citySelectDialog = new AlertDialog.Builder(NewAddressActivity.this);
                            citySelectDialog.setTitle(getResources().getString(R.string.profile_info_city));
                            citySelectDialog.setItems(cityCharSequence, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    // item is the index in cityCharSequence, which equals the
                                    // index in cityList because both were filled in the same loop.
                                    tv_city.setText(cityList.get(item).getName());

                                    selectedCityId = cityList.get(item).getId();
                                    // Clearing the district id, flag and text keeps a district of
                                    // the old city from being shown or saved with the new one.
                                    selectedDistrictId = 0;
                                    districtsLoaded = false;
                                    tv_district.setText("");

                                    pb_district.setVisibility(View.GONE);
                                    // Drops any district request still pending for the previous
                                    // city so its response cannot overwrite the new list;
                                    // getDistrictList cancels the same tag again before queueing.
                                    volleyRequestQueue.cancelAll("districtListRequest");

                                    getDistrictList();
                                    dialog.cancel();
                                }
                            });
                            // A null listener makes the cancel button only dismiss the dialog,
                            // leaving the current selection unchanged.
                            citySelectDialog.setNegativeButton(getResources().getString(R.string.general_cancel), null);
                            // This is set only after the dialog builder exists. selectCity checks
                            // it before calling show(). On a JSON error or a failed request it
                            // stays false, the user is told, and city validation fails.
                            citiesLoaded=true;

                            //get default district list request if exist saved city id
                            if(selectedCityId!=0){
                                // Prefill path: with a saved city id, districts load at once so
                                // the saved district name can be matched and shown.
                                getDistrictList();
                            }

                        } catch (JSONException e) {
                            // The screen may have been left while the list was loading.
                            if (!isFinishing()) showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // citiesLoaded stays false here, so the city chooser never opens and save
                        // reports the city as missing.
                        pb_city.setVisibility(View.GONE);
                        if (!isFinishing()) showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // No body fields are sent; the request carries only what its URL holds.
                Map<String, String> params = new HashMap<>();
                logParams(params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                return headers;
            }
        };
        // First-try timeout is 500000 ms (500 s), with Volley's default retry count and backoff
        // multiplier.
        getCityListRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyRequestQueue.add(getCityListRequest);
    }

    /**
     * Loads the districts of selectedCityId, which callers set to a non-zero id first; the id goes
     * into the URL path, so id 34 gives DISTRICT_LIST_URL + "/34" before the query.
     */
    public void getDistrictList() {
        pb_district.setVisibility(View.VISIBLE);
        // Only one district request is kept in flight: any earlier one carrying the tag set below
        // is cancelled before this one is queued.
        volleyRequestQueue.cancelAll("districtListRequest");



        String get_district_list_url = GeneralUrl.DISTRICT_LIST_URL+"/"+selectedCityId+"?pass=API_PASS_PLACEHOLDER";
        Log.d("Cosalindo", GeneralUrl.DISTRICT_LIST_URL+"/"+selectedCityId);


        StringRequest getDistrictListRequest = new StringRequest(Request.Method.POST, get_district_list_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Cosalindo", "getDistrictListRequest -> " + response);
                        pb_district.setVisibility(View.GONE);
                        try {
                            JSONArray responseArray = new JSONArray(response);
                            districtList = new ArrayList<>();
                            districtStringList = new ArrayList<>();
                            for (int i = 0; i < responseArray.length(); i++) {
                                City district = new City(responseArray.getJSONObject(i).getInt("id"), responseArray.getJSONObject(i).getString("name"));
                                districtList.add(district);
                                districtStringList.add(district.getName());
                                // Shows the name of the saved or previously chosen district when
                                // it appears in this city's list.
                                if (selectedDistrictId == district.getId()) {
                                    tv_district.setText(district.getName());
                                }
                            }

                            CharSequence[] districtCharSequence = districtStringList.toArray(new CharSequence[districtStringList.size()]);
                            districtSelectDialog = new AlertDialog.Builder(NewAddressActivity.this);
                            districtSelectDialog.setTitle(getResources().getString(R.string.profile_info_district));
                            districtSelectDialog.setItems(districtCharSequence, new DialogInterface.OnClickListener() {
                                // Choosing a district changes only the district id and text; no
                                // request is made.
                                public void onClick(DialogInterface dialog, int item) {
                                    tv_district.setText(districtList.get(item).getName());
                                    selectedDistrictId = districtList.get(item).getId();
                                    dialog.cancel();
                                }
                            });
                            districtSelectDialog.setNegativeButton(getResources().getString(R.string.general_cancel), null);
                            // Set last, after the builder is complete, so selectDistrict never
                            // calls show() on a null builder.
                            districtsLoaded = true;

                        } catch (JSONException e) {
                            if (!isFinishing()) showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // districtsLoaded stays false after a failure; tapping a city again is
                        // what requests the list once more.
                        pb_district.setVisibility(View.GONE);
                        if (!isFinishing()) showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                logParams(params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                return headers;
            }
        };
        // This tag is what both cancelAll calls match.
        getDistrictListRequest.setTag("districtListRequest");
        getDistrictListRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyRequestQueue.add(getDistrictListRequest);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////// ONCLICK

    @OnClick(R.id.rl_city)
    public void selectCity() {
        // Clears the error outline on every tap, even while the list is still loading and no
        // dialog opens.
        tv_city.setBackgroundResource(R.drawable.et_outline);
        tv_city_error.setVisibility(View.GONE);
        if (citiesLoaded) {
            citySelectDialog.show();
        }
    }

    @OnClick(R.id.rl_district)
    public void selectDistrict() {
        // Without a city there is no district list, so the user gets a warning and the district
        // error styling stays as it was.
        if (selectedCityId == 0) {
            showMessage(getString(R.string.general_warning), getString(R.string.profile_info_district_info));
        } else {
            tv_district.setBackgroundResource(R.drawable.et_outline);
            tv_district_error.setVisibility(View.GONE);
            if (districtsLoaded) {
                districtSelectDialog.show();
            }
        }
    }

    @OnClick(R.id.tv_address_type_1)
    public void selectAddressType1() {
        // Individual mode, also selected by the prefill: with the company panel hidden, save sends
        // address_type "0" with the nationality number, and the company fields are neither checked
        // nor sent.
        ll_address_type_2.setVisibility(View.GONE);
        ll_address_type_1.setVisibility(View.VISIBLE);
        tv_address_type_1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_address_type_2.setTextColor(ContextCompat.getColor(this, R.color.green));
        tv_address_type_1.setBackgroundResource(R.drawable.btn_green);
        tv_address_type_2.setBackgroundResource(R.drawable.btn_green_outline);
    }

    @OnClick(R.id.tv_address_type_2)
    public void selectAddressType2() {
        // Company mode: once this panel is visible, isValidAddress also requires company, tax
        // office and tax number, and save sends address_type "1".
        ll_address_type_1.setVisibility(View.GONE);
        ll_address_type_2.setVisibility(View.VISIBLE);
        tv_address_type_1.setTextColor(ContextCompat.getColor(this, R.color.green));
        tv_address_type_2.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_address_type_1.setBackgroundResource(R.drawable.btn_green_outline);
        tv_address_type_2.setBackgroundResource(R.drawable.btn_green);
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors are marked at
     * once; it only sets error styling, and the touch and tap handlers clear it.
     */
    public boolean isValidAddress() {
        boolean isValid = true;

        // Length counts characters with no trimming: "A" fails, "AB" passes, and two spaces also
        // pass.
        if (et_alias.getText().toString().length() < 2) {
            tv_alias_error.setVisibility(View.VISIBLE);
            et_alias.setBackgroundResource(R.drawable.et_outline_error);
            isValid = false;
        }
        if (et_firstname.getText().toString().length() < 2) {
            tv_firstname_error.setVisibility(View.VISIBLE);
            et_firstname.setBackgroundResource(R.drawable.et_outline_error);
            isValid = false;
        }
        if (et_lastname.getText().toString().length() < 2) {
            tv_lastname_error.setVisibility(View.VISIBLE);
            et_lastname.setBackgroundResource(R.drawable.et_outline_error);
            isValid = false;
        }
        // Mail is checked only for a minimum of 2 characters, with no test of its format.
        if (et_mail.getText().toString().length() < 2) {
            tv_mail_error.setVisibility(View.VISIBLE);
            et_mail.setBackgroundResource(R.drawable.et_outline_error);
            isValid = false;
        }
        if (et_gsm.getText().toString().length() < 2) {
            tv_gsm_error.setVisibility(View.VISIBLE);
            et_gsm.setBackgroundResource(R.drawable.et_outline_error);
            isValid = false;
        }
        // Both the loaded flag and a non-zero id are needed, so a prefilled city id does not pass
        // if the city list failed to load.
        if (!citiesLoaded || selectedCityId == 0) {
            tv_city_error.setVisibility(View.VISIBLE);
            tv_city.setBackgroundResource(R.drawable.et_outline_error);
            isValid = false;
        }
        if (!districtsLoaded || selectedDistrictId == 0) {
            tv_district_error.setVisibility(View.VISIBLE);
            tv_district.setBackgroundResource(R.drawable.et_outline_error);
            isValid = false;
        }
        // The street address needs 5 characters: "Main" (4) fails, "Main 1" passes.
        if (et_address.getText().toString().length() < 5) {
            tv_address_error.setVisibility(View.VISIBLE);
            et_address.setBackgroundResource(R.drawable.et_outline_error);
            isValid = false;
        }

        // Company fields count only while the company panel is showing; in individual mode their
        // content is ignored.
        if (ll_address_type_2.getVisibility() == View.VISIBLE) {
            //company address
            if (et_company.getText().toString().length() < 2) {
                tv_company_error.setVisibility(View.VISIBLE);
                et_company.setBackgroundResource(R.drawable.et_outline_error);
                isValid = false;
            }
            if (et_taxoffice.getText().toString().length() < 2) {
                tv_taxoffice_error.setVisibility(View.VISIBLE);
                et_taxoffice.setBackgroundResource(R.drawable.et_outline_error);
                isValid = false;
            }
            if (et_taxno.getText().toString().length() < 2) {
                tv_taxno_error.setVisibility(View.VISIBLE);
                et_taxno.setBackgroundResource(R.drawable.et_outline_error);
                isValid = false;
            }
        }


        return isValid;
    }

    @OnClick(R.id.tv_save_btn)
    public void saveAddress() {
        // Nothing is sent when validation fails, and the fields stay marked.
        if (!isValidAddress()) {
            showMessage(getString(R.string.general_error), getString(R.string.input_required_error));

        } else {

            // The loading dialog stays up until the response or error listener hides it.
            showLoadingDialog(getResources().getString(R.string.general_saving));
            Log.d("Cosalindo", "saveAddressRequest");

            String save_address_request;
            // Edit mode chooses the update URL; both URLs carry user_id from
            // StaticFunctions.userId in the query, and the body sends it again.
            if (addressObject != null) {
                save_address_request = GeneralUrl.PROFILE_UPDATE_ADDRESS_URL+"?pass=API_PASS_PLACEHOLDER&user_id="+StaticFunctions.userId;
            } else {
                save_address_request = GeneralUrl.PROFILE_NEW_ADDRESS_URL+"?pass=API_PASS_PLACEHOLDER&user_id="+StaticFunctions.userId;
            }
            // The logged URL leaves out the pass parameter.
            Log.d("Cosalindo",(addressObject != null ? GeneralUrl.PROFILE_UPDATE_ADDRESS_URL : GeneralUrl.PROFILE_NEW_ADDRESS_URL)+"?user_id="+StaticFunctions.userId);
            StringRequest saveAddressRequest = new StringRequest(Request.Method.POST, save_address_request,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Cosalindo", "savePersonalInfo -> " + response);
                            hideLoadingDialog();
                            try {
                                JSONObject jsonResult = new JSONObject(response);
                                // optString returns "" when status is missing, so a reply without
                                // a status counts as a failure.
                                String status = jsonResult.optString("status", "");
                                // The screen closes only on status "success". Any other status or
                                // unparsable body hides the loading dialog and keeps the form open
                                // with an error message.
                                if (status.equals("success")) {
                                    finish();
                                } else {
                                    // A server "message" is shown when present; otherwise the
                                    // generic error text is shown.
                                    showMessage(getString(R.string.general_error), jsonResult.optString("message", getString(R.string.input_general_error)));
                                }
                            } catch (JSONException e) {
                                showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error the loading dialog is hidden so the form can be
                            // used again, and the user is told.
                            hideLoadingDialog();
                            showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Builds the form body from the current view state; address_id is added only
                    // in edit mode.
                    Map<String, String> params = new HashMap<>();
                    if (addressObject != null) {
                        params.put("address_id", addressId);
                    }
                    params.put("user_id", StaticFunctions.userId);
                    params.put("alias", et_alias.getText().toString());
                    params.put("firstname", et_firstname.getText().toString());
                    params.put("lastname", et_lastname.getText().toString());
                    params.put("email", et_mail.getText().toString());
                    params.put("phone", et_phone.getText().toString());
                    params.put("gsm_phone_number", et_gsm.getText().toString());
                    // Ids are sent as decimal strings, so 34 becomes "34", and an unchosen id
                    // would go as "0".
                    params.put("city_id", String.valueOf(selectedCityId));
                    params.put("district_id", String.valueOf(selectedDistrictId));
                    params.put("address", et_address.getText().toString());

                    // The company body sends nationality_number as an empty string; the individual
                    // body leaves company_name, tax_office and tax_no out entirely.
                    if (ll_address_type_2.getVisibility() == View.VISIBLE) {  //kurumsal
                        params.put("address_type", "1");
                        params.put("company_name", et_company.getText().toString());
                        params.put("tax_office", et_taxoffice.getText().toString());
                        params.put("tax_no", et_taxno.getText().toString());
                        params.put("nationality_number", "");
                    } else {    //bireysel
                        params.put("address_type", "0");
                        params.put("nationality_number", et_tckn.getText().toString());
                    }

                    logParams(params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    return headers;
                }
            };
            // Same 500 s first-try timeout and default retry settings as the list requests.
            saveAddressRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            volleyRequestQueue.add(saveAddressRequest);

        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////Ontouch
    @OnTouch(R.id.et_alias)
    boolean aliasInput() {
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and opens
        // the keyboard; the handler only clears the error styling.
        et_alias.setBackgroundResource(R.drawable.et_outline);
        tv_alias_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_firstname)
    boolean firstnameInput() {
        et_firstname.setBackgroundResource(R.drawable.et_outline);
        tv_firstname_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_lastname)
    boolean lastnameInput() {
        et_lastname.setBackgroundResource(R.drawable.et_outline);
        tv_lastname_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_mail)
    boolean mailInput() {
        et_mail.setBackgroundResource(R.drawable.et_outline);
        tv_mail_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_gsm)
    boolean gsmInput() {
        et_gsm.setBackgroundResource(R.drawable.et_outline);
        tv_gsm_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_address)
    boolean addressInput() {
        et_address.setBackgroundResource(R.drawable.et_outline);
        tv_address_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_company)
    boolean companyInput() {
        // The company handlers work the same way, and their error labels can only be showing while
        // the company panel is visible.
        et_company.setBackgroundResource(R.drawable.et_outline);
        tv_company_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_taxoffice)
    boolean taxofficeInput() {
        et_taxoffice.setBackgroundResource(R.drawable.et_outline);
        tv_taxoffice_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_taxno)
    boolean taxnoInput() {
        et_taxno.setBackgroundResource(R.drawable.et_outline);
        tv_taxno_error.setVisibility(View.GONE);
        return false;
    }



    @OnClick(R.id.backButton)
    @Override
    public void onBackPressed() {
        // The on-screen back button behaves like the system back key and closes the screen without
        // saving.
        super.onBackPressed();
    }

}
