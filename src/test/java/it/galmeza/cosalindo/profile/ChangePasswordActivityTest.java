/*
 * Drives the change-password screen for a logged-in user whose current password the tests treat as
 * secret1. change fills the old password and both new-password fields, taps the button and returns
 * the text of the answer dialog, so each call reads the reply to its own attempt. One test checks
 * that a successful change reaches the store user and that back finishes the screen. The other
 * checks that three kinds of invalid input are refused and the password stays unchanged.
 */
package it.galmeza.cosalindo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Store;

public class ChangePasswordActivityTest extends AppTestSupport {

    /**
     * Opens the screen with whoCalls set to "HomeSel", the same value the profile menu passes on
     * in ProfileActivityTest.
     */
    static ChangePasswordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class);
        intent.putExtra("whoCalls", "HomeSel");
        return Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    /** Types the three passwords, taps change and returns the text of the message shown for the answer. */
    static String change(ChangePasswordActivity a, String old, String new1, String new2) throws Exception {
        ((EditText) a.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) a.findViewById(R.id.et_new_password)).setText(new1);
        ((EditText) a.findViewById(R.id.et_new_password_again)).setText(new2);
        // Keeping the last dialog lets the wait below skip it, so consecutive calls on one screen
        // do not read a stale answer.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.btnChangePass).performClick();
        // A ProgressDialog can be the latest dialog while the request runs, so it is excluded and
        // the wait ends only on the answer dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void changesThePasswordThenBackCloses() throws Exception {
        Store.User user = logIn("password@example.com");
        ChangePasswordActivity a = open();
        assertTrue(change(a, "secret1", "newpass1", "newpass1").contains("Your password has been changed."));
        // The store's user object itself now holds the new password.
        assertEquals("newpass1", user.password);
        a.findViewById(R.id.rl_back).performClick();
        assertTrue(a.isFinishing());
        waitFor(() -> true); // lets ButterKnife's shared click debounce re-arm for the next test
    }

    @Test
    public void aWrongOldPasswordOrMismatchingNewOnesAreRefused() throws Exception {
        Store.User user = logIn("rules@example.com");
        ChangePasswordActivity a = open();
        // The refusals come in this order: wrong current password, mismatching new passwords, then
        // an empty new password.
        assertTrue(change(a, "wrong", "newpass1", "newpass1").contains("The current password is wrong."));
        assertTrue(change(a, "secret1", "newpass1", "newpass2").contains("The new passwords do not match."));
        assertTrue(change(a, "secret1", "", "").contains("Please enter a new password."));
        // None of the refused attempts changed the stored password.
        assertEquals("secret1", user.password);
    }
}
