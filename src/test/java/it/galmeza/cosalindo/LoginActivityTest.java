/*
 * Robolectric tests of the login screen, driven against the backend replacement. They cover e-mail
 * login, forgot password, Facebook login, failed answers and remember-me on a fresh start. The
 * helpers start the app from its launch intent, open the login screen from the header, fill in the
 * form and read or click the latest dialog. The assertions read the app's static StaticFunctions
 * fields, which the base class resets before each test. They also count requests in the backend's
 * log, so each check compares counts taken before and after an action.
 */
package it.galmeza.cosalindo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.kyleduo.switchbutton.SwitchButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.CookieHandler;
import java.net.CookieManager;

import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.profile.MyLikesActivity;
import it.galmeza.cosalindo.profile.ProfileActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.util.Cookie;

public class LoginActivityTest extends AppTestSupport {

    /**
     * Facebook tests set the facebook.account system property as the account the app finds.
     * Clearing it here keeps one test's account out of the next, which
     * facebookWithNoAccountOnTheDeviceCancelsAndChangesNothing depends on.
     */
    @After
    public void noFacebookAccount() {
        System.clearProperty("facebook.account");
    }

    /**
     * MainMenuActivity is built directly, but with the package's launch intent so it starts as the
     * launcher would start it.
     */
    static MainMenuActivity startApp() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
    }

    /**
     * The started intent is checked first and then used to build LoginActivity, so any extras from
     * the header click carry over.
     */
    static LoginActivity openLogin(MainMenuActivity main) {
        main.findViewById(R.id.loginButton).performClick();
        Intent intent = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Also sets the remember-me switch, which decides whether the next start logs in again.
     */
    static void type(LoginActivity login, String email, String password, boolean rememberMe) {
        ((EditText) login.findViewById(R.id.et_mail)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((SwitchButton) login.findViewById(R.id.sb_remember_me)).setChecked(rememberMe);
    }

    static String latestDialogText() {
        return textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Clicks a button of the Facebook consent dialog (or any latest alert of either kind). */
    static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
    }

    /**
     * StaticFunctions.userId holds the id as a String, so the store's id is turned into text
     * before comparing.
     */
    static String id(Store.User user) {
        return String.valueOf(user.id);
    }

    @Test
    public void logInFromTheHeaderThenTheHeaderOpensTheProfile() throws Exception {
        Store.User user = Backend.store().addUser("ada@example.com", "lovelace1");
        MainMenuActivity main = startApp();
        LoginActivity login = openLogin(main);
        type(login, "ada@example.com", "lovelace1", true);
        login.findViewById(R.id.btn_login).performClick();
        // The answer arrives on a real thread, so waitFor runs the looper until the screen has
        // closed and the id has been stored.
        waitFor(() -> login.isFinishing() && id(user).equals(StaticFunctions.userId));

        assertTrue(StaticFunctions.isLoggedIn);
        assertEquals("ada@example.com", StaticFunctions.manager.getEmail());
        // The remember-me switch was on in type, so the manager must report keep-me-logged-in.
        assertTrue(StaticFunctions.manager.KeepMeLoggedIn());
        // Once logged in, the same header button leads to the profile instead of the login screen.
        main.findViewById(R.id.loginButton).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Backend.store().addUser("bob@example.com", "builder1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "bob@example.com", "wrong-one", true);
        login.findViewById(R.id.btn_login).performClick();
        // The dialog text is the message the backend replacement sends back, not an app string.
        waitFor(() -> latestDialogText().contains("E-mail address or password is wrong."));
        // After a refusal the screen stays open and the static login state stays empty.
        assertFalse(login.isFinishing());
        assertFalse(StaticFunctions.isLoggedIn);
        assertNull(StaticFunctions.userId);
    }

    @Test
    public void forgotPasswordOfARegisteredEmailShowsTheSuccessDialog() throws Exception {
        Backend.store().addUser("cy@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "cy@example.com", "", false);
        login.findViewById(R.id.tv_forgot_password).performClick();
        String success = login.getString(R.string.password_change_success);
        waitFor(() -> latestDialogText().contains(success));
        assertTrue(Backend.requests().contains("POST auth/forgot_password"));
    }

    /**
     * "ab" fails the e-mail check, so the error dialog appears at once without waiting, and the
     * unchanged request count shows nothing was sent.
     */
    @Test
    public void forgotPasswordNeedsAnEmailAndNamesAnUnknownOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        long asked = requestsOf("POST auth/forgot_password");
        type(login, "ab", "", false);
        login.findViewById(R.id.tv_forgot_password).performClick();
        assertTrue(latestDialogText().contains(login.getString(R.string.login_email_error)));
        assertEquals(asked, requestsOf("POST auth/forgot_password"));

        // Pending work from the first attempt runs before the second, so it cannot disturb the
        // next dialog.
        shadowOf(login.getMainLooper()).idle();
        type(login, "nobody@example.com", "", false);
        login.findViewById(R.id.tv_forgot_password).performClick();
        waitFor(() -> latestDialogText().contains("No account uses this e-mail address."));
    }

    @Test
    public void facebookLogInCreatesTheUserThenSignUpsFacebookButtonFindsIt() throws Exception {
        System.setProperty("facebook.account", "fay@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((SwitchButton) login.findViewById(R.id.sb_remember_me)).setChecked(true);
        login.findViewById(R.id.btn_facebook_login).performClick();
        // The consent dialog appears at once on click; the positive button accepts it.
        assertTrue(latestDialogText().contains(login.getString(R.string.login_aggreement)));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> login.isFinishing() && StaticFunctions.userId != null);

        Store.User user = Backend.store().userByEmail("fay@example.com");
        assertEquals(id(user), StaticFunctions.userId);
        assertTrue(StaticFunctions.isLoggedIn);
        // Only this flow's positive answer precedes the check, so the created account must have
        // wantsNews set.
        assertTrue(user.wantsNews);

        // Clearing the static state logs the app out without touching the backend, so the sign-up
        // screen's Facebook button must log the same account in again.
        StaticFunctions.isLoggedIn = false;
        StaticFunctions.userId = null;
        int users = Backend.store().users().size();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                new Intent(login, SignUpActivity.class).putExtra("whoCalls", "Login")).setup().get();
        signUp.findViewById(R.id.rl_facebook_button).performClick();
        // The negative answer still logs in; the unchanged user count shows the existing account
        // was found, not copied.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> signUp.isFinishing() && id(user).equals(StaticFunctions.userId));
        assertTrue(StaticFunctions.isLoggedIn);
        assertEquals(users, Backend.store().users().size());
    }

    @Test
    public void facebookWithNoAccountOnTheDeviceCancelsAndChangesNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        long asked = requestsOf("POST auth/api/facebook");
        int users = Backend.store().users().size();
        login.findViewById(R.id.btn_facebook_login).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // A check that nothing happens cannot use waitFor, so the looper is idled, background
        // threads get 200 ms, and any work they posted is idled before asserting.
        shadowOf(login.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(login.getMainLooper()).idle();

        assertFalse(login.isFinishing());
        assertFalse(StaticFunctions.isLoggedIn);
        assertNull(StaticFunctions.userId);
        // No Facebook request reached the backend and no user was added.
        assertEquals(asked, requestsOf("POST auth/api/facebook"));
        assertEquals(users, Backend.store().users().size());
    }

    @Test
    public void aFailedLogInForgotPasswordOrFacebookAnswerShowsTheGeneralError() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String failed = login.getString(R.string.input_general_error);
        type(login, "gil@example.com", "secret1", false);
        // failNext primes the backend replacement's next answer on that path with the given
        // status.
        Backend.failNext("auth/login", 500);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> latestDialogText().contains(failed));
        Backend.failNext("auth/forgot_password", 503);
        login.findViewById(R.id.tv_forgot_password).performClick();
        // Right after each new trigger the general error must not be the latest dialog text, so
        // the waitFor that follows can only be met by a new error.
        assertFalse(latestDialogText().contains(failed));
        waitFor(() -> latestDialogText().contains(failed));
        Backend.failNext("auth/api/facebook", 500);
        // FacebookLogIn is called directly, skipping the consent dialog and the device account.
        login.FacebookLogIn("fb-gil@example.com", new JSONObject());
        assertFalse(latestDialogText().contains(failed));
        waitFor(() -> latestDialogText().contains(failed));
        // a 200 whose body breaks off leaves text that is no JSON
        Backend.failNext("auth/api/facebook", 200);
        login.FacebookLogIn("fb-gil@example.com", new JSONObject());
        assertFalse(latestDialogText().contains(failed));
        waitFor(() -> latestDialogText().contains(failed));
        assertFalse(login.isFinishing());
        assertFalse(StaticFunctions.isLoggedIn);
    }

    @Test
    public void facebookLogInWhoseProfileRequestFailedStillLogsInByToken() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // a failed graph request hands the callback a null user object
        login.FacebookLogIn("fb-hana@example.com", null);
        waitFor(() -> login.isFinishing() && StaticFunctions.userId != null);
        assertEquals(id(Backend.store().userByEmail("hana@example.com")), StaticFunctions.userId);
    }

    /** A new start of the app: its static login state is gone, the stored session stays. */
    static MainMenuActivity restartApp() throws Exception {
        // Only the in-memory state and both cookie stores are cleared, so the next start has to
        // sign in again from whatever the app stored.
        StaticFunctions.isLoggedIn = false;
        StaticFunctions.userId = null;
        Cookie.msCookieManager.getCookieStore().removeAll();
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        return startApp();
    }

    @Test
    public void rememberMeOnLogsInAgainOnTheNextStartByEmailOrByFacebookToken() throws Exception {
        Store.User user = Backend.store().addUser("dan@example.com", "secret1");
        LoginActivity login = openLogin(startApp());
        type(login, "dan@example.com", "secret1", true);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing() && id(user).equals(StaticFunctions.userId));
        long asked = requestsOf("POST auth/getCustomerId");
        MainMenuActivity main = restartApp();
        // isLoggedIn is already true when the start returns, while the id arrives later from the
        // getCustomerId request.
        assertTrue(StaticFunctions.isLoggedIn);
        waitFor(() -> id(user).equals(StaticFunctions.userId));
        assertTrue(requestsOf("POST auth/getCustomerId") > asked);
        // the re-login also gives the session that My likes reads
        MyLikesActivity likes = Robolectric.buildActivity(MyLikesActivity.class,
                new Intent(main, MyLikesActivity.class).putExtra("whoCalls", "HomeSel")).setup().get();
        // The empty-list view of My likes shows the likes request got an answer under the new
        // session.
        waitFor(() -> likes.findViewById(R.id.emptyListLayout).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.loginButton).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        System.setProperty("facebook.account", "eve@example.com");
        LoginActivity fbLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((SwitchButton) fbLogin.findViewById(R.id.sb_remember_me)).setChecked(true);
        fbLogin.findViewById(R.id.btn_facebook_login).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Waiting for an id other than dan's confirms the Facebook account has replaced the e-mail
        // login.
        waitFor(() -> fbLogin.isFinishing() && !id(user).equals(StaticFunctions.userId));
        String fbId = id(Backend.store().userByEmail("eve@example.com"));
        assertEquals(fbId, StaticFunctions.userId);
        // With no device account, the restart can log in again only by the stored Facebook token,
        // which the rising request count confirms.
        System.clearProperty("facebook.account");
        asked = requestsOf("POST auth/api/facebook");
        restartApp();
        assertTrue(StaticFunctions.isLoggedIn);
        waitFor(() -> fbId.equals(StaticFunctions.userId));
        assertTrue(requestsOf("POST auth/api/facebook") > asked);
    }

    @Test
    public void rememberMeOffStartsLoggedOut() throws Exception {
        Backend.store().addUser("finn@example.com", "secret1");
        LoginActivity login = openLogin(startApp());
        type(login, "finn@example.com", "secret1", false);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing() && StaticFunctions.userId != null);
        long asked = requestsOf("POST auth/getCustomerId");
        // startApp here skips restartApp's clearing, so isLoggedIn being false comes from the
        // start itself.
        MainMenuActivity main = startApp();
        assertFalse(StaticFunctions.isLoggedIn);
        openLogin(main);
        shadowOf(main.getMainLooper()).idle();
        // Starting the app and opening the login screen sent no getCustomerId request, so nothing
        // tried to log in again.
        assertEquals(asked, requestsOf("POST auth/getCustomerId"));
    }
}
