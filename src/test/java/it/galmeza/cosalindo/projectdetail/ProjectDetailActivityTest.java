/*
 * Tests the project detail screen opened from a home feed card: its texts, both photo pagers, the
 * related project and pro links, saving into an idea book and sharing, then touch swipes on the
 * big pager and behaviour after a failed load. openFromHomeCard waits for the loading cover to go
 * away so every check sees loaded data. swipe sends a down, move and up sequence through the
 * window's root view, so the screen's own touch handling picks the page.
 */
package it.galmeza.cosalindo.projectdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.propage.ProActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.tab.inspire.detail.InspireDetailActivityTest;

public class ProjectDetailActivityTest extends AppTestSupport {

    /** Project 202 opened from its card on the home feed (the sixth card). */
    static ProjectDetailActivity openFromHomeCard() throws Exception {
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        LinearLayout feed = home.findViewById(R.id.ll_home_list);
        // More than five cards are needed so the sixth card, at index 5, exists.
        waitFor(() -> feed.getChildCount() > 5);
        feed.getChildAt(5).performClick();
        ProjectDetailActivity a = Robolectric.buildActivity(ProjectDetailActivity.class, nextStarted(home)).setup().get();
        // The loading cover hides once the detail has loaded; the checks rely on that.
        waitFor(() -> a.findViewById(R.id.loadingBgRL).getVisibility() == View.GONE);
        return a;
    }

    @Test
    public void homeCardShowsPhotosRelatedAndProAndSavesSharesAndOpensThem() throws Exception {
        ProjectDetailActivity a = openFromHomeCard();
        // Login comes after the screen opened and before the save tap, which is where it is
        // needed.
        Store.User user = logIn("project-detail@example.com");
        assertEquals("Calm Kitchen in Karsiyaka", ((TextView) a.findViewById(R.id.detailTitle)).getText().toString());
        assertEquals("A calm kitchen, planned around daylight and storage.", ((TextView) a.findViewById(R.id.detailDesc)).getText().toString());
        assertEquals("Ege Kitchens", ((TextView) a.findViewById(R.id.detailOwnerName)).getText().toString());
        assertEquals("Kitchen designer", ((TextView) a.findViewById(R.id.detailOwnerProf)).getText().toString());
        ViewPager photos = a.findViewById(R.id.viewPagerBig);
        assertEquals(4, photos.getAdapter().getCount());
        // The big pager holds four photos and the small pager six related items.
        assertEquals(6, ((ViewPager) a.findViewById(R.id.viewPagerSmall)).getAdapter().getCount());

        ((ViewPager) a.findViewById(R.id.viewPagerSmall)).getChildAt(0).performClick();
        Intent related = nextStarted(a);
        assertEquals(ProjectDetailActivity.class.getName(), related.getComponent().getClassName());
        // The first related item opens project 208.
        assertEquals(208, related.getIntExtra("projectId", 0));

        a.findViewById(R.id.goToButton).performClick();
        Intent pro = nextStarted(a);
        assertEquals(ProActivity.class.getName(), pro.getComponent().getClassName());
        // The pro id is read from the extras bundle, not with getIntExtra.
        assertEquals(312, pro.getExtras().getInt("proId"));

        a.findViewById(R.id.saveButtonLay).performClick();
        // The saved item key for this screen is project:202.
        InspireDetailActivityTest.saveInIdeaBook(nextStarted(a), user, "Cooking", "project:202");

        // shareAfterGrant taps the share control and returns the share Intent; its text must end
        // with the project's link path.
        Intent share = InspireDetailActivityTest.shareAfterGrant(a, R.id.shareButtonLay);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("project/202"));
    }

    static void swipe(ProjectDetailActivity a, View pager, int dx) {
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // The touch starts at the pager's centre, in window coordinates, because the events go to
        // the root view.
        float x = at[0] + pager.getWidth() / 2f;
        float y = at[1] + pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = a.getWindow().getDecorView();
        // All three events share the same down time t and step 10 ms apart; a positive dx moves
        // the finger right.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void aShortSwipeGoesTheWayTheFingerMoved() throws Exception {
        ProjectDetailActivity a = openFromHomeCard();
        ViewPager photos = a.findViewById(R.id.viewPagerBig);
        int[] at = new int[2];
        photos.getLocationInWindow(at);
        // The pager must sit more than 4 pixels from the window's left edge so the swipe distance
        // is at least 2 pixels.
        assertTrue(at[0] > 4);
        // The distance is half that left offset; an offset of 40 gives a 20 pixel swipe.
        int dx = at[0] / 2;

        swipe(a, photos, dx);
        // From the first of four photos, a short swipe right wraps to the last, index 3.
        assertEquals("a short swipe right goes back, from the first photo to the last", 3, photos.getCurrentItem());
        swipe(a, photos, -dx);
        // A short swipe left from the last photo wraps forward to the first.
        assertEquals(0, photos.getCurrentItem());
        swipe(a, photos, -dx);
        assertEquals(1, photos.getCurrentItem());
    }

    @Test
    public void aFailedLoadHidesTheLoaderAndGoToOpensNothing() throws Exception {
        // 500 is an error without a body; 200 is a reply whose body breaks off.
        for (int status : new int[] {500, 200}) {
            Backend.failNext("project/api/detail/202", status);
            Intent i = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class);
            ProjectDetailActivity a = Robolectric.buildActivity(ProjectDetailActivity.class,
                    i.putExtra("projectId", 202).putExtra("whoCalls", "HomeSel")).setup().get();
            waitFor(() -> a.findViewById(R.id.loadingBgRL).getVisibility() == View.GONE);
            a.findViewById(R.id.goToButton).performClick();
            // After a failed load the go-to button starts no screen.
            assertNull(nextStarted(a));
        }
    }
}
