/*
 * Checks the followed-pros screen against follows created directly through the backend. open
 * returns the controller so tests can pause and resume the screen, and each resume makes the list
 * reload. Cards are the children of ll_pro_list and are compared by their flattened text. The
 * tests cover opening a pro from a card and removing a card with its unfollow button. They also
 * cover the switch between cards and the empty state when follows change while the screen is in
 * the background.
 */
package it.galmeza.cosalindo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.propage.ProActivity;

public class MyFollowsActivityTest extends AppTestSupport {

    /**
     * Returns the ActivityController rather than the activity so tests can drive pause and resume.
     */
    static ActivityController<MyFollowsActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFollowsActivity.class);
        intent.putExtra("whoCalls", "HomeSel");
        return Robolectric.buildActivity(MyFollowsActivity.class, intent).setup();
    }

    @Test
    public void showsTheFollowedProsACardOpensTheProAndUnfollowRemovesTheCard() throws Exception {
        Store.User user = logIn("follows@example.com");
        // Follows are made before the screen opens, so its first load already holds pros 301 and
        // 302.
        backend("account/follow", "user_id=" + user.id + "&pro_id=301");
        backend("account/follow", "user_id=" + user.id + "&pro_id=302");

        ActivityController<MyFollowsActivity> c = open();
        MyFollowsActivity a = c.get();
        LinearLayout cards = a.findViewById(R.id.ll_pro_list);
        // Cards appear only after the asynchronous load, so the test waits until both are added.
        waitFor(() -> cards.getChildCount() == 2);
        // The first card belongs to pro 301, as the click below confirms through the proId extra.
        assertEquals("Unfollow\nNordwood Home\nFurniture and decor shops\n", textOf(cards.getChildAt(0)));
        assertEquals("Unfollow\nLumen Studio\nLighting shops\n", textOf(cards.getChildAt(1)));

        cards.getChildAt(0).performClick();
        Intent pro = nextStarted(a);
        assertEquals(ProActivity.class.getName(), pro.getComponent().getClassName());
        assertEquals(301, pro.getIntExtra("proId", 0));

        // The card leaves the layout at once, while the backend update is awaited separately
        // below.
        cards.getChildAt(0).findViewById(R.id.unfollowButton).performClick();
        assertEquals(1, cards.getChildCount());
        assertEquals("Unfollow\nLumen Studio\nLighting shops\n", textOf(cards.getChildAt(0)));
        waitFor(() -> !Backend.store().follows.get(user.id).contains(301));
        // One card is still shown, so the empty state stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.emptyListLayout).getVisibility());

        // the last one unfollowed on the pro's page: back here, no stale card stays beside the empty state
        backend("account/unfollow", "user_id=" + user.id + "&pro_id=302");
        // Pausing and resuming reloads the list, which must now drop the card for 302 as well as
        // show the empty state.
        c.pause().resume();
        waitFor(() -> a.findViewById(R.id.emptyListLayout).getVisibility() == View.VISIBLE);
        assertEquals(0, cards.getChildCount());
    }

    @Test
    public void withNoFollowsTheEmptyStateShows() throws Exception {
        Store.User user = logIn("no-follows@example.com");
        ActivityController<MyFollowsActivity> c = open();
        MyFollowsActivity a = c.get();
        LinearLayout cards = a.findViewById(R.id.ll_pro_list);
        waitFor(() -> a.findViewById(R.id.emptyListLayout).getVisibility() == View.VISIBLE);
        // The empty state is shown with no card beside it.
        assertFalse(cards.getChildCount() > 0);

        // a pro followed meanwhile: back here, the empty state gives way to its card
        backend("account/follow", "user_id=" + user.id + "&pro_id=303");
        // After resume the new follow of 303 yields exactly one card, and the empty state hides.
        c.pause().resume();
        waitFor(() -> cards.getChildCount() == 1);
        assertEquals(View.GONE, a.findViewById(R.id.emptyListLayout).getVisibility());
    }
}
