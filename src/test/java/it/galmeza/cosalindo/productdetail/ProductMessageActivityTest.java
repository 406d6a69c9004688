/*
 * Exercises the screen for asking a question about a product through Robolectric, the way a user
 * would. type fills the three form fields, a tap on the send button submits, and the test waits
 * for the alert that ProductActivityTest's helpers read before inspecting the backend store. One
 * test follows the path from the product page's message icon with a logged-in user. The other
 * builds the screen directly for product id 999. It first checks required-field validation and
 * then checks that the backend's answer shows the error string and stores nothing.
 */
package it.galmeza.cosalindo.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;

public class ProductMessageActivityTest extends AppTestSupport {

    /**
     * Writes straight into the EditTexts by id, so the activity must already be set up for
     * findViewById to find them.
     */
    static void type(ProductMessageActivity m, String name, String mail, String message) {
        ((EditText) m.findViewById(R.id.et_name)).setText(name);
        ((EditText) m.findViewById(R.id.et_mail)).setText(mail);
        ((EditText) m.findViewById(R.id.et_message)).setText(message);
    }

    @Test
    public void questionAboutTheProductIsStoredAndSuccessShown() throws Exception {
        Store.User user = logIn("quinn@example.com");
        ProductActivity a = ProductActivityTest.open(101);
        a.findViewById(R.id.iv_message).performClick();
        // Reuses the intent the product page started, so ProductMessageActivity receives whatever
        // product extras that page put on it.
        ProductMessageActivity m = Robolectric.buildActivity(ProductMessageActivity.class, nextStarted(a)).setup().get();
        type(m, "Quinn", "quinn@example.com", "Does it come in grey?");
        // The store size before sending is the index the new question will get, so get(before)
        // below reads exactly this submission even if earlier questions exist.
        int before = Backend.store().questions.size();
        m.findViewById(R.id.tv_send_message).performClick();
        // Sending is answered asynchronously, so the test waits until the latest alert carries the
        // success string rather than asserting at once.
        waitFor(() -> ProductActivityTest.latestAlert() != null
                && ProductActivityTest.messageOf(ProductActivityTest.latestAlert()).equals(m.getString(R.string.pro_message_success)));
        // The stored question carries the product id and name from the product page, the typed
        // name and message, and the logged-in user's id.
        JSONObject q = Backend.store().questions.get(before);
        assertEquals(101, q.getInt("product_id"));
        assertEquals("Oslo Corner Sofa", q.getString("product_name"));
        assertEquals("Quinn", q.getString("name"));
        assertEquals("Does it come in grey?", q.getString("message"));
        assertEquals(user.id, q.getInt("user_id"));
    }

    @Test
    public void requiredFieldsAreCheckedAndAnUnknownProductShowsTheError() throws Exception {
        // Built by hand with productId 999 and productName "Gone" instead of being opened from a
        // product page.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductMessageActivity.class);
        i.putExtra("productId", 999);
        i.putExtra("productName", "Gone");
        ProductMessageActivity m = Robolectric.buildActivity(ProductMessageActivity.class, i).setup().get();
        // If the request count is the same after the invalid tap, validation stopped the send.
        int asked = Backend.requests().size();
        type(m, "", "", "Still there?");
        m.findViewById(R.id.tv_send_message).performClick();
        // Name and mail are empty but the message is not, so only the first two error labels
        // become visible.
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_name_error).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_mail_error).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.tv_message_error).getVisibility());
        assertEquals(asked, Backend.requests().size());

        type(m, "Ann", "ann@example.com", "Still there?");
        waitFor(() -> true);
        int stored = Backend.store().questions.size();
        m.findViewById(R.id.tv_send_message).performClick();
        // With valid input the request does reach the backend, and the alert shows the error
        // string instead of success.
        waitFor(() -> ProductActivityTest.latestAlert() != null
                && ProductActivityTest.messageOf(ProductActivityTest.latestAlert()).equals(m.getString(R.string.pro_message_error)));
        // No question was stored, yet the POST to the question path for 999 was still made.
        assertEquals(stored, Backend.store().questions.size());
        assertTrue(Backend.requests().contains("POST product/api/question/999"));
    }
}
