/*
 * Robolectric tests of the professionals tab. They cover its scroll paging (15 per page, then
 * shorter pages until an empty one) and narrowing by the category drawer and the city filter
 * drawer. They also cover following and unfollowing a pro with and without a login, retrying after
 * a failed page, and opening the category drawer with no network. The tab's selections and flags
 * are statics, reset both before and after each test. Each test opens the tab through `open`,
 * which waits for the first rows, and then counts list requests in the backend log with
 * `listCalls`.
 */
package it.galmeza.cosalindo.tab.profind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.LoginActivity;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.drawers.NewCategoryDrawerActivity;
import it.galmeza.cosalindo.drawers.NewFilterDrawerActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.util.CustomScrollView;

public class ProFindActivityTest extends AppTestSupport {

    /** The tab's selections are statics: no test leaves them for the next. */
    @Before
    @After
    public void clearFilters() {
        // Resetting after each test too keeps other test classes that open this tab from
        // inheriting a choice.
        ProFindActivity.allCF.clear();
        ProFindActivity.allFF.clear();
        ProFindActivity.isChanged = false;
        ProFindActivity.isDrawerClosed = false;
        ProFindActivity.followersChanged = 0;
    }

    /** Opens the tab from the home screen's footer (logged out) and waits for its first page. */
    static ActivityController<ProFindActivity> openFromFooter() throws Exception {
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        home.findViewById(R.id.findProFooter).performClick();
        return open(nextStarted(home));
    }

    /** Opens the tab with the Intent the footers build and waits for its first page. */
    public static ActivityController<ProFindActivity> open(Intent intent) throws Exception {
        // `setup` runs the whole start-up sequence, and the wait ends once the first page has
        // added at least one row.
        ActivityController<ProFindActivity> controller = Robolectric.buildActivity(ProFindActivity.class, intent).setup();
        LinearLayout list = controller.get().findViewById(R.id.ll_pro_list);
        waitFor(() -> list.getChildCount() > 0);
        return controller;
    }

