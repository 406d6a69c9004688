/*
 * Covers the address list. addAddress posts a complete form-encoded address for the user straight
 * to the backend, so rows exist before the screen opens. The test checks the text of the rows and
 * that tapping a row opens NewAddressActivity with that address as a JSON extra. The new-address
 * button must open the same screen with no extras. Removing an address after confirming the dialog
 * must delete its row on screen and in the store.
 */
package it.galmeza.cosalindo.profile.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;

public class MyAddressActivityTest extends AppTestSupport {

    /**
     * alias and address go into the body as given, so callers pass them already form-encoded, with
     * + for each space.
     */
    static void addAddress(Store.User user, String alias, String address) throws Exception {
        backend("account/api/address_add?user_id=" + user.id, "user_id=" + user.id + "&alias=" + alias
                + "&firstname=Ada&lastname=Byron&email=ada%40example.com&phone=&gsm_phone_number=5321234567"
                + "&city_id=34&district_id=3401&address=" + address + "&address_type=0&nationality_number=12345678901");
    }

    @Test
    public void listsTheAddressesARowOpensItForEditingAndRemoveDeletesAfterConfirming() throws Exception {
        Store.User user = logIn("addresses@example.com");
        addAddress(user, "Home", "1+Moda+Street");
        addAddress(user, "Work", "2+Bahariye+Street");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class);
        intent.putExtra("whoCalls", "HomeSel");
        MyAddressActivity a = Robolectric.buildActivity(MyAddressActivity.class, intent).setup().get();
        LinearLayout rows = a.findViewById(R.id.ll_address_list);
        waitFor(() -> rows.getChildCount() == 2);
        // The + signs from the form encoding show as spaces in the row text.
        assertTrue(textOf(rows.getChildAt(0)).startsWith("Home\n1 Moda Street\n"));
        assertTrue(textOf(rows.getChildAt(1)).startsWith("Work\n2 Bahariye Street\n"));

        rows.getChildAt(1).findViewById(R.id.ll_address_layout).performClick();
        Intent edit = nextStarted(a);
        assertEquals(NewAddressActivity.class.getName(), edit.getComponent().getClassName());
        // The row passes its whole address as a JSON string, and only its alias is checked here.
        assertEquals("Work", new JSONObject(edit.getStringExtra("addressObject")).getString("alias"));
        waitFor(() -> true);
        a.findViewById(R.id.rl_new_address_btn).performClick();
        // No extras tells the form it is a new address, while an edit carries the addressObject
        // JSON.
        assertNull(nextStarted(a).getExtras());
        waitFor(() -> true);

        // Removes the first row, Home, so only Work should remain.
        rows.getChildAt(0).findViewById(R.id.tv_address_remove).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(textOf(confirm.getWindow().getDecorView()).contains("Do you want to remove this address?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(textOf(rows.getChildAt(0)).startsWith("Work\n"));
        // The store for this user now holds just the Work address.
        assertEquals(1, Backend.store().addresses.get(user.id).size());
        assertEquals("Work", Backend.store().addresses.get(user.id).get(0).getString("alias"));
    }
}
