/*
 * Robolectric tests for the search screen opened from the shop tab's header button. search types a
 * term and waits until the product, project and pro lists all have rows. It then checks that the
 * product search path was asked exactly once more, so quick successive edits are merged into one
 * search. titles reads each list's row titles through its adapter, and searches counts logged
 * backend requests by path. The tests cover matching results, the tab and see-all buttons that
 * switch which lists show, opening a row's screen, a term with no matches, and failed or broken
 * answers.
 */
package it.galmeza.cosalindo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.models.SearchListViewData;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.projectdetail.ProjectDetailActivity;
import it.galmeza.cosalindo.propage.ProActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivity;

public class SearchActivityTest extends AppTestSupport {

    /** The search screen as the shop tab's header button opens it. */
    static SearchActivity fromShopHeader() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)).setup().get();
        shop.findViewById(R.id.searchButton).performClick();
        return Robolectric.buildActivity(SearchActivity.class, nextStarted(shop)).setup().get();
    }

    static String titles(SearchActivity a, int listId) {
        ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
        StringBuilder sb = new StringBuilder();
        // A list whose adapter is still null counts as empty, so titles returns an empty string
        // instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            sb.append(((SearchListViewData) adapter.getItem(i)).listTitle).append('\n');
        }
        return sb.toString();
    }

    /** How many searches the backend replacement was asked (products, projects and pros, one each). */
    static int searches(String... paths) {
        int n = 0;
        // Iterates over an array copy of the request log instead of the live list, which
        // background work may still be adding to.
        for (String r : Backend.requests().toArray(new String[0])) {
            // With no paths given, only the product search path is counted; searches(all) with
            // three paths adds one for each log entry that matches any of them.
            for (String path : paths.length > 0 ? paths : new String[] {"search/api/index"}) {
                n += r.equals("GET " + path) ? 1 : 0;
            }
        }
        return n;
    }

    /** Types the term and waits until the pause has passed and all three answers are shown. */
    static SearchActivity search(String term) throws Exception {
        SearchActivity a = fromShopHeader();
        EditText bar = a.findViewById(R.id.searchBar);
        int before = searches();
        // Sets "no" and then the full term in quick succession; the count check below must see one
        // new search, not two, so only the last text is searched.
        bar.setText("no");
        bar.setText(term);
        // Waits for all three lists because their answers arrive separately.
        waitFor(() -> !titles(a, R.id.productListView).isEmpty() && !titles(a, R.id.projectListView).isEmpty()
                && !titles(a, R.id.proListView).isEmpty());
        assertEquals(before + 1, searches());
        return a;
    }

    @Test
    public void afterTheTypingPauseProductsProjectsAndProsMatchingTheTermShow() throws Exception {
        SearchActivity a = search("nova");
        assertEquals("Two-Seater Sofa Nova\n", titles(a, R.id.productListView));
        assertEquals("Cosy Living Room in Bornova\nCosy Kitchen in Bornova\nCosy Balcony in Bornova\nCosy Bathroom in Bornova\n",
                titles(a, R.id.projectListView));
        assertEquals("Atelier Nova\n", titles(a, R.id.proListView));
        // The clear button shows while the search bar holds text.
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptySearchBtn).getVisibility());
    }

    @Test
    public void tabsAndSeeAllLinksShowTheirListAndClearEmptiesTheSearch() throws Exception {
        SearchActivity a = search("nova");
        int[] lists = {R.id.ll_product_list, R.id.ll_project_list, R.id.ll_pro_list};
        int[] taps = {R.id.itemSortLay, R.id.projectSeeAllBtn, R.id.profSortLay, R.id.allSortLay, R.id.proSeeAllBtn};
        // Each string gives the expected visibility of the product, project and pro lists after
        // the matching tap, with 1 for visible; for example the project see-all tap shows only the
        // project list, 010.
        String[] shown = {"100", "010", "001", "111", "001"};
        for (int t = 0; t < taps.length; t++) {
            a.findViewById(taps[t]).performClick();
            StringBuilder visible = new StringBuilder();
            for (int list : lists) {
                visible.append(a.findViewById(list).getVisibility() == View.VISIBLE ? '1' : '0');
            }
            assertEquals(shown[t], visible.toString());
        }

        // Clearing empties the bar and hides the clear button, and the waitFor below then expects
        // all three lists to empty.
        a.findViewById(R.id.emptySearchBtn).performClick();
        assertEquals("", ((EditText) a.findViewById(R.id.searchBar)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.emptySearchBtn).getVisibility());
        waitFor(() -> titles(a, R.id.productListView).isEmpty() && titles(a, R.id.projectListView).isEmpty()
                && titles(a, R.id.proListView).isEmpty());
    }

    @Test
    public void aRowOpensItsScreen() throws Exception {
        SearchActivity a = search("nova");
        int[] lists = {R.id.productListView, R.id.projectListView, R.id.proListView};
        Class<?>[] screens = {ProductActivity.class, ProjectDetailActivity.class, ProActivity.class};
        String[] keys = {"productId", "projectId", "proId"};
        // The ids expected for the first row of each list when searching for nova.
        int[] ids = {107, 210, 307};
        for (int i = 0; i < lists.length; i++) {
            ListView list = a.findViewById(lists[i]);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            Intent next = nextStarted(a);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(ids[i], next.getIntExtra(keys[i], -1));
            assertEquals("ShopSel", next.getStringExtra("whoCalls"));
        }
        // Opening a row also finishes the search screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aTermThatMatchesNothingShowsEmptyLists() throws Exception {
        SearchActivity a = search("nova");
        String[] all = {"search/api/index", "project/api/search", "pro/api/search"};
        // Counts all three search paths, since a new term asks each of them once.
        int asked = searches(all);
        ((EditText) a.findViewById(R.id.searchBar)).setText("zzqx");
        // Waits for three new requests, one per path, then sleeps and idles so their empty answers
        // are applied before the lists are read.
        waitFor(() -> searches(all) == asked + 3);
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals("", titles(a, R.id.productListView) + titles(a, R.id.projectListView) + titles(a, R.id.proListView));
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptySearchBtn).getVisibility());
    }

    @Test
    public void aServerErrorOrABodyThatBreaksOffLeavesItsListEmptyWithoutACrash() throws Exception {
        SearchActivity a = fromShopHeader();
        List<Throwable> crashes = new ArrayList<>();
        // Swaps in a handler that collects uncaught exceptions from any thread during the failing
        // searches; the finally block puts the previous handler back so later tests are
        // unaffected.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            String[] all = {"search/api/index", "project/api/search", "pro/api/search"};
            int asked = searches(all);
            // The 500 for products and the 200 for projects give the two failure cases the test
            // name describes.
            Backend.failNext("search/api/index", 500);
            Backend.failNext("project/api/search", 200);
            ((EditText) a.findViewById(R.id.searchBar)).setText("nova");
            // The pro search is left to succeed, so its rows showing up means the answers have
            // arrived.
            waitFor(() -> searches(all) == asked + 3 && !titles(a, R.id.proListView).isEmpty());
            Thread.sleep(500);
            waitFor(() -> true);
            assertEquals("", titles(a, R.id.productListView) + titles(a, R.id.projectListView));
            // An empty crash list prints as [], so any collected exception shows up in the failure
            // message.
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