    static String title(LinearLayout list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.listTitle)).getText().toString();
    }

    /** Clicks the drawer row with that title, then brings the list back to the front. */
    static void pick(ActivityController<ProFindActivity> controller, LinearLayout rows, int titleId, String name) {
        // The first row whose title matches is clicked. If no row matches, nothing is clicked and
        // the tab is still paused and resumed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(titleId)).getText().toString())) {
                rows.getChildAt(i).performClick();
                break;
            }
        }
        // Pause and resume stand in for the drawer closing, which is when the tab reloads with the
        // new choice.
        controller.pause().resume();
    }

    static int listCalls() {
        synchronized (Backend.requests()) {
            // Only list requests are counted, under the log's lock. The long count is narrowed to
            // an int.
            return (int) Backend.requests().stream().filter("GET pro/api/index"::equals).count();
        }
    }

    @Test
    public void prosComeFifteenAPageAndTheEmptyPageEndsThePaging() throws Exception {
        ProFindActivity a = openFromFooter().get();
        LinearLayout list = a.findViewById(R.id.ll_pro_list);
        // The first page holds 15 rows, and each row shows a name and its category as the detail
        // line.
        assertEquals(15, list.getChildCount());
        assertEquals("Nordwood Home", title(list, 0));
        assertEquals("Furniture and decor shops",
                ((TextView) list.getChildAt(0).findViewById(R.id.listDetail)).getText().toString());

        CustomScrollView scroll = a.findViewById(R.id.scrollParentView);
        // Scrolling to the bottom of the list loads a second page of 5: 15 + 5 = 20.
        scroll.scrollTo(0, list.getBottom());
        waitFor(() -> list.getChildCount() == 20);
        assertEquals("Ada Studio", title(list, 19));

        int asked = listCalls();
        // Scrolling to the top first makes each move to the bottom a fresh scroll. A short page
        // does not end paging here: one more request follows.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, list.getBottom());
        waitFor(() -> listCalls() > asked);
        Thread.sleep(300);
        shadowOf(a.getMainLooper()).idle();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, list.getBottom());
        // The main looper is idled between short sleeps so that results of background requests are
        // handled before the checks.
        shadowOf(a.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(a.getMainLooper()).idle();
        assertEquals(20, list.getChildCount());
        // That extra page was empty, so the later scroll made no request and the list stays at 20.
        assertEquals(asked + 1, listCalls());
    }

    @Test
    public void categoryDrawerAndCityFilterNarrowTheList() throws Exception {
        // A plain Intent opens the tab the same way the footer does.
        ActivityController<ProFindActivity> controller = open(new Intent(RuntimeEnvironment.getApplication(), ProFindActivity.class));
        ProFindActivity a = controller.get();
        LinearLayout list = a.findViewById(R.id.ll_pro_list);

        a.findViewById(R.id.categoryLay).performClick();
        NewCategoryDrawerActivity categories =
                Robolectric.buildActivity(NewCategoryDrawerActivity.class, nextStarted(a)).setup().get();
        pick(controller, categories.findViewById(R.id.ll_category_list), R.id.tv_category_title, "Lighting shops");
        // The Lighting shops category leaves 2 pros, and the city filter then narrows those to the
        // 1 in Ankara. Both choices apply together.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Lumen Studio", title(list, 0));
        assertEquals("Vetro Luce", title(list, 1));
        assertEquals("Lighting shops", ((TextView) a.findViewById(R.id.selectedCategory)).getText().toString());

        a.findViewById(R.id.filterLay).performClick();
        NewFilterDrawerActivity cities =
                Robolectric.buildActivity(NewFilterDrawerActivity.class, nextStarted(a)).setup().get();
        pick(controller, cities.findViewById(R.id.ll_filter_list), R.id.tv_filter_title, "Ankara");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Vetro Luce", title(list, 0));
        assertEquals("Ankara", ((TextView) a.findViewById(R.id.selectedFiltr)).getText().toString());
    }

    @Test
    public void followAsksToLogInWhenLoggedOutAndIsStoredThenUnfollowed() throws Exception {
        ProFindActivity a = openFromFooter().get();
        View card = ((LinearLayout) a.findViewById(R.id.ll_pro_list)).getChildAt(0);
        // Logged out, follow opens the login screen and the button does not change state.
        card.findViewById(R.id.followButton).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals(View.VISIBLE, card.findViewById(R.id.followButton).getVisibility());

        Store.User user = logIn("pro.follower@example.com");
        Intent footer = new Intent(RuntimeEnvironment.getApplication(), ProFindActivity.class);
        // After logging in, the tab is reopened so its rows are built for that user.
        a = open(footer).get();
        card = ((LinearLayout) a.findViewById(R.id.ll_pro_list)).getChildAt(0);
        card.findViewById(R.id.followButton).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.unfollowButton).getVisibility());
        // The button switches at once, and the store then records the follow of pro 301, the first
        // card.
        waitFor(() -> Backend.store().follows.get(user.id) != null && Backend.store().follows.get(user.id).contains(301));

        // A fresh open shows the follow state from the backend: follow is hidden and unfollow is
        // shown.
        a = open(footer).get();
        card = ((LinearLayout) a.findViewById(R.id.ll_pro_list)).getChildAt(0);
        assertEquals(View.GONE, card.findViewById(R.id.followButton).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.unfollowButton).getVisibility());
        card.findViewById(R.id.unfollowButton).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.followButton).getVisibility());
        // Unfollow switches the buttons back at once, and the store then drops 301.
        waitFor(() -> !Backend.store().follows.get(user.id).contains(301));

    }

    @Test
    public void aFailedPageIsReportedAndAskedAgainOnTheNextScroll() throws Exception {
        ProFindActivity a = openFromFooter().get();
        LinearLayout list = a.findViewById(R.id.ll_pro_list);
        CustomScrollView scroll = a.findViewById(R.id.scrollParentView);
        // Each pass arms one failing list response, status 500 then 200. It checks for one
        // request, a closed dialog, the general error toast and an unchanged 15 rows.
        for (int status : new int[] {500, 200}) {
            ShadowToast.reset();
            int asked = listCalls();
            Backend.failNext("pro/api/index", status);
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, list.getBottom());
            waitFor(() -> listCalls() > asked && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(a.getString(R.string.input_general_error), ShadowToast.getTextOfLatestToast());
            assertEquals(15, list.getChildCount());
        }
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, list.getBottom());
        // The scroll after the failures still gets the second page, ending with the same 20th row
        // as a clean load. The failed page was asked for again, not skipped.
        waitFor(() -> list.getChildCount() == 20);
        assertEquals("Ada Studio", title(list, 19));
    }

    @Test
    public void offlineTheCategoryDrawerStillOpensWithNothingMarked() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        ProFindActivity a = Robolectric.buildActivity(ProFindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProFindActivity.class)).setup().get();
        a.findViewById(R.id.categoryLay).performClick();
        Intent intent = nextStarted(a);
        // With no network, the drawer is opened with category id 0 and shows no category rows.
        assertEquals(0, intent.getIntExtra("selectedCategoryId", -1));
        NewCategoryDrawerActivity drawer = Robolectric.buildActivity(NewCategoryDrawerActivity.class, intent).setup().get();
        assertEquals(0, ((LinearLayout) drawer.findViewById(R.id.ll_category_list)).getChildCount());
    }
}
