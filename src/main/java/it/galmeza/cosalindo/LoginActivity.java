/*
 * Handles sign-in in three ways: email and password posted to a login URL, a Facebook login whose
 * access token is then sent to the server, and a password-reset request by email. Each network
 * action first checks for an active connection, then runs an AsyncTask that shows a blocking
 * progress dialog, posts form-encoded parameters, copies any Set-Cookie headers into the cookie
 * store held by Cookie.msCookieManager and buffers the reply body. The reply is handled on the UI
 * thread. A successful login records the session through sessionManager and StaticFunctions, then
 * closes the activity. The Facebook path runs from wantsDialog to LoginManager, to the registered
 * callback, to a Graph "me" request and finally to FacebookLogIn, and it needs onActivityResult to
 * hand results to callbackManager.
 */
package it.galmeza.cosalindo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.util.Cookie;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	@BindView(R.id.et_mail)
	EditText et_mail;
	@BindView(R.id.et_password)
	EditText et_password;
	@BindView(R.id.sb_remember_me)
	SwitchButton sb_remember_me;
	@BindView(R.id.lb_facebook_login_button)
	LoginButton lb_facebook_login_button;



	/**
	 * Created in initFacebook; it only logs profile changes.
	 */
	private ProfileTracker profileTracker;
	/**
	 * Receives the activity results forwarded in onActivityResult; without that forwarding the
	 * FacebookCallback registered in initFacebook never runs.
	 */
	private CallbackManager callbackManager;
	private LoginManager loginManager;

	/**
	 * Consent prompt shown before a Facebook login; both buttons start the same login and differ
	 * only in the wantsNews value they set.
	 */
	AlertDialog.Builder wantsDialog;
	
	/**
	 * Stays empty unless the launching intent carries a "whoCalls" extra; onResume uses it to
	 * choose the screen transition.
	 */
	String whoCalls = "";
	String accessToken;
	
	/**
	 * Shared by all three request tasks: each onPreExecute replaces it, and the matching
	 * onPostExecute dismisses whichever dialog is current.
	 */
	private ProgressDialog loginDialog;
	/**
	 * Set by the wantsDialog buttons and read later on the background thread in FacebookLogIn,
	 * where true is sent as want_news=1 and false as 0.
	 */
	boolean wantsNews;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		// Unless keep-me-logged-in is set, any stored session is cleared each time this screen is
		// created.
		if(!sessionManager.KeepMeLoggedIn())
		   	sessionManager.Logout();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			whoCalls = extras.getString("whoCalls");
		}

		// Built once and reused by facebookLogin. The button handlers use loginManager, which
		// initFacebook assigns at the end of onCreate, before any click can be delivered.
		wantsDialog = new AlertDialog.Builder(this);
		wantsDialog.setTitle(getResources().getString(R.string.general_info));
		wantsDialog.setMessage(getResources().getString(R.string.login_aggreement));
		wantsDialog.setCancelable(true);
		// Cancelling with back or an outside touch does nothing, so no Facebook login is started.
		wantsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});      
		wantsDialog.setPositiveButton(getResources().getString(R.string.general_ok),
		        new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		               wantsNews = true;
		               // Only public_profile and email are requested on this path. The result
		               // comes back through onActivityResult and callbackManager to the callback
		               // registered in initFacebook.
		               loginManager.logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
		            }
		        });
		wantsDialog.setNegativeButton(getResources().getString(R.string.general_cancel),
		        new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	wantsNews = false;
		            	loginManager.logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
		            }
		        });
		initFacebook();
	}
	
	@OnClick(R.id.btn_login)
	void login()
	{
		// Field text is passed exactly as typed, including empty strings; URL encoding happens
		// inside LogIn.
		LogIn(et_mail.getText().toString(), et_password.getText().toString());
	}
	
	@OnClick(R.id.btn_signup)
	void signup()
	{
		Intent i;
		i = new Intent(this, SignUpActivity.class);
		i.putExtra("whoCalls", "Login");
		startActivity(i);
		// Finishing here means the sign-up screen takes this screen's place, so going back from it
		// does not return to login.
		finish();
	}
	
	@OnClick(R.id.tv_forgot_password)
	void forgotPassword()
	{
		// The only check is a minimum length: "ab" is rejected with an error message, while "a@b"
		// passes and is sent.
		if(et_mail.getText().toString().length() < 3)
		{
			showMessage(getResources().getString(R.string.general_error), getResources().getString(R.string.login_email_error));
			return;
		}
		
		ForgotPassword(et_mail.getText().toString());
	}
	
	@OnClick(R.id.btn_facebook_login)
	void facebookLogin()
	{
		wantsDialog.show();
	}

	void initFacebook()
	{
		// The SDK is initialised before the callback manager and LoginManager instance are
		// obtained.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		loginManager = LoginManager.getInstance();

		// These permissions apply only to the LoginButton widget; the btn_facebook_login path
		// through wantsDialog asks for public_profile and email only.
		lb_facebook_login_button.setReadPermissions(Arrays.asList("email", "public_profile", "user_friends", "user_birthday"));
		loginManager.registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						Log.d("Cosalindo", "onSuccess");
						graphRequestForUserDetails(loginResult);

					}

					@Override
					public void onCancel() {
						Log.d("Cosalindo", "onCancel");
					}

					@Override
					public void onError(FacebookException error) {

						// On an authorization error while a token is still stored, the SDK login
						// state is cleared with logOut.
						if (error instanceof FacebookAuthorizationException) {
							if (AccessToken.getCurrentAccessToken() != null) {
								LoginManager.getInstance().logOut();
							}
						}
						Log.d("Cosalindo", "onError");
						Log.d("Cosalindo", error.getMessage());
					}
				});

		profileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
				Log.d("Cosalindo", "onCurrentProfileChanged");
				// the current profile is null after a logout
				Log.d("Cosalindo", String.valueOf(currentProfile));
			}
		};
	}

	private void graphRequestForUserDetails(final LoginResult loginResult) {
		Log.d("Cosalindo", "graphRequestForUserDetails");
		// Requests the user's own profile with the token from the login result. The callback runs
		// after executeAsync completes, and object may be null when the request fails, a case
		// FacebookLogIn handles.
		GraphRequest request = GraphRequest.newMeRequest(
				loginResult.getAccessToken(),
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						Log.d("Cosalindo", "graphRequestForUserDetails onCompleted");
						Log.d("Cosalindo", response.toString());
						FacebookLogIn(loginResult.getAccessToken().getToken(), object);
					}
				});
		Bundle parameters = new Bundle();
		// Restricts the reply to the fields that FacebookLogIn reads.
		parameters.putString("fields", "first_name,middle_name,last_name,email");
		request.setParameters(parameters);
		request.executeAsync();
	}

	/**
	 * Derives name and mail from the Graph object when present. The request body carries only the
	 * token and the want_news flag, and on server code "0" the session is stored under the user id
	 * from data.User.id.
	 */
	public void FacebookLogIn(final String accessToken, JSONObject object)
	{
		String firstName = "";
		String lastName = "";
		String fullName = "";
		String mail = "";
		if(object == null) // a failed graph request gives no user object; the server login needs only the token
			object = new JSONObject();
		if(object.has("first_name"))
			firstName = object.optString("first_name");
		// A middle name is appended to the first name: "Ann" and "Marie" give "Ann Marie".
		if(object.has("middle_name"))
			firstName += " " + object.optString("middle_name");
		if(object.has("last_name"))
			lastName = object.optString("last_name");
		if(object.has("email"))
			mail = object.optString("email");

		// Missing parts leave spaces: with no last_name, "Ann" becomes "Ann ".
		fullName = firstName + " " + lastName;
		Log.d("Cosalindo", "FacebookLogIn");
		Log.d("Cosalindo", "Facebook Access Token received");
		ConnectivityManager connMgr = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// With no active or no connected network, only a toast is shown and no request is made.
		if (networkInfo != null && networkInfo.isConnected()) {
			new AsyncTask<String, Void, Void>()
			{
				private int responseCode;
				private String response = "";

				@Override
				protected void onPreExecute()
				{
					super.onPreExecute();

					// The dialog is not cancelable, so the screen stays blocked until
					// onPostExecute dismisses it.
					loginDialog = new ProgressDialog(LoginActivity.this);
					loginDialog.setMessage(getString(R.string.loading));
					loginDialog.setIndeterminate(false);
					loginDialog.setCancelable(false);
					loginDialog.show();
				}

				@Override
				protected Void doInBackground(String... params)
				{
					HttpURLConnection urlConnection = null;
					try
					{
						int wn = 0;
						if(wantsNews)
							wn = 1;
						// With wantsNews true, the body ends in "&want_news=1".
						String postParameters = "pass=API_PASS_PLACEHOLDER&accessToken=" + accessToken + "&want_news=" + wn;
						URL urlToRequest = new URL(GeneralUrl.FACEBOOK_LOG_IN_URL);
						urlConnection =(HttpURLConnection) urlToRequest.openConnection();

						// Both connecting and reading time out after 20 seconds. A timeout lands
						// in the SocketTimeoutException catch and leaves responseCode at 0.
						urlConnection.setConnectTimeout(20000);
						urlConnection.setReadTimeout(20000);

						if(postParameters != null)
						{
							log("POST parameters: want_news=" + wn);
							urlConnection.setDoOutput(true);
							urlConnection.setRequestMethod("POST");
							// The declared length is the body's byte count, so the body is
							// streamed without buffering and the bytes written must match it
							// exactly.
							urlConnection.setFixedLengthStreamingMode (postParameters.getBytes().length);
							urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
							//send the POST out
							PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
							out.print(postParameters);
							out.close();

						}
						// Reading the header fields makes the connection send the request and read
						// the response headers.
						Map<String, List<String>> headers = urlConnection.getHeaderFields();
						List<String> cookiesHeader = headers.get("Set-Cookie");

						if(cookiesHeader != null)
						{
							for (String cookie : cookiesHeader)
							{
								// Only the first cookie parsed from each header value is kept, and
								// it is added with no URI attached.
								Cookie.msCookieManager.getCookieStore().add(null,
										HttpCookie.parse(cookie).get(0));
							}
						}

						// If any earlier step throws, this line is never reached, responseCode
						// stays 0 and onPostExecute treats the request as failed.
						responseCode = urlConnection.getResponseCode();

						if(responseCode != HttpURLConnection.HTTP_OK ) {
						}
						// Buffer the result into a string
						Scanner inStream = new Scanner(urlConnection.getInputStream());

						// Lines are joined without separators. For an error status getInputStream
						// throws an IOException, which is caught after responseCode has already
						// been set.
						while(inStream.hasNextLine())
						{
							response += inStream.nextLine();
						}
					}
					catch (MalformedURLException ex)
					{
						return null;
					}
					catch (SocketTimeoutException ex)
					{
						return null;
					}
					catch (IOException ex)
					{
						return null;
					}
					finally
					{
						// Runs on every path, including each early return from the catch blocks.
						if (urlConnection != null)
							urlConnection.disconnect();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void v)
				{
					// Dismissed before any branch, so the dialog closes on success and on failure
					// alike.
					loginDialog.dismiss();
					if(responseCode == HttpURLConnection.HTTP_OK)
					{
						System.out.println("JSON received");

						JSONObject obj;
						try {
							obj = new JSONObject(response);
							// The reply must be JSON whose "code" equals "0". For example
							// {"code":"0","data":{"User":{"id":"42"}},"session":"abc"} stores id
							// 42, the token, session "abc", the remember flag and true.
							if(obj.getString("code").equals("0"))
							{
								JSONObject userObj = obj.getJSONObject("data");
								String session = obj.optString("session", "");
								sessionManager.createLoginSession(userObj.getJSONObject("User").getString("id"), accessToken, session, sb_remember_me.isChecked(),true);
								StaticFunctions.isLoggedIn = true;
								StaticFunctions.setCustomerId(userObj.getJSONObject("User").getString("id"));
								finish();
								return;
							}
							else
							{
								// Any other code shows the generic input error and returns, so the
								// fallback alert below is not shown twice.
								StaticFunctions.alertFunction(
										LoginActivity.this,
										getResources().getString(R.string.error_ttl),
										getResources().getString(R.string.input_general_error),
										getResources().getString(R.string.ok_ttl));
								
								return;
							}
						}
						catch (JSONException e) {
							// A body that is not valid JSON, or one missing "code", "data" or
							// "User", falls through to the generic alert below.
							e.printStackTrace();
						}

					}
					// a failed request or an answer that is no login JSON
					StaticFunctions.alertFunction(
							LoginActivity.this,
							getResources().getString(R.string.error_ttl),
							getResources().getString(R.string.input_general_error),
							getResources().getString(R.string.ok_ttl));
				}
			}.execute();
		} else {
			Toast.makeText(getBaseContext(), getString(R.string.not_connected),
					Toast.LENGTH_SHORT).show();
		}

		
	}

	/**
	 * Posts the URL-encoded email and password. A plain-text body of exactly "OK" means success,
	 * and any other body is shown word for word as the error text.
	 */
	public void LogIn(String Email, String Password)
	{
		ConnectivityManager connMgr = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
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

					loginDialog = new ProgressDialog(LoginActivity.this);
					loginDialog.setMessage(getString(R.string.loading));
					loginDialog.setIndeterminate(false);
					loginDialog.setCancelable(false);
					loginDialog.show();
				}

				@Override
				protected Void doInBackground(String... params)
				{
					HttpURLConnection urlConnection = null;
					try
					{
						String postParameters = "pass=API_PASS_PLACEHOLDER&email=" + URLEncoder.encode(Email, "UTF-8") + "&" + "password=" + URLEncoder.encode(Password, "UTF-8");
						URL urlToRequest = new URL(GeneralUrl.LOG_IN_URL);
						urlConnection =(HttpURLConnection) urlToRequest.openConnection();

						urlConnection.setConnectTimeout(20000);
						urlConnection.setReadTimeout(20000);

						if(postParameters != null)
						{
							// Only the email is logged; the password stays out of the log.
							log("POST parameters: email=" + Email);
							urlConnection.setDoOutput(true);
							urlConnection.setRequestMethod("POST");
							urlConnection.setFixedLengthStreamingMode (postParameters.getBytes().length);
							urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
							//send the POST out
							PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
							out.print(postParameters);
							out.close();

						}
						Map<String, List<String>> headers = urlConnection.getHeaderFields();
						List<String> cookiesHeader = headers.get("Set-Cookie");

						if(cookiesHeader != null)
						{
							for (String cookie : cookiesHeader)
							{
								Cookie.msCookieManager.getCookieStore().add(null,
										HttpCookie.parse(cookie).get(0));
							}
						}

						responseCode = urlConnection.getResponseCode();

						if(responseCode != HttpURLConnection.HTTP_OK ) {
						}
						// Buffer the result into a string
						Scanner inStream = new Scanner(urlConnection.getInputStream());

						while(inStream.hasNextLine())
						{
							response += inStream.nextLine();
						}
					}
					catch (MalformedURLException ex)
					{
						return null;
					}
					catch (SocketTimeoutException ex)
					{
						return null;
					}
					catch (IOException ex)
					{
						return null;
					}
					finally
					{
						if (urlConnection != null)
							urlConnection.disconnect();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void v)
				{
					loginDialog.dismiss();
					if(responseCode == HttpURLConnection.HTTP_OK)
					{
						System.out.println("JSON: " + response);

						// The match is exact after the lines are joined, so "OK" followed by a
						// newline still matches but " OK" does not.
						if(response.equals("OK"))
						{
							// Stores the email and password with StaticFunctions.userId, then asks
							// GetCustomerId to look up the customer id using the same credentials.
							sessionManager.createLoginSession(StaticFunctions.userId, Email, Password, "", sb_remember_me.isChecked());
							StaticFunctions.isLoggedIn = true;
							StaticFunctions.GetCustomerId(LoginActivity.this, Email, Password);
							finish();
							return;
						}
						else
						{
							StaticFunctions.alertFunction(
									LoginActivity.this, 
									getResources().getString(R.string.error_ttl),
									response, 
									getResources().getString(R.string.ok_ttl));
							return;
						}
					}
					else
					{
						StaticFunctions.alertFunction(
								LoginActivity.this,
								getResources().getString(R.string.error_ttl),
								getResources().getString(R.string.input_general_error),
								getResources().getString(R.string.ok_ttl));
					}
				}
			}.execute();
		} else {
			Toast.makeText(getBaseContext(), getString(R.string.not_connected),
					Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Follows the same request pattern as LogIn with the email only. A body of exactly "OK" shows
	 * the password-change success message, and any other body is shown as the error.
	 */
	public void ForgotPassword(String Email)
	{
		ConnectivityManager connMgr = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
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

					loginDialog = new ProgressDialog(LoginActivity.this);
					loginDialog.setMessage(getString(R.string.loading));
					loginDialog.setIndeterminate(false);
					loginDialog.setCancelable(false);
					loginDialog.show();

				}

				@Override
				protected Void doInBackground(String... params)
				{
					HttpURLConnection urlConnection = null;
					try
					{
						String postParameters = "pass=API_PASS_PLACEHOLDER&email=" + URLEncoder.encode(Email, "UTF-8");
						URL urlToRequest = new URL(GeneralUrl.FORGOT_PASSWORD_URL);
						// Logs the target URL at verbose level before the connection is opened.
						Log.v("Cosalindo", "URL -> " + urlToRequest);
						urlConnection =(HttpURLConnection) urlToRequest.openConnection();

						urlConnection.setConnectTimeout(20000);
						urlConnection.setReadTimeout(20000);

						if(postParameters != null)
						{
							log("POST parameters: email=" + Email);
							urlConnection.setDoOutput(true);
							urlConnection.setRequestMethod("POST");
							urlConnection.setFixedLengthStreamingMode (postParameters.getBytes().length);
							urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
							//send the POST out
							PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
							out.print(postParameters);
							out.close();

						}
						Map<String, List<String>> headers = urlConnection.getHeaderFields();
						List<String> cookiesHeader = headers.get("Set-Cookie");

						if(cookiesHeader != null)
						{
							for (String cookie : cookiesHeader)
							{
								Cookie.msCookieManager.getCookieStore().add(null,
										HttpCookie.parse(cookie).get(0));
							}
						}

						responseCode = urlConnection.getResponseCode();

						if(responseCode != HttpURLConnection.HTTP_OK ) {
						}
						// Buffer the result into a string
						Scanner inStream = new Scanner(urlConnection.getInputStream());

						while(inStream.hasNextLine())
						{
							response += inStream.nextLine();
						}
					}
					catch (MalformedURLException ex)
					{
						return null;
					}
					catch (SocketTimeoutException ex)
					{
						return null;
					}
					catch (IOException ex)
					{
						return null;
					}
					finally
					{
						if (urlConnection != null)
							urlConnection.disconnect();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void v)
				{
					loginDialog.dismiss();
					if(responseCode == HttpURLConnection.HTTP_OK)
					{
						System.out.println("JSON: " + response);

						if(response.equals("OK"))
						{
							showMessage(
									getResources().getString(R.string.general_info),
									getResources().getString(R.string.password_change_success));
							return;
						}
						else
						{
							StaticFunctions.alertFunction(
									LoginActivity.this, 
									getResources().getString(R.string.error_ttl),
									response, 
									getResources().getString(R.string.ok_ttl));
							return;
						}
					}
					else
					{
						StaticFunctions.alertFunction(
								LoginActivity.this,
								getResources().getString(R.string.error_ttl),
								getResources().getString(R.string.input_general_error),
								getResources().getString(R.string.ok_ttl));
					}
				}
			}.execute();
		} else {
			Toast.makeText(getBaseContext(), getString(R.string.not_connected),
					Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	public void onPause() {
		super.onPause();

		// Applies the slide animation whenever the screen is paused.
		overridePendingTransition(R.anim.anim_slide_up,
				R.anim.anim_slide_down);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needed for the Facebook login result to reach the callback registered in initFacebook.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// When the screen was opened with a whoCalls extra such as "Login", the transition
		// animation is turned off; otherwise the slide animation is used.
		if(whoCalls != null && whoCalls != "")
		{
			overridePendingTransition(0, 0);
		}
		else
		{
			overridePendingTransition(R.anim.anim_slide_up,
					R.anim.anim_slide_down);
		}
	}

	/**
	 * The close button is bound to back navigation, so it finishes the screen with the same slide
	 * animation.
	 */
	@OnClick(R.id.btn_login_close)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		overridePendingTransition(R.anim.anim_slide_up,
				R.anim.anim_slide_down);
	
	}

}
