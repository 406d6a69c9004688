/*
 * Tests the profile form. open builds the screen and waits until the mail field is filled, which
 * shows that the profile load has reached the form. One test seeds the store user, checks how each
 * field is shown, edits the first name, phone and gender, saves, and reopens to see the saved
 * values. Gender codes in the store appear as words, and the phone appears formatted. The other
 * test makes the profile load fail and checks that confirming the error closes the screen while
 * the stored name stays.
 */
package it.galmeza.cosalindo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;

public class ProfileInfoActivityTest extends AppTestSupport {

    /**
     * Waiting for a non-empty mail field keeps callers from reading the form before the load fills
     * it.
     */
    static ProfileInfoActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileInfoActivity.class);
        intent.putExtra("whoCalls", "HomeSel");
        ProfileInfoActivity a = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get();
        EditText mail = a.findViewById(R.id.et_mail);
        waitFor(() -> mail.getText().length() > 0);
        return a;
    }

    /**
     * Reads an EditText by id as a plain string for the assertions.
     */
    static String text(ProfileInfoActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheFormSavesTheEditsAndShowsThemOnTheNextOpen() throws Exception {
        Store.User user = logIn("info@example.com");
        user.firstname = "Ada";
        user.lastname = "Byron";
        user.birthday = "5.3.1990";
        // On screen "K" reads "Female", and the ten digits 5321234567 read "(532)-123-4567".
        user.gender = "K";
        user.phone = "5321234567";

        ProfileInfoActivity a = open();
        assertEquals("info@example.com", text(a, R.id.et_mail));
        assertEquals("Ada", text(a, R.id.et_firstname));
        assertEquals("Byron", text(a, R.id.et_lastname));
        assertEquals("5.3.1990", text(a, R.id.et_birthdate));
        assertEquals("Female", text(a, R.id.et_gender));
        assertEquals("(532)-123-4567", text(a, R.id.et_phone));

        ((EditText) a.findViewById(R.id.et_firstname)).setText("Grace");
        ((EditText) a.findViewById(R.id.et_phone)).setText("5559876543");
        // The gender field opens a list dialog instead of taking typed text.
        a.findViewById(R.id.et_gender).performClick();
        AlertDialog genders = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the gender list is saved as "E" and shown as "Male" on the next open.
        genders.getListView().performItemClick(null, 1, 1);
        waitFor(() -> !genders.isShowing());
        a.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "Grace".equals(user.firstname));
        // the store is written before the answer reaches the app: wait for the success dialog itself
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && textOf(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains("Your profile has been updated."));
        // The new gender and the raw ten-digit phone were stored, without the display formatting.
        assertEquals("E", user.gender);
        assertEquals("5559876543", user.phone);
        // The birthday was not edited and keeps its value through the save.
        assertEquals("5.3.1990", user.birthday);

        ProfileInfoActivity again = open();
        // open waited only for the mail field, so this wait covers the rest of the reloaded form.
        waitFor(() -> text(again, R.id.et_firstname).equals("Grace"));
        assertEquals("Male", text(again, R.id.et_gender));
        assertEquals("(555)-987-6543", text(again, R.id.et_phone));
    }

    @Test
    public void aFailedLoadSaysSoAndClosesTheFormSoNoSaveBlanksTheProfile() throws Exception {
        Store.User user = logIn("info-failing@example.com");
        user.firstname = "Ada";
        // The profile load is armed to fail before the screen is built, and the screen is built
        // without extras.
        Backend.failNext("account/profile/json", 0);
        ProfileInfoActivity a = Robolectric.buildActivity(ProfileInfoActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(textOf(error.getWindow().getDecorView()).contains("Something went wrong. Please try again."));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the error must finish the screen, so no half-empty form is left to be saved.
        waitFor(a::isFinishing);
        // The stored first name is still Ada.
        assertEquals("Ada", user.firstname);
    }
}
