/*
 * Robolectric tests of the Inspire grid: it opens from the home footer, pages as the list is
 * scrolled to its end, and reloads when a category or filter drawer changes the choice. The tests
 * share the activity's static selection lists and change flag, so `noSelections` empties them
 * before each test. Control always runs in one order: build the activity, drive a view, then wait
 * on the grid count or the backend request log. The public helpers are reused by the filter-drawer
 * and detail tests. Page sizes traced here are 15, then 15, then a short 10.
 */
package it.galmeza.cosalindo.tab.inspire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.drawers.NewCategoryDrawerActivity;
import it.galmeza.cosalindo.drawers.NewFilterDrawerActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;

public class InspireActivityTest extends AppTestSupport {

    /**
     * The selections are static, so a choice made in one test would narrow the first load of the
     * next test unless cleared here.
     */
    @Before
    public void noSelections() {
        InspireActivity.allCF.clear();
        InspireActivity.allFF.clear();
        InspireActivity.allPRO.clear();
        InspireActivity.isChanged = false;
    }

    /** Inspire opened from the home screen's footer, with its first page shown. */
    public static ActivityController<InspireActivity> openFromFooter() throws Exception {
        // The footer click only starts an Intent, so the Inspire activity is built from the Intent
        // the home screen started, not from a fresh one.
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        home.findViewById(R.id.inspireFooter).performClick();
        ActivityController<InspireActivity> c = Robolectric.buildActivity(InspireActivity.class, nextStarted(home)).setup();
        // The first page holds 15 tiles, so a count of 15 means the first load has finished and
        // been bound.
        waitFor(() -> c.get().gridView.getCount() == 15);
        return c;
    }

