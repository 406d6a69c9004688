/*
 * Robolectric test that opens a blog from the Discover list and follows a link inside it. It
 * checks the URL that the WebView loaded and that the blog HTML served for that URL links to
 * project 202. It then hands that link to the WebView client as a navigation. The activity asks
 * the backend's slugtoapicallurl helper once and starts the project screen, which is opened to
 * confirm that it loads that project.
 */
package it.galmeza.cosalindo.tab.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.projectdetail.ProjectDetailActivity;
import it.galmeza.cosalindo.tab.inspire.InspireActivityTest;

public class BlogDetailActivityTest extends AppTestSupport {

    @Test
    public void blogPageLoadsAndALinkInItOpensTheScreenOfItsApiUrl() throws Exception {
        DiscoverActivity discover = DiscoverActivityTest.openFromFooter();
        BlogDetailActivity a = Robolectric.buildActivity(BlogDetailActivity.class, DiscoverActivityTest.readMore(discover, 1))
                .setup().get();
        WebView page = a.findViewById(R.id.blogView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(GeneralUrl.COSALINDO_URL + "blog/detail/502?app=1&pass=YOUR_API_PASS", url);
        // Reads the same path from the test backend so the link is checked in the page body
        // itself.
        assertTrue(backend(url.substring(GeneralUrl.COSALINDO_URL.length()), null).contains("<a href=\"/project/202\">"));

        long asked = InspireActivityTest.asked("POST api/helper/slugtoapicallurl");
        // Calls shouldOverrideUrlLoading directly, as the WebView would for a tapped link.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, GeneralUrl.COSALINDO_URL + "project/202");
        Intent[] opened = new Intent[1];
        // The one-slot array carries the Intent out of the lambda, because a lambda may not assign
        // to a local variable.
        waitFor(() -> (opened[0] = nextStarted(a)) != null);
        assertEquals(asked + 1, InspireActivityTest.asked("POST api/helper/slugtoapicallurl"));
        assertEquals(ProjectDetailActivity.class.getName(), opened[0].getComponent().getClassName());

        ProjectDetailActivity project = Robolectric.buildActivity(ProjectDetailActivity.class, opened[0]).setup().get();
        waitFor(() -> project.findViewById(R.id.loadingBgRL).getVisibility() == View.GONE);
        assertEquals("Calm Kitchen in Karsiyaka", ((TextView) project.findViewById(R.id.detailTitle)).getText().toString());
    }
}
