/*
 * Registers a new user in one of two ways: an email form that is checked on the device and sent as
 * a form-encoded POST to the sign-up endpoint, or a Facebook login whose access token is sent to a
 * separate login endpoint. onCreate builds the gender, referral, birthdate and newsletter dialogs
 * once, then calls initFacebook, which creates the callbackManager that onActivityResult must feed
 * for the login callback to fire. Both network paths run on an AsyncTask, share signupDialog, copy
 * any Set-Cookie headers into Cookie.msCookieManager's store, and on HTTP 200 create a session
 * through sessionManager and set StaticFunctions.isLoggedIn. wantsNews is set by the newsletter
 * dialog before the Facebook login starts and is read later when the token is posted. whoCalls,
 * taken from the launching intent, decides which transition animation onResume uses.
 */
package it.galmeza.cosalindo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.kyleduo.switchbutton.SwitchButton;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.activity.TeiofActivity;
import it.galmeza.cosalindo.activity.TosActivity;
import it.galmeza.cosalindo.util.Cookie;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends BaseActivity {

    String accessToken;
    /**
     * Built once in onCreate and shown by the click handlers on the gender and referral fields;
     * each show() creates a fresh dialog from the same builder.
     */
    AlertDialog.Builder genderSelectDialog, referralSelectDialog;
    /**
     * Asks about newsletter consent before a Facebook login; both of its buttons start the login
     * and differ only in the value they store in wantsNews.
     */
    AlertDialog.Builder wantsDialog;
    DatePickerDialog datePicker;
    /**
     * Created in initFacebook; onActivityResult forwards into it, and without that forwarding the
     * callback registered on loginManager never runs.
     */
    private CallbackManager callbackManager;
    /**
     * Starts tracking when constructed and only logs profile changes.
     */
    private ProfileTracker profileTracker;
    private LoginManager loginManager;
    /**
     * Shared by both request tasks: each onPreExecute replaces it with a new dialog and the
     * matching onPostExecute dismisses it.
     */
    private ProgressDialog signupDialog;

    /**
     * Bound by ButterKnife.bind in onCreate; every view field is null until that call.
     */
    @BindView(R.id.et_mail)
    EditText et_mail;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_firstname)
    EditText et_firstname;
    @BindView(R.id.et_lastname)
    EditText et_lastname;
    @BindView(R.id.et_gender)
    EditText et_gender;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_birthdate)
    EditText et_birthdate;
    @BindView(R.id.et_referral)
    EditText et_referral;

    @BindView(R.id.tv_mail_error)
    TextView tv_mail_error;
    @BindView(R.id.tv_password_error)
    TextView tv_password_error;
    @BindView(R.id.tv_firstname_error)
    TextView tv_firstname_error;
    @BindView(R.id.tv_lastname_error)
    TextView tv_lastname_error;

    /**
     * sb_teiof only sets the wants_news value of the email sign-up, while sb_tos must be checked
     * before any request is sent.
     */
    @BindView(R.id.sb_teiof)
    SwitchButton sb_teiof;
    @BindView(R.id.sb_tos)
    SwitchButton sb_tos;
    @BindView(R.id.sv_sign_up)
    ScrollView sv_sign_up;


    @BindView(R.id.lb_facebook_login_button)
    LoginButton lb_facebook_login_button;

    /**
     * Written by wantsDialog's buttons and read in FacebookLogIn's background task to build the
     * want_news parameter.
     */
    boolean wantsNews;
    /**
     * Starts as an empty string, but Bundle.getString gives null when the key is absent, so it can
     * become null; onResume checks for both.
     */
    String whoCalls="" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);

        // Unless the user chose to stay logged in, any stored session is cleared when the sign-up
        // screen opens.
        if (!sessionManager.KeepMeLoggedIn()) {
            sessionManager.Logout();
        }

        Bundle extras = getIntent().getExtras();
        if(extras != null)
            whoCalls =  extras.getString("whoCalls");

        wantsDialog=new AlertDialog.Builder(this);

        wantsDialog.setTitle(getResources().getString(R.string.general_info));
        wantsDialog.setMessage(getResources().getString(R.string.login_aggreement));
        wantsDialog.setCancelable(true);
        // Cancelling starts no login and leaves wantsNews unchanged.
        wantsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        wantsDialog.setPositiveButton(getResources().getString(R.string.general_confirm),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        wantsNews=true;
                        // The login result returns through onActivityResult, then callbackManager,
                        // then the callback registered in initFacebook, which goes on to
                        // graphRequestForUserDetails.
                        loginManager.logInWithReadPermissions(
                                SignUpActivity.this,
                                Arrays.asList("public_profile", "email"));
                    }
                });

        wantsDialog.setNegativeButton(getResources().getString(R.string.general_cancel),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        wantsNews=false;
                        loginManager.logInWithReadPermissions(
                                SignUpActivity.this,
                                Arrays.asList("public_profile", "email"));
                    }
                });

        // Gives the picker today's date as its starting date.
        Calendar mcurrentTime = Calendar.getInstance();
        int year=mcurrentTime.get(Calendar.YEAR);
        int month=mcurrentTime.get(Calendar.MONTH);
        int day=mcurrentTime.get(Calendar.DAY_OF_MONTH);

        // Month is stored without zero padding; picking 5 March 1990 delivers monthOfYear 2 and
        // writes "5.3.1990" into the field.
        datePicker = new DatePickerDialog(SignUpActivity.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based
                et_birthdate.setText(dayOfMonth+"."+(monthOfYear+1)+"."+year);

            }
        }, year, month, day);

        // Relabels the two buttons with the app's strings; the dialog is its own click listener,
        // so confirming still delivers the date to onDateSet.
        datePicker.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.general_confirm), datePicker);
        datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.general_cancel), datePicker);

        // CUSTOM GENDER ALERT DIALOG
        genderSelectDialog=new AlertDialog.Builder(this);
        // Order matters: the click handler treats index 0 as female and any other index as male.
        final CharSequence[] items = {getResources().getString(R.string.general_female), getResources().getString(R.string.general_male)};

        genderSelectDialog.setTitle(getResources().getString(R.string.general_gender));
        genderSelectDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                if (item == 0) {
                    et_gender.setText(getResources().getString(R.string.general_female));
                }
                else{
                    et_gender.setText(getResources().getString(R.string.general_male));
                }

                // Cancelling closes the list after the field has already been filled.
                dialog.cancel();
            }
        });
        // A null listener makes cancel simply close the dialog and leave the field unchanged.
        genderSelectDialog.setNegativeButton(getResources().getString(R.string.general_cancel), null);

        // CUSTOM REFERRAL ALERT DIALOG
        referralSelectDialog=new AlertDialog.Builder(this);
        // The chosen label text itself goes into et_referral and is later sent to the server
        // unchanged.
        final CharSequence[] referralItems = {
                getResources().getString(R.string.signup_referral_1),
                getResources().getString(R.string.signup_referral_2),
                getResources().getString(R.string.signup_referral_3),
                getResources().getString(R.string.signup_referral_4),
                getResources().getString(R.string.signup_referral_5),
                getResources().getString(R.string.signup_referral_6)};

        referralSelectDialog.setTitle(getResources().getString(R.string.signup_referral));
        referralSelectDialog.setItems(referralItems, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {

                et_referral.setText(referralItems[item]);
                dialog.cancel();

            }
        });
        referralSelectDialog.setNegativeButton(getResources().getString(R.string.general_cancel), null);


        // ADD MASK TEXT LISTENER
        MaskedTextChangedListener listener = new MaskedTextChangedListener(
                "([000])-[000]-[0000]",
                true,
                et_phone,
                null,
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, @NonNull final String extractedValue) {
                        // Only the characters inside the mask brackets are extracted, so typing
                        // 5551234567 shows (555)-123-4567 while phoneValue becomes 5551234567;
                        // signup sends phoneValue, not the field's text.
                        phoneValue=extractedValue;
                        log(extractedValue);
                        log(String.valueOf(maskFilled));
                    }
                });

        // One listener serves both as text watcher and focus listener, and its placeholder becomes
        // the hint that shows the expected format.
        et_phone.addTextChangedListener(listener);
        et_phone.setOnFocusChangeListener(listener);
        et_phone.setHint(listener.placeholder());


        // Runs last, but still before any click can reach wantsDialog, so loginManager and
        // callbackManager exist by the time a login starts.
        initFacebook();

    }

    /**
     * Checks all four required fields before deciding, so every missing field is marked at once
     * rather than one per tap.
     */
    @OnClick(R.id.rl_signup_button)
    public void signup(){

        Boolean error = false;

        if(et_mail.getText().toString().equals("")){
            et_mail.setBackgroundResource(R.drawable.et_outline_error);
            tv_mail_error.setVisibility(View.VISIBLE);
            error = true;
        }
        // The length test alone also covers the empty case; for example "abc12" has 5 characters
        // and is rejected.
        if(et_password.getText().toString().equals("") || et_password.getText().toString().length()<6){
            et_password.setBackgroundResource(R.drawable.et_outline_error);
            tv_password_error.setVisibility(View.VISIBLE);
            error = true;
        }
        if(et_firstname.getText().toString().equals("")){
            et_firstname.setBackgroundResource(R.drawable.et_outline_error);
            tv_firstname_error.setVisibility(View.VISIBLE);
            error = true;
        }
        if(et_lastname.getText().toString().equals("")){
            et_lastname.setBackgroundResource(R.drawable.et_outline_error);
            tv_lastname_error.setVisibility(View.VISIBLE);
            error = true;
        }

        // The terms switch is required only after every field passes; birthdate, gender, phone and
        // referral may still be empty.
        if(!error){

            if(sb_tos.isChecked()) {
                SignUp(et_mail.getText().toString(), et_password.getText().toString(), et_firstname.getText().toString(), et_lastname.getText().toString(), et_birthdate.getText().toString(), et_gender.getText().toString(), phoneValue, et_referral.getText().toString(), sb_teiof.isChecked());
            }
            else
                StaticFunctions.alertFunction(this, getResources().getString(R.string.error_ttl), getResources().getString(R.string.rights_error), getResources().getString(R.string.ok_ttl));
        }
        else{
            // Scrolls back to the top of the form.
            sv_sign_up.scrollTo(0,0);
        }
    }

    /**
     * Digits-only phone number kept up to date by the mask listener set in onCreate.
     */
    String phoneValue;

    @OnClick(R.id.rl_login_button)
    public void login(){
        // finish() drops this screen from the back stack, so backing out of the login screen does
        // not return here; whoCalls tells that screen where it came from.
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("whoCalls", "SignUp");
        startActivity(i);
        finish();
    }

    @OnClick(R.id.rl_facebook_button)
    public void facebookLogin(){
        // The Facebook login starts only from this dialog's buttons, once wantsNews is known.
        wantsDialog.show();

    }

    /**
     * Clears the error look as soon as the field is touched; returning false lets the touch go on,
     * so the field still takes focus.
     */
    @OnTouch(R.id.et_mail)
    boolean mailInput(){
        et_mail.setBackgroundResource(R.drawable.et_outline);
        tv_mail_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_password)
    boolean passwordInput(){
        et_password.setBackgroundResource(R.drawable.et_outline);
        tv_password_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_firstname)
    boolean firstnameInput(){
        et_firstname.setBackgroundResource(R.drawable.et_outline);
        tv_firstname_error.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.et_lastname)
    boolean lastnameInput(){
        et_lastname.setBackgroundResource(R.drawable.et_outline);
        tv_lastname_error.setVisibility(View.GONE);
        return false;
    }

    @OnClick(R.id.et_gender)
    void selectGender(){
        // Picking an item writes the female or male label into et_gender, which SignUp later maps
        // to the gender code.
        genderSelectDialog.show();
    }

    @OnClick(R.id.et_birthdate)
    void selectBirthdate(){
        // The picker is reused, so it opens at the date last set rather than at today.
        datePicker.show();
    }

    @OnClick(R.id.et_referral)
    void selectReferral(){
        referralSelectDialog.show();
    }

    /**
     * Sets up the SDK, the login callback and the profile tracker; callbackManager must exist
     * before onActivityResult is called.
     */
    void initFacebook(){
        // Initialize the SDK before executing any other operations,
        // especially, if you're using Facebook UI elements.
        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();

        // These are the button's own read permissions; the wantsDialog path asks loginManager only
        // for public_profile and email.
        lb_facebook_login_button.setReadPermissions(Arrays.asList("email","public_profile","user_friends","user_birthday"));
        loginManager.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("Cosalindo", "onSuccess");
                        // A successful login does not post anything yet; it first asks for the
                        // user's profile fields.
                        graphRequestForUserDetails(loginResult);

                    }

                    @Override
                    public void onCancel() {
                        Log.d("Cosalindo", "onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // An authorization error while a token is still held logs out, clearing
                        // the stale token before the next try.
                        if (error instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }Log.d("Cosalindo", "onError");
                        Log.d("Cosalindo",error.getMessage());
                    }
                });

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                Log.d("Cosalindo", "onCurrentProfileChanged");
                Log.d("Cosalindo",String.valueOf(currentProfile));
            }
        };
    }

    private void graphRequestForUserDetails( final LoginResult loginResult) {
        Log.d("Cosalindo","graphRequestForUserDetails");
        // Runs the /me request in the background with the token from the login result; on
        // completion the token string and the returned object go to FacebookLogIn.
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.d("Cosalindo","graphRequestForUserDetails onCompleted");
                        Log.d("Cosalindo",response.toString());
                        // object can be null when the Graph request fails; FacebookLogIn replaces
                        // it with an empty object.
                        FacebookLogIn(loginResult.getAccessToken().getToken(),object);
                    }
                });
        Bundle parameters = new Bundle();
        // Restricts the reply to these four fields; any the user did not grant or does not have
        // are missing from the object.
        parameters.putString("fields", "first_name,middle_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    // Form-encodes a POST value; null becomes "null" as in plain concatenation
    private static String encode(String value) throws UnsupportedEncodingException {
        // Form encoding in UTF-8, so "a b&c" becomes "a+b%26c", which keeps user input from
        // splitting the parameter string.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Checks the network first and does nothing but show a toast when offline; the arguments are
     * final so the anonymous task can read them.
     */
    public void SignUp(final String mail, final String password,final  String firstname,final  String lastname, final  String birthdate,final  String gender,final  String phone,final  String referral, final  boolean teiof ){

        ConnectivityManager connMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            new AsyncTask<String, Void, Void>()
            {
                // Stays 0 when an exception ends the request before the status is read, which
                // sends onPostExecute to the general error message.
                private int responseCode;
                private String response = "";
                @Override
                protected void onPreExecute()
                {
                    super.onPreExecute();

                    // Not cancelable, so the form cannot be submitted again until onPostExecute
                    // dismisses it.
                    signupDialog = new ProgressDialog(SignUpActivity.this);
                    signupDialog.setMessage(getString(R.string.loading));
                    signupDialog.setIndeterminate(false);
                    signupDialog.setCancelable(false);
                    signupDialog.show();
                }

                @Override
                protected Void doInBackground(String... params)
                {
                    HttpURLConnection urlConnection=null;

                    try {
                        String postParameters="pass=API_PASSWORD";

                        postParameters+="&email="+encode(mail);
                        postParameters+="&password="+encode(password);
                        postParameters+="&name="+encode(firstname);
                        postParameters+="&surname="+encode(lastname);
                        postParameters+="&birthday="+encode(birthdate);
                        // Compared against the male label; any other text, including an empty
                        // field, sends K.
                        if (gender.equals(getResources().getString(R.string.general_male)))
                            postParameters+="&gender=E";
                        else
                            postParameters+="&gender=K";
                        postParameters+="&phone="+encode(phone);

                        // The referral parameter is left out entirely when no referral was chosen.
                        if(!referral.equals(""))
                            postParameters+="&referral="+encode(referral);

                        // Example: with sb_teiof on, the body ends with "&wants_news=1".
                        if (teiof)
                            postParameters+="&wants_news="+1;
                        else
                            postParameters+="&wants_news="+0;

                        URL urlToRequest = new URL(GeneralUrl.SIGN_UP_URL);
                        urlConnection = (HttpURLConnection) urlToRequest.openConnection();
                        // A timeout raises SocketTimeoutException, which is caught below and
                        // leaves responseCode at 0.
                        urlConnection.setConnectTimeout(20000);
                        urlConnection.setReadTimeout(20000);

                        if (postParameters != null)
                        {
                            urlConnection.setDoOutput(true);
                            urlConnection.setRequestMethod("POST");
                            // Every value was URL-encoded, so the body is ASCII and its byte count
                            // equals its character count, matching what the PrintWriter writes.
                            urlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                            out.print(postParameters);
                            out.close();
                        }

                        responseCode = urlConnection.getResponseCode();
                        Log.d("Cosalindo",""+responseCode);
                        Log.d("Cosalindo",""+responseCode);
                        Log.d("Cosalindo",""+responseCode);
                        Log.d("Cosalindo",""+responseCode);
                        Log.d("Cosalindo",""+responseCode);
                        Log.d("Cosalindo",""+responseCode);
                        Log.d("Cosalindo",""+responseCode);
                        Log.d("Cosalindo",""+responseCode);
                        if(responseCode != 200)
                        {
                        }

                        // Only the first cookie parsed from each Set-Cookie header is stored, in
                        // the shared Cookie.msCookieManager store.
                        Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
                        List<String> cookiesHeader = headerFields.get("Set-Cookie");

                        if (cookiesHeader != null)
                        {
                            for (String cookie : cookiesHeader)
                            {
                                Cookie.msCookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                            }
                        }

                        // Lines are joined with no separator, so a body of "O" and "K" on two
                        // lines reads as "OK"; for error statuses getInputStream throws
                        // IOException, which ends the task with response still empty.
                        Scanner inStream = new Scanner(urlConnection.getInputStream());

                        while (inStream.hasNextLine())
                        {
                            response+=(inStream.nextLine());
                        }
                    }
                    catch (MalformedURLException error) {
                        // Each failure returns early, yet onPostExecute still runs on the UI
                        // thread and dismisses the progress dialog.
                        return null;
                    }
                    catch (SocketTimeoutException error) {
                        return null;
                    }
                    catch (IOException error) {
                        return null;
                    }
                    finally {
                        // Runs on every path, including the early returns in the catch blocks.
                        if (urlConnection != null) {urlConnection.disconnect();};
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void v)
                {
                    // Dismissed first so that any alert shown below is not hidden behind the
                    // progress dialog.
                    signupDialog.dismiss();
                    if (responseCode == 200 )
                    {
                        System.out.println("JSON: " + response);
                        // Success is a body of exactly "OK"; any other 200 body is shown to the
                        // user word for word as the error text.
                        if (response.equals("OK")) {
                            // Stores the session with StaticFunctions.userId and the mail and
                            // password just sent, then marks the user as logged in.
                            sessionManager.createLoginSession(StaticFunctions.userId, mail, password, "", false);
                            StaticFunctions.isLoggedIn = true;
                            StaticFunctions.GetCustomerId(SignUpActivity.this, mail, password);

                            AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
                            // Not cancelable, so the only way out is the button, which also closes
                            // this screen.
                            builder.setCancelable(false);
                            builder.setTitle(getResources().getString(R.string.sign_up_success_ttl));
                            builder.setMessage(getResources().getString(R.string.sign_up_success_msg));
                            builder.setNegativeButton(getResources().getString(R.string.enter_btn), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    finish();
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            StaticFunctions.alertFunction(SignUpActivity.this, getResources().getString(R.string.error_ttl), response, getResources().getString(R.string.ok_ttl));

                        }
                    } else {
                        // Any status other than 200, including 0 after a failed request, shows the
                        // general input error.
                        StaticFunctions.alertFunction(SignUpActivity.this, getResources().getString(R.string.error_ttl), getResources().getString(R.string.input_general_error), getResources().getString(R.string.ok_ttl));
                    }
                }
            }.execute();

        }
        else
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the display name from the Graph fields; for first "Ana", middle "Maria" and last
     * "Rossi", name is "Ana Maria" and full_name "Ana Maria Rossi".
     */
    public void FacebookLogIn(final String accessToken, JSONObject object){

        String name = "";
        String last_name = "";
        String email = "";
        if(object == null) // a failed graph request gives no user object; the server login needs only the token
            object = new JSONObject();
        // has() is checked first so a missing field leaves the empty default instead of adding an
        // empty piece.
        if(object.has("first_name"))
            name = object.optString("first_name");
        if(object.has("middle_name"))
            name += " " + object.optString("middle_name");
        if(object.has("last_name"))
            last_name = object.optString("last_name");
        if(object.has("email"))
            email = object.optString("email");

        String full_name = name+" "+last_name;

        Log.d("Cosalindo", "FacebookLogIn");

        // Same connectivity check as SignUp; offline, only a toast appears.
        ConnectivityManager connMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            new AsyncTask<String, Void, Void>()
            {
                private int responseCode;
                private String response = "";
                @Override
                protected void onPreExecute()
                {
                    super.onPreExecute();

                    // Same shared progress dialog as in SignUp, replaced here and dismissed in
                    // this task's onPostExecute.
                    signupDialog = new ProgressDialog(SignUpActivity.this);
                    signupDialog.setMessage(getString(R.string.loading));
                    signupDialog.setIndeterminate(false);
                    signupDialog.setCancelable(false);
                    signupDialog.show();
                }

                @Override
                protected Void doInBackground(String... params)
                {
                    HttpURLConnection urlConnection=null;

                    try {
                        // The token is encoded and want_news becomes 1 or 0 from the choice made
                        // in wantsDialog.
                        String postParameters="pass=API_PASSWORD&accessToken="+encode(accessToken)+"&want_news=";
                        if(wantsNews)
                        {postParameters+="1";}
                        else
                        {postParameters+="0";}

                        URL urlToRequest = new URL(GeneralUrl.FACEBOOK_LOG_IN_URL);
                        urlConnection = (HttpURLConnection) urlToRequest.openConnection();
                        urlConnection.setConnectTimeout(20000);
                        urlConnection.setReadTimeout(20000);

                        if (postParameters != null)
                        {
                            urlConnection.setDoOutput(true);
                            urlConnection.setRequestMethod("POST");
                            urlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                            out.print(postParameters);
                            out.close();
                        }

                        // getHeaderFields sends the request and reads the response headers, so
                        // cookies are stored before the status code is checked.
                        Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
                        List<String> cookiesHeader = headerFields.get("Set-Cookie");

                        if (cookiesHeader != null)
                        {
                            for (String cookie : cookiesHeader)
                            {
                                Cookie.msCookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                            }
                        }

                        responseCode = urlConnection.getResponseCode();

                        if(responseCode != 200)
                        {
                        }

                        // Lines are concatenated without separators before the JSON parse; an
                        // error status throws here and leaves response empty.
                        Scanner inStream = new Scanner(urlConnection.getInputStream());

                        while (inStream.hasNextLine())
                        {
                            response+=(inStream.nextLine());
                        }
                    }
                    catch (MalformedURLException error) {
                        return null;
                    }
                    catch (SocketTimeoutException error) {
                        return null;
                    }
                    catch (IOException error) {
                        return null;
                    }
                    finally {
                        if (urlConnection != null) {urlConnection.disconnect();};
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void v)
                {
                    signupDialog.dismiss();
                    if (responseCode == 200 )
                    {
                        System.out.println("JSON: " + response);
                        try{
                            // The reply is expected to be a JSON object with code, data.User.id
                            // and an optional session; any missing required key throws
                            // JSONException, caught below.
                            JSONObject obj = new JSONObject(response);
                            // Only the code "0" counts as success; any other code shows the
                            // general error.
                            if (obj.getString("code").equals("0")){
                                JSONObject userObj = obj.getJSONObject("data");
                                // optString keeps a missing session from failing the login; it
                                // then becomes an empty string.
                                String session = obj.optString("session", "");

                                // The access token is stored in place of a password, together with
                                // the session, and both flags are passed as true.
                                sessionManager.createLoginSession(userObj.getJSONObject("User").getString("id"), accessToken, session, true, true);
                                StaticFunctions.isLoggedIn = true;
                                StaticFunctions.setCustomerId(userObj.getJSONObject("User").getString("id"));
                                // Closes the screen straight away, with no confirmation dialog as
                                // in the email path.
                                finish();
                            } else {
                                StaticFunctions.alertFunction(SignUpActivity.this, getResources().getString(R.string.error_ttl), getResources().getString(R.string.input_general_error), getResources().getString(R.string.ok_ttl));

                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            // A reply that is not valid JSON, such as an empty body, ends here
                            // with the general error.
                            StaticFunctions.alertFunction(SignUpActivity.this, getResources().getString(R.string.error_ttl), getResources().getString(R.string.input_general_error), getResources().getString(R.string.ok_ttl));
                        }
                    } else {
                        // Any status other than 200, including 0 after a failed request, shows the
                        // general error.
                        StaticFunctions.alertFunction(SignUpActivity.this, getResources().getString(R.string.error_ttl), getResources().getString(R.string.input_general_error), getResources().getString(R.string.ok_ttl));
                    }
                }
            }.execute();

        }
        else
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();

    }

    @OnClick(R.id.tv_tos)
    void tos(){
        // The terms screen opens on top of this one without finishing it, so the form keeps its
        // contents when the user returns.
        Intent i = new Intent(this, TosActivity.class);
        i.putExtra("whoCalls", "SignUp");
        startActivity(i);
    }

    @OnClick(R.id.tv_teiof)
    void teiof(){
        // Opens the newsletter terms screen, also on top of this one so the form is kept.
        Intent i = new Intent(this, TeiofActivity.class);
        i.putExtra("whoCalls", "SignUp");
        startActivity(i);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Plays the slide-down animation when this screen leaves the foreground.
        overridePendingTransition(0, R.anim.anim_slide_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needed for the Facebook login: the SDK delivers its result here, and callbackManager
        // hands it to the registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume(){
        super.onResume();

        // When a caller was named in the intent no enter animation plays; otherwise the slide-down
        // animation is used.
        if(whoCalls!=null && !whoCalls.equals(""))
        {
            overridePendingTransition(0, 0);
        }
        else
        {
            overridePendingTransition(0, R.anim.anim_slide_down);
        }
    }

    @Override
    @OnClick(R.id.rl_back)
    public void onBackPressed() {
        // Also bound to the rl_back view, so that view acts exactly like the system back key,
        // animation included.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.anim_slide_down);
    }
}
