package it.galmeza.cosalindo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.propage.ProActivity;

public class MyFollowsActivityTest extends AppTestSupport {

    static MyFollowsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFollowsActivity.class);
        intent.putExtra("whoCalls", "HomeSel");
        return Robolectric.buildActivity(MyFollowsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheFollowedProsACardOpensTheProAndUnfollowRemovesTheCard() throws Exception {
        Store.User user = logIn("follows@example.com");
        backend("account/follow", "user_id=" + user.id + "&pro_id=301");
        backend("account/follow", "user_id=" + user.id + "&pro_id=302");

        MyFollowsActivity a = open();
        LinearLayout cards = a.findViewById(R.id.ll_pro_list);
        waitFor(() -> cards.getChildCount() == 2);
        assertEquals("Unfollow\nNordwood Home\nFurniture and decor shops\n", textOf(cards.getChildAt(0)));
        assertEquals("Unfollow\nLumen Studio\nLighting shops\n", textOf(cards.getChildAt(1)));

        cards.getChildAt(0).performClick();
        Intent pro = nextStarted(a);
        assertEquals(ProActivity.class.getName(), pro.getComponent().getClassName());
        assertEquals(301, pro.getIntExtra("proId", 0));

        cards.getChildAt(0).findViewById(R.id.unfollowButton).performClick();
        assertEquals(1, cards.getChildCount());
        assertEquals("Unfollow\nLumen Studio\nLighting shops\n", textOf(cards.getChildAt(0)));
        waitFor(() -> !Backend.store().follows.get(user.id).contains(301));
        assertEquals(View.GONE, a.findViewById(R.id.emptyListLayout).getVisibility());
    }

    @Test
    public void withNoFollowsTheEmptyStateShows() throws Exception {
        logIn("no-follows@example.com");
        MyFollowsActivity a = open();
        waitFor(() -> a.findViewById(R.id.emptyListLayout).getVisibility() == View.VISIBLE);
        assertFalse(((LinearLayout) a.findViewById(R.id.ll_pro_list)).getChildCount() > 0);
    }
}
