/*
 * Checks the likes screen, which lists liked products and liked projects in two ListViews and
 * shows an empty state when there are none. Likes are added through the backend before opening,
 * and row renders one adapter view and flattens its text. One test opens a project and then a
 * product from their rows, and another checks the empty state. The last makes the likes request
 * fail twice, first with 500 and then with 200. Meanwhile it collects uncaught exceptions through
 * the default handler to show that nothing crashes.
 */
package it.galmeza.cosalindo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.projectdetail.ProjectDetailActivity;

public class MyLikesActivityTest extends AppTestSupport {

    static MyLikesActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLikesActivity.class);
        intent.putExtra("whoCalls", "HomeSel");
        return Robolectric.buildActivity(MyLikesActivity.class, intent).setup().get();
    }

    /**
     * Asks the adapter for a fresh view with no convertView, so the text comes from the adapter's
     * data and not from views already laid out.
     */
    static String row(ListView list, int position) {
        return textOf(list.getAdapter().getView(position, null, list)).trim();
    }

    @Test
    public void showsTheLikedProductsAndProjectsAndARowOpensItsScreen() throws Exception {
        Store.User user = logIn("likes@example.com");
        backend("account/like", "user_id=" + user.id + "&item_id=101&type=product");
        backend("account/like", "user_id=" + user.id + "&item_id=201&type=project");

        MyLikesActivity a = open();
        // The project section becoming visible marks the end of the load, after which both
        // sections are checked.
        waitFor(() -> a.findViewById(R.id.projectRL).getVisibility() == View.VISIBLE);
        ListView products = a.findViewById(R.id.productListView);
        ListView projects = a.findViewById(R.id.projectListView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.productRL).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.emptyListLayout).getVisibility());
        assertEquals(1, products.getAdapter().getCount());
        assertEquals("Oslo Corner Sofa", row(products, 0));
        assertEquals("Bright Living Room in Kadikoy", row(projects, 0));

        // performItemClick at position 0 runs the list's item listener as a tap on the first
        // project would.
        projects.performItemClick(null, 0, 0);
        Intent detail = nextStarted(a);
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201, detail.getIntExtra("projectId", 0));
        // The whoCalls value the likes screen got is passed on to the detail screen.
        assertEquals("HomeSel", detail.getStringExtra("whoCalls"));
        // Opening a project finishes the likes screen, so a second instance is opened for the
        // product row.
        assertTrue(a.isFinishing());

        MyLikesActivity again = open();
        waitFor(() -> again.findViewById(R.id.productRL).getVisibility() == View.VISIBLE);
        ((ListView) again.findViewById(R.id.productListView)).performItemClick(null, 0, 0);
        Intent product = nextStarted(again);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(101, product.getIntExtra("productId", 0));
    }

    @Test
    public void withNoLikesTheEmptyStateShows() throws Exception {
        logIn("no-likes@example.com");
        MyLikesActivity a = open();
        waitFor(() -> a.findViewById(R.id.emptyListLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.productRL).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.projectRL).getVisibility());
    }

    @Test
    public void anErrorStatusWithoutBodyOrABrokenBodyCrashesNothing() throws Exception {
        logIn("likes-failing@example.com");
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The previous default handler is restored in finally, so the collecting handler never
        // outlives this test.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Counting earlier GETs lets the wait below notice this screen's own request.
            long asked = requestsOf("GET account/api/likes");
            Backend.failNext("account/api/likes", 500);
            open();
            // Waits for the first failed request before arming the second failure, so the two
            // failNext calls apply to different loads.
            waitFor(() -> requestsOf("GET account/api/likes") > asked);
            Backend.failNext("account/api/likes", 200);
            open();
            // the app's tasks run one after another: this load ends after both failed ones
            MyLikesActivity after = open();
            // The third load gets a normal answer with no likes, so the empty state must appear.
            waitFor(() -> after.findViewById(R.id.emptyListLayout).getVisibility() == View.VISIBLE);
            // Comparing the list's text with "[]" puts any collected exception into the failure
            // message.
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