    /** Scrolls the list to its last row and lets it come to rest, as a user's fling does. */
    public static void scrollToEnd(AbsListView list) throws Exception {
        // Selecting the last row and then measuring and laying out at the current size makes the
        // list really show its end before the scroll event is sent.
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The scroll listener is read from the list's private field by reflection and called with
        // SCROLL_STATE_IDLE, because the test cannot fling. If no listener is set, this call
        // throws a NullPointerException.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the drawer row (category or filter) whose title is that text. */
    public static void tapRow(Activity drawer, int list, int title, String text) {
        ViewGroup rows = drawer.findViewById(list);
        // Only rows already added to the drawer's list are searched, and the first row whose title
        // matches is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(title)).getText().toString().equals(text)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // A missing row fails the test by name instead of passing silently.
        throw new AssertionError("no row " + text);
    }

    /** Opens the drawer the layout starts, as the user taps it. */
    public static <T extends Activity> T openDrawer(InspireActivity a, int lay, Class<T> drawer) {
        a.findViewById(lay).performClick();
        // The drawer is built from the Intent the click started, so it receives the extras Inspire
        // put in that Intent.
        Intent i = nextStarted(a);
        return Robolectric.buildActivity(drawer, i).setup().get();
    }

    /** Back on Inspire after a drawer closed: it reloads when the choice changed. */
    public static void back(ActivityController<InspireActivity> c, int count) throws Exception {
        // Pausing and resuming stands in for the drawer closing and Inspire coming back to the
        // front.
        c.pause().resume();
        waitFor(() -> c.get().gridView.getCount() == count);
    }

    /** How many times the app has asked the backend replacement for that "METHOD path". */
    public static long asked(String request) {
        // The request log is locked while it is counted, so that an entry cannot be appended
        // during the stream.
        synchronized (Backend.requests()) {
            return Backend.requests().stream().filter(request::equals).count();
        }
    }

    @Test
    public void gridPagesOnScrollAndTheCategoryDrawerNarrowsIt() throws Exception {
        ActivityController<InspireActivity> c = openFromFooter();
        InspireActivity a = c.get();
        // The first tile comes from the unfiltered first page.
        assertEquals("Bright Living Room in Kadikoy", a.gridViewDatas.get(0).name);
        scrollToEnd(a.gridView);
        // The second scroll adds a full page: 15 + 15 = 30. The next scroll adds a short page of
        // 10, giving 40.
        waitFor(() -> a.gridView.getCount() == 30);
        scrollToEnd(a.gridView);
        waitFor(() -> a.gridView.getCount() == 40);
        assertEquals("Cosy Bathroom in Bornova", a.gridViewDatas.get(39).name);

        // After the short last page, a further scroll must not add a list request. The sleep and
        // the empty wait give any started request time to appear in the log.
        long asked = asked("GET project/api/index");
        scrollToEnd(a.gridView);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals("the short last page ends paging", asked, asked("GET project/api/index"));

        NewCategoryDrawerActivity drawer = openDrawer(a, R.id.categoryLay, NewCategoryDrawerActivity.class);
        tapRow(drawer, R.id.ll_category_list, R.id.tv_category_title, "Outdoor");
        // The Outdoor category narrows the grid to 9 tiles. The label and the first tile show the
        // narrowed result.
        back(c, 9);
        assertEquals("Outdoor", ((TextView) a.findViewById(R.id.selectedCategory)).getText().toString());
        assertEquals("Green Balcony in Konyaalti", a.gridViewDatas.get(0).name);
    }

    @Test
    public void anEmptyLastPageEndsPaging() throws Exception {
        ActivityController<InspireActivity> c = openFromFooter();
        InspireActivity a = c.get();
        // Each pass adds one more professional, so the counts grow 5, 9, 13, 15. The last result
        // is exactly one page of 15, which does not by itself show that paging has ended.
        String[] pros = {"Bahce Landscape", "Atelier Nova", "Mavi Interiors", "Studio Linea"};
        int[] counts = {5, 9, 13, 15};
        for (int i = 0; i < pros.length; i++) {
            NewFilterDrawerActivity drawer = openDrawer(a, R.id.filterLay, NewFilterDrawerActivity.class);
            tapRow(drawer, R.id.ll_filter_list, R.id.tv_filter_title, "Professionals");
            tapRow(drawer, R.id.ll_filter_list, R.id.tv_filter_title, pros[i]);
            back(c, counts[i]);
        }
        long asked = asked("GET project/api/index");
        scrollToEnd(a.gridView);
        // With 15 tiles, a scroll asks for one more page. That request must happen once, and its
        // progress dialog must close.
        waitFor(() -> asked("GET project/api/index") == asked + 1 && !ShadowDialog.getLatestDialog().isShowing());
        scrollToEnd(a.gridView);
        Thread.sleep(300);
        waitFor(() -> true);
        // That extra page came back empty, so the next scroll asks nothing and the grid stays at
        // 15.
        assertEquals(asked + 1, asked("GET project/api/index"));
        assertEquals(15, a.gridView.getCount());
    }

    @Test
    public void offlineOrFailedLoadsLetTheNextScrollAskThatPageAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // No active network means no first load, so the grid starts empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        InspireActivity a = Robolectric.buildActivity(InspireActivity.class).setup().get();
        a.findViewById(R.id.categoryLay).performClick();
        // Before anything has loaded, the category drawer is opened with a selected id of 0.
        assertEquals("nothing marked before a load", 0, nextStarted(a).getIntExtra("selectedCategoryId", -1));
        shadowOf(cm).setActiveNetworkInfo(online);
        scrollToEnd(a.gridView);
        // Once the network is back, a scroll to the end loads the first page of 15.
        waitFor(() -> a.gridView.getCount() == 15);

        // Each pass arms one failing response for the list path, first with status 500 and then
        // with 200. It checks that exactly one request was made and that the dialog closed.
        for (int status : new int[] {500, 200}) {
            long asked = asked("GET project/api/index");
            Backend.failNext("project/api/index", status);
            scrollToEnd(a.gridView);
            waitFor(() -> asked("GET project/api/index") == asked + 1 && !ShadowDialog.getLatestDialog().isShowing());
        }
        scrollToEnd(a.gridView);
        // After both failures, the next scroll still loads the second page, giving 30 tiles, and
        // the first tile is unchanged. The failed loads neither skipped a page nor replaced the
        // list.
        waitFor(() -> a.gridView.getCount() == 30);
        assertEquals("Bright Living Room in Kadikoy", a.gridViewDatas.get(0).name);
    }
}
