/*
 * Tests the idea book list reached from the profile menu and the detail screen each row opens.
 * saved seeds the backend Store directly with a book and its items before any screen is built, and
 * openFromProfile hands back the controller so a test can pause and resume the list to make it
 * load again. Backend.failNext makes the next call to the ideas endpoint fail, which checks that
 * the list and the detail show the general error toast instead of data or the empty state.
 */
package it.galmeza.cosalindo.profile.ideabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.profile.ProfileActivity;

public class IdeaBookActivityTest extends AppTestSupport {

    /** The idea book list as the profile menu opens it. */
    static ActivityController<IdeaBookActivity> openFromProfile() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.ll_my_idea_books).performClick();
        Intent intent = nextStarted(profile);
        // Guards that the profile entry started the list screen before it is built from that
        // Intent.
        assertEquals(IdeaBookActivity.class.getName(), intent.getComponent().getClassName());
        // The controller rather than the activity is returned so tests can drive pause and resume.
        return Robolectric.buildActivity(IdeaBookActivity.class, intent).setup();
    }

    /**
     * Creates the book through Store.ideaBook and appends each item key in the given order; keys
     * take the form kind:id, such as product:101 or project:201. With no items the book is stored
     * empty; a repeated item would appear twice in items but only once in the saved map.
     */
    static Store.IdeaBook saved(Store.User user, String name, String... items) {
        Store.IdeaBook book = Backend.store().ideaBook(user, name);
        for (String item : items) {
            book.items.add(item);
            // Every item gets the same fixed saved time, which keeps the seeded data identical
            // from run to run.
            book.saved.put(item, "2026-03-05 14:07:00");
        }
        return book;
    }

    @Test
    public void myIdeaBooksListsTheBooksAndARowShowsItsItemsAndOpensAProduct() throws Exception {
        Store.User user = logIn("books@example.com");
        saved(user, "Salon", "product:101", "project:201");
        saved(user, "Garden");
        IdeaBookActivity a = openFromProfile().get();
        LinearLayout rows = a.findViewById(R.id.ll_idea_book_list);
        // Books load after setup, so the wait for both rows comes before any text check.
        waitFor(() -> rows.getChildCount() == 2);
        // Each row gives its name and then a › marker, each on its own line, in the order the
        // books were saved.
        assertEquals("Salon\n›\nGarden\n›\n", textOf(rows));
        // With at least one book the empty layout stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.emptyListLayout).getVisibility());

        rows.getChildAt(0).performClick();
        IdeaBookDetailActivity detail = Robolectric.buildActivity(IdeaBookDetailActivity.class, nextStarted(a))
                .setup().get();
        assertEquals("Salon", textOf(detail.findViewById(R.id.tv_page_title)).trim());
        ListView list = detail.findViewById(R.id.listView);
        // The adapter is only set once the book's items have loaded.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View product = list.getAdapter().getView(0, null, list);
        // The product row shows only its price, while the project row shows only its title.
        assertEquals("12490 TL\n", textOf(product));
        assertEquals("Bright Living Room in Kadikoy\n", textOf(list.getAdapter().getView(1, null, list)));

        list.performItemClick(product, 0, 0);
        Intent open = nextStarted(detail);
        assertEquals(ProductActivity.class.getName(), open.getComponent().getClassName());
        // Clicking the product row opens the product screen with the numeric part of product:101
        // as productId.
        assertEquals(101, open.getIntExtra("productId", 0));
    }

    @Test
    public void emptyStateShowsWithoutBooksAndHidesOnceABookExists() throws Exception {
        Store.User user = logIn("nobooks@example.com");
        ActivityController<IdeaBookActivity> controller = openFromProfile();
        View empty = controller.get().findViewById(R.id.emptyListLayout);
        // A user without books sees the empty layout once loading ends.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        saved(user, "Bathroom", "product:102");
        // The book is stored after the list opened, so it only appears after the pause and resume
        // reload.
        controller.pause().resume();
        LinearLayout rows = controller.get().findViewById(R.id.ll_idea_book_list);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Bathroom\n›\n", textOf(rows));
    }

    @Test
    public void aListOrBookWhoseBodyBreaksOffAfterTheStatusShowsTheFailureMessage() throws Exception {
        Store.User user = logIn("brokenread@example.com");
        saved(user, "Salon", "product:101");
        // A success status is armed as a failure: per the test name the body breaks off after the
        // status, and the screen must still report an error.
        Backend.failNext("account/api/ideas", 200);
        ActivityController<IdeaBookActivity> controller = openFromProfile();
        IdeaBookActivity a = controller.get();
        String failed = a.getString(R.string.input_general_error);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // A failed load must not be mistaken for an empty list.
        assertEquals(View.GONE, a.findViewById(R.id.emptyListLayout).getVisibility());

        // The reload finds the book, as the wait for one row shows, so only that one request
        // failed.
        controller.pause().resume();
        LinearLayout rows = a.findViewById(R.id.ll_idea_book_list);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // The failure is armed after the row click but before the detail is built, so it hits the
        // detail screen's own fetch from the same endpoint.
        Backend.failNext("account/api/ideas", 200);
        IdeaBookDetailActivity detail = Robolectric.buildActivity(IdeaBookDetailActivity.class, nextStarted(a))
                .setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // On failure the detail list never gets an adapter.
        assertNull(((ListView) detail.findViewById(R.id.listView)).getAdapter());
    }
}
