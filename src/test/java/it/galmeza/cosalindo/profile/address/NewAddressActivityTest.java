/*
 * Tests the address form, which loads cities when it opens and districts once a city is picked,
 * each with its own progress bar. open waits until the city bar is gone, and pick taps a picker
 * row and chooses a list item. type and text write and read fields by id. The long test adds an
 * individual address from the list screen, then edits it into a company address and reopens it.
 * After each save it checks the store and the list, which is paused and resumed to reload. The
 * other tests cover required-field validation, the district picker's need for a city, and failed
 * city or district loads.
 */
package it.galmeza.cosalindo.profile.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;

public class NewAddressActivityTest extends AppTestSupport {

    static NewAddressActivity open(Intent intent) throws Exception {
        NewAddressActivity a = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
        // pb_city becoming GONE marks the end of the city load, and the failure test relies on
        // that happening after a failed load too.
        waitFor(() -> a.findViewById(R.id.pb_city).getVisibility() == View.GONE);
        return a;
    }

    static void type(NewAddressActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(NewAddressActivity a, int id) {
        // Casts to TextView so it also reads labels such as tv_city and the page title, not only
        // EditTexts.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a picker row and chooses the item at that position in the list dialog it opens. */
    static void pick(NewAddressActivity a, int row, int position) throws Exception {
        a.findViewById(row).performClick();
        // The picker is a framework AlertDialog, which lets ShadowAlertDialog click an item by
        // position.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(position);
        // Waits for the dialog to close so the choice has been applied before the caller
        // continues.
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void addsAnIndividualAddressThenEditsItIntoACompanyAddressAndTheListShowsEachChange() throws Exception {
        Store.User user = logIn("new-address@example.com");
        ActivityController<MyAddressActivity> list = Robolectric.buildActivity(MyAddressActivity.class).setup();
        LinearLayout rows = list.get().findViewById(R.id.ll_address_list);
        list.get().findViewById(R.id.rl_new_address_btn).performClick();

        NewAddressActivity a = open(nextStarted(list.get()));
        assertEquals("New address", text(a, R.id.tv_page_title));
        type(a, R.id.et_alias, "Home");
        type(a, R.id.et_firstname, "Ada");
        type(a, R.id.et_lastname, "Byron");
        type(a, R.id.et_mail, "ada@example.com");
        type(a, R.id.et_gsm, "5321234567");
        type(a, R.id.et_address, "1 Moda Street");
        // Address type 1 is the individual form, the one that uses et_tckn, and type 2 below
        // switches to the company fields.
        a.findViewById(R.id.tv_address_type_1).performClick();
        waitFor(() -> true);
        type(a, R.id.et_tckn, "12345678901");
        pick(a, R.id.rl_city, 0);
        // Districts load only after a city is chosen, so the test waits for their bar before
        // picking one.
        waitFor(() -> a.findViewById(R.id.pb_district).getVisibility() == View.GONE);
        // Item 0 among the cities is Istanbul, id 34, and item 1 among its districts is Besiktas,
        // id 3402.
        pick(a, R.id.rl_district, 1);
        assertEquals("Istanbul", text(a, R.id.tv_city));
        assertEquals("Besiktas", text(a, R.id.tv_district));
        a.findViewById(R.id.tv_save_btn).performClick();
        waitFor(a::isFinishing);
        // The later assertions on saved show that the edit updates this same JSON object in place.
        JSONObject saved = Backend.store().addresses.get(user.id).get(0);
        assertEquals(34, saved.getInt("city_id"));
        assertEquals(3402, saved.getInt("district_id"));
        assertEquals("12345678901", saved.getString("nationality_number"));

        // Pausing and resuming the list makes it load again and show the new address.
        list.pause().resume();
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(textOf(rows.getChildAt(0)).startsWith("Home\n1 Moda Street\n"));

        rows.getChildAt(0).findViewById(R.id.ll_address_layout).performClick();
        NewAddressActivity edit = open(nextStarted(list.get()));
        // Editing reloads the districts for the stored city, so the test waits for Besiktas before
        // checking the rest.
        waitFor(() -> text(edit, R.id.tv_district).equals("Besiktas"));
        assertEquals("Edit address", text(edit, R.id.tv_page_title));
        assertEquals("Istanbul", text(edit, R.id.tv_city));
        // The stored address type opens with its section visible.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_address_type_1).getVisibility());
        type(edit, R.id.et_alias, "Office");
        edit.findViewById(R.id.tv_address_type_2).performClick();
        waitFor(() -> true);
        type(edit, R.id.et_company, "Byron Ltd");
        type(edit, R.id.et_taxoffice, "Kadikoy");
        type(edit, R.id.et_taxno, "1234567890");
        edit.findViewById(R.id.tv_save_btn).performClick();
        waitFor(edit::isFinishing);
        assertEquals(1, Backend.store().addresses.get(user.id).size());
        assertEquals("Byron Ltd", saved.getString("company_name"));
        // Switching to the company type stores nationality_number as JSON null.
        assertTrue(saved.isNull("nationality_number"));

        list.pause().resume();
        // The first row's alias must change from Home to Office.
        waitFor(() -> textOf(rows).startsWith("Office\n"));
        rows.getChildAt(0).findViewById(R.id.ll_address_layout).performClick();
        NewAddressActivity company = open(nextStarted(list.get()));
        assertEquals(View.VISIBLE, company.findViewById(R.id.ll_address_type_2).getVisibility());
        assertEquals("Byron Ltd", text(company, R.id.et_company));
        // The back button finishes the form without saving.
        company.findViewById(R.id.backButton).performClick();
        assertTrue(company.isFinishing());
        waitFor(() -> true);
    }

    @Test
    public void emptyRequiredFieldsAreMarkedAndNothingIsSentAndADistrictNeedsACityFirst() throws Exception {
        logIn("address-rules@example.com");
        NewAddressActivity a = open(new Intent(RuntimeEnvironment.getApplication(), NewAddressActivity.class));
        // Tapping the district row before any city is chosen shows a warning instead of a list.
        a.findViewById(R.id.rl_district).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(textOf(warning.getWindow().getDecorView()).contains("Please select a city first."));
        warning.dismiss();
        waitFor(() -> true);

        type(a, R.id.et_address, "Moda");
        // POSTs to address_add are counted before the tap, so an equal count afterwards shows that
        // nothing was sent.
        long asked = requestsOf("POST account/api/address_add");
        a.findViewById(R.id.tv_save_btn).performClick();
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Please fill in all required fields."));
        // Only et_address was filled, so all eleven error labels, the company ones included, must
        // be visible.
        int[] errors = {R.id.tv_alias_error, R.id.tv_firstname_error, R.id.tv_lastname_error, R.id.tv_mail_error,
                R.id.tv_gsm_error, R.id.tv_city_error, R.id.tv_district_error, R.id.tv_address_error,
                R.id.tv_company_error, R.id.tv_taxoffice_error, R.id.tv_taxno_error};
        for (int error : errors) {
            assertEquals(View.VISIBLE, a.findViewById(error).getVisibility());
        }
        waitFor(() -> true);
        // The sleep gives any asynchronous send time to happen before the request count is
        // compared.
        Thread.sleep(200);
        assertEquals(asked, requestsOf("POST account/api/address_add"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aFailedCityOrDistrictListSaysSoAndStopsItsSpinner() throws Exception {
        logIn("address-failing@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAddressActivity.class);
        // The city load fails, and open still returns because pb_city is hidden after the failure
        // as well.
        Backend.failNext("account/api/cities", 0);
        open(intent);
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Something went wrong. Please try again."));
        ShadowDialog.getLatestDialog().dismiss();

        // Reuses the same intent, and this time the cities load normally.
        NewAddressActivity a = open(intent);
        // The district load for city 34 is armed to fail with 500 before that city is picked, and
        // pb_district must still be hidden afterwards.
        Backend.failNext("account/api/districts/34", 500);
        pick(a, R.id.rl_city, 0);
        waitFor(() -> a.findViewById(R.id.pb_district).getVisibility() == View.GONE);
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Something went wrong. Please try again."));
    }
}
