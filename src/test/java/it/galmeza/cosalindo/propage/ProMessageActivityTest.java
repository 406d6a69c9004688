/*
 * Robolectric tests for sending a question to a pro through the message form. type fills the name,
 * mail and message fields and taps send. alert waits for the AlertDialog that answers the send and
 * returns its message text. The first test checks that a sent question reaches the backend store
 * with the pro id and the logged-in user's id. The second checks that empty fields show their
 * error labels without sending a request, and that a send for pro 999, which the backend refuses,
 * shows the error dialog and stores nothing.
 */
package it.galmeza.cosalindo.propage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;

public class ProMessageActivityTest extends AppTestSupport {

    /**
     * Sets all three fields before the click, so the form's validation sees the given values.
     */
    static void type(ProMessageActivity a, String name, String mail, String message) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_mail)).setText(mail);
        ((EditText) a.findViewById(R.id.et_message)).setText(message);
        a.findViewById(R.id.tv_send_message).performClick();
    }

    /** Waits for the answer's alert and returns its message. */
    static String alert(Dialog before) throws Exception {
        // Comparing with the dialog from before the send keeps an older dialog from being taken as
        // the answer; the dialog must also be an AlertDialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aMessageFromTheProPageIsStoredAndTheSuccessDialogShows() throws Exception {
        Store.User user = logIn("pro.asker@example.com");
        ProActivity pro = ProActivityTest.openFromList(1);
        pro.findViewById(R.id.messageButton).performClick();
        ProMessageActivity a = Robolectric.buildActivity(ProMessageActivity.class, nextStarted(pro)).setup().get();
        // Remembered before sending so alert can tell the answer's dialog from one already on
        // screen.
        Dialog before = ShadowDialog.getLatestDialog();
        type(a, "Ada", "ada@example.com", "Can you light a long hallway?");
        assertEquals(a.getString(R.string.pro_message_success), alert(before));

        List<JSONObject> questions = Backend.store().questions;
        // The newest entry in the store's questions list is the one this send produced.
        JSONObject last = questions.get(questions.size() - 1);
        // openFromList(1) opens pro 302, so the question must carry that pro id.
        assertEquals(302, last.getInt("pro_id"));
        assertEquals(user.id, last.getInt("user_id"));
        assertEquals("Ada", last.getString("name"));
        assertEquals("ada@example.com", last.getString("email"));
        assertEquals("Can you light a long hallway?", last.getString("message"));
    }

    @Test
    public void emptyFieldsAreMarkedAndNotSentAndARefusedMessageShowsTheError() throws Exception {
        // a pro page whose pro has since gone
        ProMessageActivity a = Robolectric.buildActivity(ProMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProMessageActivity.class).putExtra("proId", 999)).setup().get();
        // Counts taken before typing, so the later checks look only at questions and requests
        // added by this test.
        int stored = Backend.store().questions.size();
        int asked = Backend.requests().size();
        type(a, "", "", "");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_name_error).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_mail_error).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_message_error).getVisibility());
        // Sleeps and then runs waitFor with a condition that is already true, giving any request
        // the empty form might have started time to be logged before checking that none was made.
        Thread.sleep(200);
        waitFor(() -> true);
        // Only requests after the starting count are checked, so a request made during earlier
        // setup cannot affect the result.
        assertFalse(Backend.requests().subList(asked, Backend.requests().size()).contains("POST pro/api/question/999"));

        Dialog before = ShadowDialog.getLatestDialog();
        type(a, "Ada", "ada@example.com", "Hello?");
        assertEquals(a.getString(R.string.pro_message_error), alert(before));
        // The refused send leaves the stored question count unchanged, even though the request
        // itself was made.
        assertEquals(stored, Backend.store().questions.size());
        assertTrue(Backend.requests().subList(asked, Backend.requests().size()).contains("POST pro/api/question/999"));
    }
}
