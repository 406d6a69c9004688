/*
 * Robolectric tests for the Discover blog list, opened from the home screen's footer.
 * openFromFooter waits for the first page of 15 blogs, and readMore taps a row's read-more button
 * and returns the Intent it starts. The tests check that scrolling to the end loads one more page
 * and that the short second page of 5 ends paging. They also check that a second scroll while a
 * page is on its way asks nothing. The last test shows that an offline scroll or a failed page
 * leaves that page to be asked again by the next scroll.
 */
package it.galmeza.cosalindo.tab.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.tab.inspire.InspireActivityTest;

public class DiscoverActivityTest extends AppTestSupport {

    /** Discover opened from the home screen's footer, with its first page of blogs shown. */
    static DiscoverActivity openFromFooter() throws Exception {
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        home.findViewById(R.id.discoverFooter).performClick();
        DiscoverActivity a = Robolectric.buildActivity(DiscoverActivity.class, nextStarted(home)).setup().get();
        // 15 rows is the first page; the wait ends only once it has been applied to the list.
        waitFor(() -> ((ListView) a.findViewById(R.id.listView)).getCount() == 15);
        return a;
    }

    /** The blog a row's "read more" opens. */
    static Intent readMore(DiscoverActivity a, int row) {
        ListView list = a.findViewById(R.id.listView);
        list.getAdapter().getView(row, null, list).findViewById(R.id.readMoreBtn).performClick();
        return nextStarted(a);
    }

    @Test
    public void blogListPagesOnScrollAndReadMoreOpensTheBlog() throws Exception {
        DiscoverActivity a = openFromFooter();
        ListView list = a.findViewById(R.id.listView);
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.blogTitle);
        assertEquals("Ten ways to brighten a north-facing room", title.getText().toString());

        InspireActivityTest.scrollToEnd(list);
        // The second page brings the count to 20, five rows, fewer than the first page's 15.
        waitFor(() -> list.getCount() == 20);
        assertEquals("Storage under the stairs", a.blogData.get(19).title);
        // Counts blog requests before one more scroll; the sleep and the waitFor with a condition
        // that is always true give any request that scroll might start time to be logged.
        long asked = InspireActivityTest.asked("GET blog/api/index");
        InspireActivityTest.scrollToEnd(list);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals("the short last page ends paging", asked, InspireActivityTest.asked("GET blog/api/index"));

        Intent blog = readMore(a, 1);
        assertEquals(BlogDetailActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals(502, blog.getIntExtra("BlogId", 0));
    }

    @Test
    public void aSecondScrollWhileAPageIsOnItsWayAsksNothing() throws Exception {
        DiscoverActivity a = openFromFooter();
        ListView list = a.findViewById(R.id.listView);
        long asked = InspireActivityTest.asked("GET blog/api/index");
        InspireActivityTest.scrollToEnd(list);
        // The second scroll comes before the first page has arrived, so only one extra request and
        // 20 rows are expected.
        InspireActivityTest.scrollToEnd(list);
        waitFor(() -> list.getCount() == 20);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(asked + 1, InspireActivityTest.asked("GET blog/api/index"));
        assertEquals(20, list.getCount());
    }

    @Test
    public void anOfflineOrFailedPageLetsTheNextScrollAskThatPageAgain() throws Exception {
        DiscoverActivity a = openFromFooter();
        ListView list = a.findViewById(R.id.listView);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the scroll happens offline; the network is restored right after,
        // so later scrolls can reach the backend.
        shadowOf(cm).setActiveNetworkInfo(null);
        InspireActivityTest.scrollToEnd(list);
        shadowOf(cm).setActiveNetworkInfo(online);
        // Each pass makes the next blog request fail, first with 500 and then with 200. It waits
        // for the general error dialog and dismisses it, so the next pass waits for a fresh
        // dialog.
        for (int status : new int[] {500, 200}) {
            Backend.failNext("blog/api/index", status);
            InspireActivityTest.scrollToEnd(list);
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(a.getString(R.string.input_general_error)));
            ShadowDialog.getLatestDialog().dismiss();
        }
        // After the offline scroll and both failures, a plain scroll still gets the second page,
        // so none of them counted the page as loaded.
        InspireActivityTest.scrollToEnd(list);
        waitFor(() -> list.getCount() == 20);
        assertEquals("Storage under the stairs", a.blogData.get(19).title);
    }
}
