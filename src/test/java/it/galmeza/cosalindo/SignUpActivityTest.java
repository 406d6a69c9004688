/*
 * Drives the sign-up screen through Robolectric and checks the screen's dialogs, the test
 * backend's store and its request log. The flow starts at the log-in screen's sign-up button, then
 * covers form entry, the pickers and the submit button. openSignUp, fill and submit are shared by
 * the tests. Login state is read from StaticFunctions after each submit. Answers that come back
 * from the backend are awaited with waitFor. Checks made straight after a click assume the click's
 * work has already run.
 */
package it.galmeza.cosalindo;

import static it.galmeza.cosalindo.LoginActivityTest.latestDialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.kyleduo.switchbutton.SwitchButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;

public class SignUpActivityTest extends AppTestSupport {

    /**
     * Order matters: fill puts its i-th value into FIELDS[i], and the empty-field test pairs each
     * entry with the error view at the same index.
     */
    static final int[] FIELDS = {R.id.et_mail, R.id.et_password, R.id.et_firstname, R.id.et_lastname};

    /** Opens the sign-up screen as the log-in screen's sign-up button does. */
    static SignUpActivity openSignUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_signup).performClick();
        // Idling the main looper runs the click's posted work, so the started intent is recorded
        // before nextStarted reads it.
        shadowOf(login.getMainLooper()).idle();
        Intent intent = nextStarted(login);
        assertEquals(SignUpActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Building from the intent the log-in screen started keeps whatever extras it put there,
        // rather than using a bare intent.
        return Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
    }

    /**
     * Values are taken in FIELDS order, so at least four are needed; fewer throws
     * ArrayIndexOutOfBoundsException, and extra values are ignored.
     */
    static void fill(SignUpActivity a, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) a.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    static void submit(SignUpActivity a, boolean terms) {
        ((SwitchButton) a.findViewById(R.id.sb_tos)).setChecked(terms);
        // The looper is idled between setting the switch and the click, so any work the switch
        // posts has run before the submit reads it.
        shadowOf(a.getMainLooper()).idle();
        a.findViewById(R.id.rl_signup_button).performClick();
    }

    static String screen(SignUpActivity a) {
        return textOf(a.findViewById(R.id.sv_sign_up));
    }

    @Test
    public void signUpWithEveryFieldCreatesTheUserAndLogsIn() throws Exception {
        SignUpActivity a = openSignUp();
        fill(a, "gus@example.com", "garden1", "Gus", "Green");
        a.findViewById(R.id.et_gender).performClick();
        // Item index 1 of the gender list is what the store later reports as "E".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(a.getMainLooper()).idle();
        a.findViewById(R.id.et_birthdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the stored birthday reads
        // 17.5.1990.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        a.findViewById(R.id.et_referral).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        ((EditText) a.findViewById(R.id.et_phone)).setText("5551234567");
        ((SwitchButton) a.findViewById(R.id.sb_teiof)).setChecked(true);
        // The field shows the digits grouped, yet the store keeps only the ten digits, as the
        // check on user.phone shows.
        assertEquals("(555)-123-4567", ((EditText) a.findViewById(R.id.et_phone)).getText().toString());
        submit(a, true);
        String success = a.getString(R.string.sign_up_success_msg);
        waitFor(() -> latestDialogText().contains(success));

        Store.User user = Backend.store().userByEmail("gus@example.com");
        assertEquals("garden1", user.password);
        assertEquals("Gus", user.firstname);
        assertEquals("Green", user.lastname);
        assertEquals("E", user.gender);
        assertEquals("17.5.1990", user.birthday);
        assertEquals("5551234567", user.phone);
        // Referral item 2 is stored as its display text, the third referral string.
        assertEquals(a.getString(R.string.signup_referral_3), user.referral);
        assertTrue(user.wantsNews);
        assertTrue(StaticFunctions.isLoggedIn);
        // This is waited for rather than asserted, because the user id can be set after the login
        // flag.
        waitFor(() -> String.valueOf(user.id).equals(StaticFunctions.userId));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        // The success dialog's negative button closes the sign-up screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachRequiredFieldLeftEmptyShowsItsErrorAndNothingIsSent() throws Exception {
        String[] valid = {"hal@example.com", "secret1", "Hal", "Hill"};
        int[] errors = {R.id.tv_mail_error, R.id.tv_password_error, R.id.tv_firstname_error, R.id.tv_lastname_error};
        int asked = Backend.requests().size();
        // Runs one pass for each field left empty, plus a fifth pass (i == 4) where every field is
        // filled but the password has only five characters.
        for (int i = 0; i <= FIELDS.length; i++) {
            SignUpActivity a = openSignUp();
            String[] values = valid.clone();
            if (i < FIELDS.length) {
                values[i] = "";
            } else {
                values[1] = "abc12";
            }
            fill(a, values);
            submit(a, true);
            // The fifth pass expects only the password error, index 1.
            int shown = i < FIELDS.length ? i : 1;
            for (int e = 0; e < errors.length; e++) {
                String errorText = ((android.widget.TextView) a.findViewById(errors[e])).getText().toString();
                // Each error must be on screen exactly when it is the expected one; the message
                // names the pass and the error, so a failure points at its case.
                assertEquals("field " + i + ", error " + e, e == shown, screen(a).contains(errorText));
            }
        }
        // Only requests logged after this test began are checked, so an earlier test's register
        // call cannot mask a send here.
        assertFalse(Backend.requests().subList(asked, Backend.requests().size()).contains("POST auth/register"));
        assertEquals(null, Backend.store().userByEmail("hal@example.com"));
    }

    @Test
    public void termsOffShowsRightsErrorAndATakenEmailShowsTheServersMessage() throws Exception {
        // The address is registered first, so the second submit hits the taken-email path.
        Backend.store().addUser("ivy@example.com", "secret1");
        int users = Backend.store().users().size();
        SignUpActivity a = openSignUp();
        fill(a, "ivy2@example.com", "secret1", "Ivy", "Ide");
        // With the terms switch off, the screen answers locally and nothing reaches the store, as
        // the unchanged user count shows.
        submit(a, false);
        assertTrue(latestDialogText().contains(a.getString(R.string.rights_error)));
        assertEquals(users, Backend.store().users().size());

        fill(a, "ivy@example.com", "secret1", "Ivy", "Ide");
        submit(a, true);
        waitFor(() -> latestDialogText().contains("This e-mail address is already registered."));
        assertEquals(users, Backend.store().users().size());
        assertFalse(StaticFunctions.isLoggedIn);
        // A refused sign-up leaves the screen open and the user logged out.
        assertFalse(a.isFinishing());
    }

    @Test
    public void aFailedSignUpOrFacebookAnswerShowsTheGeneralError() throws Exception {
        SignUpActivity a = openSignUp();
        String failed = a.getString(R.string.input_general_error);
        fill(a, "joy@example.com", "secret1", "Joy", "Jones");
        // Makes only the next register request fail, with status 500.
        Backend.failNext("auth/register", 500);
        submit(a, true);
        waitFor(() -> latestDialogText().contains(failed));
        Backend.failNext("auth/api/facebook", 500);
        a.FacebookLogIn("fb-joy@example.com", new JSONObject());
        // Checked right after the call: the latest dialog no longer holds the error, so the wait
        // below sees a fresh error and not the one left from the register failure.
        assertFalse(latestDialogText().contains(failed));
        waitFor(() -> latestDialogText().contains(failed));
        // a 200 whose body breaks off leaves text that is no JSON
        Backend.failNext("auth/api/facebook", 200);
        a.FacebookLogIn("fb-joy@example.com", new JSONObject());
        assertFalse(latestDialogText().contains(failed));
        waitFor(() -> latestDialogText().contains(failed));
        assertFalse(a.isFinishing());
        assertFalse(StaticFunctions.isLoggedIn);
    }

    @Test
    public void facebookLogInWhoseProfileRequestFailedStillLogsInByToken() throws Exception {
        SignUpActivity a = openSignUp();
        // a failed graph request hands the callback a null user object
        a.FacebookLogIn("fb-kai@example.com", null);
        // Both conditions are needed, since the screen finishing alone does not show that the user
        // id was stored.
        waitFor(() -> a.isFinishing() && StaticFunctions.userId != null);
        // The logged-in id must be that of the store user with this address.
        assertEquals(String.valueOf(Backend.store().userByEmail("kai@example.com").id), StaticFunctions.userId);
    }
}
