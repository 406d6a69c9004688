/*
 * Base class for the app's screens. Its onCreate creates a SessionManager and a Volley queue after
 * the platform onCreate, so subclasses must call super.onCreate before they use sessionManager or
 * volleyRequestQueue. StaticFunctions reuses the same queue. The other methods are helpers that
 * subclasses call on the main thread, where Volley also delivers its callbacks: logging under one
 * tag, alert dialogs with one or two buttons, a reusable loading dialog, keyboard hiding and touch
 * blocking.
 */
package it.galmeza.cosalindo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.util.SessionManager;

import java.util.Map;

/**
 * Base of every screen: a session manager and a Volley queue set up before the subclass's own
 * onCreate code, plus logging, dialog, keyboard and touch helpers.
 */
public class BaseActivity extends AppCompatActivity {

    // LogCat tag
    private static final String LOG = "Cosalindo";

    /**
     * Replaced by a new instance on every onCreate of this activity.
     */
    public SessionManager sessionManager;

    /**
     * One queue for each activity instance. Requests from subclasses and from
     * StaticFunctions.requestQueue are added here.
     */
    public RequestQueue volleyRequestQueue;

    /**
     * Null until the first showLoadingDialog call creates it; the same dialog is reused
     * afterwards.
     */
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        volleyRequestQueue = Volley.newRequestQueue(this);
    }

    public void log(String message) {
        // String.valueOf keeps a null message from making Log.d throw.
        Log.d(LOG, String.valueOf(message));
    }

    public void log(int message) {
        // The number is logged as decimal text under the same tag.
        Log.d(LOG, String.valueOf(message));
    }

    /**
     * Logs each POST parameter as "key = value"; null values are logged as "null".
     */
    public void logParams(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Each entry becomes its own log line through log(String), under the shared tag.
            log(param.getKey() + " = " + param.getValue());
        }
    }

    public void showMessage(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Either listener may be null; AlertDialog still closes the dialog when its button is tapped.
     */
    public void showMessage(String title, String message, String positiveText, String negativeText,
                            DialogInterface.OnClickListener positiveListener,
                            DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    /**
     * One-button dialog that cannot be cancelled; its button closes the given screen.
     */
    public void showErrorMessage(final Activity activity, String title, String message, String buttonText) {
        // The dialog is built on the given activity, not on this one, so it can close another
        // screen. Because it cannot be cancelled, back and outside taps cannot skip the finish().
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }

    public void showLoadingDialog() {
        showLoadingDialog(getString(R.string.loading));
    }

    public void showLoadingDialog(String message) {
        // The dialog is created once; later calls only change its message, so one dialog serves
        // every show and hide pair.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Indeterminate means a spinner with no progress value.
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    /**
     * Safe to call when no loading dialog is showing.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideSoftKeyboard() {
        // Hiding needs the focused view's window token. With no focused view, nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * true makes the window ignore touches (e.g. while a request runs); false accepts them again.
     */
    public void blockTouchEvent(boolean block) {
        if (block) {
            // Using the same flag as value and mask sets only FLAG_NOT_TOUCHABLE and leaves other
            // window flags alone. Each call with true needs a later call with false, or the screen
            // stays unresponsive to touch.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
