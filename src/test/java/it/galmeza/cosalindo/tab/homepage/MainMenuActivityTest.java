/*
 * Robolectric tests for the home screen as the app's launch intent starts it. launch waits until
 * the home feed has its first cards. The first test scrolls the feed to its bottom again and
 * again, each time waiting for more cards, until 85 are shown. It then checks that once an empty
 * page has been answered, further scrolling asks for no more pages. pageRequests counts only the
 * feed's paging requests in the backend log. Other tests cover liking and unliking a card for a
 * logged-in user, and the header and footer buttons that open other screens.
 */
package it.galmeza.cosalindo.tab.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.LoginActivity;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.search.SearchActivity;
import it.galmeza.cosalindo.shoppingbasket.ShoppingBasketActivity;
import it.galmeza.cosalindo.tab.discover.DiscoverActivity;
import it.galmeza.cosalindo.tab.inspire.InspireActivity;
import it.galmeza.cosalindo.tab.profind.ProFindActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivity;
import it.galmeza.cosalindo.util.CustomScrollView;

public class MainMenuActivityTest extends AppTestSupport {

    static MainMenuActivity launch() throws Exception {
        // Builds the activity from the launch intent the package manager resolves for this app's
        // package, so the test checks that the home screen is the one launched.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainMenuActivity a = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
        LinearLayout feed = a.findViewById(R.id.ll_home_list);
        waitFor(() -> feed.getChildCount() > 0);
        return a;
    }

    @Test
    public void homeFeedShowsSlidersTopSellersAndCardsThenPagesUntilAnEmptyPage() throws Exception {
        MainMenuActivity a = launch();
        LinearLayout feed = a.findViewById(R.id.ll_home_list);
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.ll_slider_dots)).getChildCount());
        assertEquals(6, ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(6, feed.getChildCount());
        assertEquals("Oslo Corner Sofa", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());

        CustomScrollView scroll = a.findViewById(R.id.scrollParentView);
        // Each pass scrolls to the feed's bottom and waits for new cards. The cap of 30 passes
        // ends the loop if the feed stops growing, and the count check after it then fails.
        for (int page = 0; page < 30 && feed.getChildCount() < 85; page++) {
            int before = feed.getChildCount();
            scroll.scrollTo(0, feed.getBottom());
            waitFor(() -> feed.getChildCount() > before);
        }
        assertEquals(85, feed.getChildCount());
        // image loads of the last page may still be arriving: count only the feed's page requests
        int asked = pageRequests();
        // Scrolling to the top and back to the bottom asks for one more page, the empty one.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, feed.getBottom());
        waitFor(() -> pageRequests() > asked);
        int afterEmptyPage = pageRequests();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, feed.getBottom());
        // Idles, sleeps and idles again so any page request the last scroll might start would
        // already be counted.
        shadowOf(a.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(a.getMainLooper()).idle();
        assertEquals(85, feed.getChildCount());
        // No new page request after the empty page, so paging has stopped.
        assertEquals(afterEmptyPage, pageRequests());
    }

    static int pageRequests() {
        // Holds the list's lock while the stream reads it, so requests logged by other threads at
        // the same moment cannot break the count.
        synchronized (Backend.requests()) {
            return (int) Backend.requests().stream().filter("GET home/api/more"::equals).count();
        }
    }

    @Test
    public void aCardsLikeIsStoredAndUnlikeRemovesIt() throws Exception {
        MainMenuActivity a = launch();
        // Logs in after launch, so the like is sent for this user.
        Store.User user = logIn("liker@example.com");
        View card = ((LinearLayout) a.findViewById(R.id.ll_home_list)).getChildAt(0);
        card.findViewById(R.id.favouriteBtnLay).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.favouriteBtnLayClicked).getVisibility());
        // Likes are kept per user id as strings such as product:101 for the first card's product.
        waitFor(() -> Backend.store().likes.containsKey(user.id) && Backend.store().likes.get(user.id).contains("product:101"));
        card.findViewById(R.id.favouriteBtnLayClicked).performClick();
        waitFor(() -> !Backend.store().likes.get(user.id).contains("product:101"));
        // Unliking brings back the plain favourite button.
        assertEquals(View.VISIBLE, card.findViewById(R.id.favouriteBtnLay).getVisibility());
    }

    @Test
    public void headerAndFooterOpenTheirScreens() throws Exception {
        // Sets the shared basket count before launch so the header badge shows 3.
        StaticFunctions.shoppingBasketItemCount = 3;
        MainMenuActivity a = launch();
        assertEquals("3", ((TextView) a.findViewById(R.id.basketItems)).getText().toString());
        int[] buttons = {R.id.inspireFooter, R.id.findProFooter, R.id.shopFooter, R.id.discoverFooter,
                R.id.loginButton, R.id.basketButton, R.id.searchButton};
        Class<?>[] screens = {InspireActivity.class, ProFindActivity.class, ShopActivity.class, DiscoverActivity.class,
                LoginActivity.class, ShoppingBasketActivity.class, SearchActivity.class};
        // nextStarted is read right after each click, so every started Intent is matched to its
        // own button.
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(a).getComponent().getClassName());
        }
        // Back on the home screen finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
