/*
 * Tests saving a home feed card into a new idea book. home starts the app through its launch
 * Intent and waits for the feed, and saveFirstCard taps the first card's save control and returns
 * the Intent it started: the new-book screen when logged in, the login screen otherwise. Each test
 * builds the new-book screen from that Intent, types a name, and then checks what the backend
 * Store holds for the user.
 */
package it.galmeza.cosalindo.profile.ideabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.LoginActivity;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;

public class NewIdeaBookActivityTest extends AppTestSupport {

    /** The home screen as the app starts, with its feed. */
    static MainMenuActivity home() throws Exception {
        // The launch Intent is the one the package manager gives for the app, as a launcher would
        // use.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
        LinearLayout feed = home.findViewById(R.id.ll_home_list);
        // The feed fills after setup; at least one card must exist before the first card is used.
        waitFor(() -> feed.getChildCount() > 0);
        return home;
    }

    /** A tap on the save button of the first home card (Oslo Corner Sofa, product 101): the screen it starts. */
    static Intent saveFirstCard(MainMenuActivity home) {
        ((LinearLayout) home.findViewById(R.id.ll_home_list)).getChildAt(0).findViewById(R.id.itemSaveButtonLay)
                .performClick();
        // The click only records the start; the recorded Intent is returned for the caller to
        // build or inspect.
        return nextStarted(home);
    }

    @Test
    public void savingAHomeCardStoresItInTheNamedNewIdeaBook() throws Exception {
        MainMenuActivity home = home();
        // Login happens after the home screen is built; the save control checks login state when
        // it is tapped, not when the screen opens.
        Store.User user = logIn("saver@example.com");
        Intent intent = saveFirstCard(home);
        assertEquals(NewIdeaBookActivity.class.getName(), intent.getComponent().getClassName());

        NewIdeaBookActivity a = Robolectric.buildActivity(NewIdeaBookActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_idea)).setText("Living Room");
        a.findViewById(R.id.tv_save).performClick();
        // The wait ends only when an AlertDialog naming the new book is showing, which marks the
        // save as done.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Living Room"));
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Success"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);

        Store.IdeaBook book = Backend.store().ideaBooks.get(user.id).get(0);
        assertEquals("Living Room", book.name);
        // The new book holds exactly the first card's product key and nothing else.
        assertEquals(Arrays.asList("product:101"), book.items);
    }

    @Test
    public void loggedOutSaveGoesToLoginAndShortNameCancelOrBackStoreNothing() throws Exception {
        MainMenuActivity home = home();
        // Logged out, the save control sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), saveFirstCard(home).getComponent().getClassName());

        Store.User user = logIn("undecided@example.com");
        waitFor(() -> true);
        Intent intent = saveFirstCard(home);
        NewIdeaBookActivity a = Robolectric.buildActivity(NewIdeaBookActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_idea)).setText("ab");
        a.findViewById(R.id.tv_save).performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(textOf(error.getWindow().getDecorView())
                .contains(a.getString(R.string.input_idea_book_name_error)));
        // With a name that is too short the screen stays open behind the error dialog.
        assertFalse(a.isFinishing());
        waitFor(() -> true);

        ((EditText) a.findViewById(R.id.et_idea)).setText("Kitchen");
        // Tapping the outline closes the screen without saving, even with a valid name typed.
        a.findViewById(R.id.rl_outline).performClick();
        assertTrue(a.isFinishing());

        // The same Intent is reused to build a second, fresh screen for the back-button case.
        NewIdeaBookActivity b = Robolectric.buildActivity(NewIdeaBookActivity.class, intent).setup().get();
        ((EditText) b.findViewById(R.id.et_idea)).setText("Kitchen");
        b.findViewById(R.id.tv_back).performClick();
        assertTrue(b.isFinishing());

        // The pause and wait give any stray background save time to land before the Store is
        // checked.
        Thread.sleep(300);
        waitFor(() -> true);
        // null, not an empty list: no book was created for the user at all.
        assertNull(Backend.store().ideaBooks.get(user.id));
    }
}
