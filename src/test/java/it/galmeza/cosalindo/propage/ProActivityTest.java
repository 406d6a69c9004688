/*
 * Tests the pro page opened from the Find a pro list and from an API URL extra. openFromList
 * zeroes the list's static follower counter, builds the list, taps a row and passes the started
 * Intent to open, which waits until the loading cover is gone and the name is filled. tabs reads
 * the pager adapter's page titles so tests can check which tabs appear. Follow and unfollow are
 * checked through the buttons, ProFindActivity.followersChanged and the backend Store's follows
 * set.
 */
package it.galmeza.cosalindo.propage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.LoginActivity;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.tab.profind.ProFindActivity;

public class ProActivityTest extends AppTestSupport {

    /** Opens the pro page of a row of the Find a pro list, as a tap on the row does, and waits for its details. */
    public static ProActivity openFromList(int row) throws Exception {
        // The counter is static and outlives activities, so it is zeroed before each list is
        // built.
        ProFindActivity.followersChanged = 0;
        ProFindActivity list = Robolectric.buildActivity(ProFindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProFindActivity.class)).setup().get();
        LinearLayout rows = list.findViewById(R.id.ll_pro_list);
        // Waits until a row exists at the requested index.
        waitFor(() -> rows.getChildCount() > row);
        rows.getChildAt(row).performClick();
        return open(nextStarted(list));
    }

    static ProActivity open(Intent intent) throws Exception {
        ProActivity a = Robolectric.buildActivity(ProActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.personName);
        // Both must hold: the cover gone and the name filled, so callers see loaded texts.
        waitFor(() -> a.findViewById(R.id.loadingBgRL).getVisibility() == View.GONE && name.getText().length() > 0);
        return a;
    }

    static List<String> tabs(ProActivity a) {
        PagerAdapter adapter = ((ViewPager) a.findViewById(R.id.vp_view_pager)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each page index must give a title; the list keeps the adapter's order.
            titles.add(adapter.getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void proPageFromTheListShowsTheProTabsAndFollowState() throws Exception {
        Store.User user = logIn("pro.page@example.com");
        ProActivity a = openFromList(0);
        assertEquals("Nordwood Home", ((TextView) a.findViewById(R.id.personName)).getText().toString());
        assertEquals("Furniture shop", ((TextView) a.findViewById(R.id.personJob)).getText().toString());
        assertEquals("[Projects, Products, Collections, Idea books]", tabs(a).toString());
        // The page requests both its title image and logo for pro 301 from the CDN paths.
        waitFor(() -> Backend.requests().contains("GET cdn/proSummary/301/title_image/640/320/1/1")
                && Backend.requests().contains("GET cdn/proSummary/301/logo/320/320/1/1"));

        assertEquals(View.GONE, a.findViewById(R.id.unFollowBtn).getVisibility());
        a.findViewById(R.id.followBtn).performClick();
        // The buttons swap at once on the click, while the backend update lands later and is
        // waited for below.
        assertEquals(View.VISIBLE, a.findViewById(R.id.unFollowBtn).getVisibility());
        assertEquals(1, ProFindActivity.followersChanged);
        waitFor(() -> Backend.store().follows.get(user.id).contains(301));

        a = openFromList(0);
        // Opened again, the page already knows the pro is followed and hides the follow button.
        assertEquals(View.GONE, a.findViewById(R.id.followBtn).getVisibility());
        a.findViewById(R.id.unFollowBtn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.followBtn).getVisibility());
        assertEquals(2, ProFindActivity.followersChanged);
        waitFor(() -> !Backend.store().follows.get(user.id).contains(301));
    }

    @Test
    public void onlyTabsWithItemsShowAndALoggedOutFollowGoesToLogin() throws Exception {
        // as a home slider's link opens it
        ProActivity a = open(new Intent(RuntimeEnvironment.getApplication(), ProActivity.class)
                .putExtra("API_URL", GeneralUrl.COSALINDO_URL + "pro/api/detail/307?pass=API_PASS_PLACEHOLDER"));
        assertEquals("Atelier Nova", ((TextView) a.findViewById(R.id.personName)).getText().toString());
        // This pro has items only in two sections, so only those two tabs are built.
        assertEquals("[Projects, Idea books]", tabs(a).toString());

        a.findViewById(R.id.followBtn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // Logged out, the follow tap opens the login screen and the button state does not change.
        assertEquals(View.VISIBLE, a.findViewById(R.id.followBtn).getVisibility());
    }

    @Test
    public void anErrorWithoutBodyOrABrokenReplyStillTakesTheCoverAway() throws Exception {
        // 500 without a body, then 200 with a broken reply; each builds a new page from a proId
        // extra.
        for (int status : new int[]{500, 200}) {
            Backend.failNext("pro/api/detail/307", status);
            ProActivity a = Robolectric.buildActivity(ProActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ProActivity.class).putExtra("proId", 307)).setup().get();
            // In both cases the loading cover must still be hidden.
            waitFor(() -> a.findViewById(R.id.loadingBgRL).getVisibility() == View.GONE);
        }
    }
}
