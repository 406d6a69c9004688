/*
 * Drives the idea book edit screen end to end: a book is stored straight into the backend Store,
 * the list is opened from the profile, its row opens the detail screen, and the detail's edit
 * button yields the Intent the edit screen is built from. Started screens are only recorded, so
 * each helper builds the next activity from the captured Intent, and returnResult hands the edit
 * screen's result back to the detail screen. The tests check both the visible texts and the Store
 * objects, so the screens and the backend state must agree.
 */
package it.galmeza.cosalindo.profile.ideabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;

public class EditIdeaBookActivityTest extends AppTestSupport {

    /** The detail screen of the list's only book, opened by a tap on its row. */
    static IdeaBookDetailActivity openFirstBook(IdeaBookActivity list) throws Exception {
        // The wait needs exactly one row, so a caller must have stored a single book for the
        // logged-in user before opening the list.
        LinearLayout rows = list.findViewById(R.id.ll_idea_book_list);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // The row click only records the start request; the detail activity is built and set up
        // here from that Intent so its lifecycle and loading run.
        return Robolectric.buildActivity(IdeaBookDetailActivity.class, nextStarted(list)).setup().get();
    }

    /** The edit screen as the detail's edit button starts it; returns the Intent it was started with. */
    static Intent edit(IdeaBookDetailActivity detail) throws Exception {
        waitFor(() -> true);
        detail.findViewById(R.id.tv_edit).performClick();
        Intent intent = nextStarted(detail);
        // Checks that the edit button started the edit screen, so the caller does not build an
        // edit activity from an Intent meant for another screen.
        assertEquals(EditIdeaBookActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The edit screen's answer handed back to the detail screen, as the system does. */
    static void returnResult(IdeaBookDetailActivity detail, Intent request, EditIdeaBookActivity edit) {
        // receiveResult delivers the edit screen's result code and result Intent to the detail
        // screen as a reply to the original request; call it only after the edit screen has
        // finished, or the result read here may not be set yet.
        shadowOf(detail).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void renameShowsTheNewTitleAndDeleteClosesTheDetailAndEmptiesTheList() throws Exception {
        Store.User user = logIn("editor@example.com");
        // The book holds one product item, so the list shows one row and the edit screen has a
        // real book to rename or delete.
        Store.IdeaBook book = IdeaBookActivityTest.saved(user, "Salon", "product:101");
        ActivityController<IdeaBookActivity> list = IdeaBookActivityTest.openFromProfile();
        IdeaBookDetailActivity detail = openFirstBook(list.get());

        Intent request = edit(detail);
        EditIdeaBookActivity rename = Robolectric.buildActivity(EditIdeaBookActivity.class, request).setup().get();
        EditText name = rename.findViewById(R.id.et_idea);
        // The edit field starts filled with the book's current name.
        assertEquals("Salon", name.getText().toString());
        name.setText("Living Room");
        rename.findViewById(R.id.tv_save).performClick();
        // Saving is not done by the time the click returns; the result is read only once the edit
        // screen is finishing.
        waitFor(rename::isFinishing);
        returnResult(detail, request, rename);
        assertEquals("Living Room", textOf(detail.findViewById(R.id.tv_page_title)).trim());
        // The same Store object returned by saved now carries the new name, so the rename changed
        // the stored book in place rather than replacing it.
        assertEquals("Living Room", book.name);

        // A second edit request is taken from the same detail screen, which shows it still works
        // after the rename result.
        request = edit(detail);
        EditIdeaBookActivity delete = Robolectric.buildActivity(EditIdeaBookActivity.class, request).setup().get();
        delete.findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(textOf(confirm.getWindow().getDecorView()).contains(delete.getString(R.string.idea_book_remove_info)));
        // Deleting needs the confirmation dialog's positive button; the dialog text must contain
        // the removal info string.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(delete::isFinishing);
        returnResult(detail, request, delete);
        // Once told the book is gone, the detail screen closes itself.
        assertTrue(detail.isFinishing());

        // Pausing and resuming the list makes it load again; with the only book deleted, the
        // reload must show the empty state and no rows.
        list.pause().resume();
        waitFor(() -> list.get().findViewById(R.id.emptyListLayout).getVisibility() == View.VISIBLE);
        assertEquals(0, ((LinearLayout) list.get().findViewById(R.id.ll_idea_book_list)).getChildCount());
        // The user's entry in the Store's ideaBooks map stays, but its list is empty.
        assertTrue(Backend.store().ideaBooks.get(user.id).isEmpty());
    }

    @Test
    public void aNameUnderThreeCharactersIsRefused() throws Exception {
        Store.User user = logIn("shortname@example.com");
        Store.IdeaBook book = IdeaBookActivityTest.saved(user, "Salon");
        ActivityController<IdeaBookActivity> list = IdeaBookActivityTest.openFromProfile();
        IdeaBookDetailActivity detail = openFirstBook(list.get());
        EditIdeaBookActivity a = Robolectric.buildActivity(EditIdeaBookActivity.class, edit(detail)).setup().get();
        ((EditText) a.findViewById(R.id.et_idea)).setText("ab");
        a.findViewById(R.id.tv_save).performClick();
        // The error dialog is already showing right after the click, without any wait.
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(a.getString(R.string.input_idea_book_name_error)));
        // The pause and wait give any background save time to run, so the checks below would catch
        // a rename that went through despite the error.
        Thread.sleep(300);
        waitFor(() -> true);
        assertFalse(a.isFinishing());
        assertEquals("Salon", book.name);
    }
}
