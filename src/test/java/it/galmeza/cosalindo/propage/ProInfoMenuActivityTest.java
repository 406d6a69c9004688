/*
 * Robolectric tests for the pro info menu reached from the pro page's info button. The first test
 * follows the menu to each destination: the visible social rows, the contact and about screens,
 * and the full-screen map, checking content served from the backend's pro record. The second makes
 * the pro detail request fail, so the pro page finishes loading without data. It then checks that
 * the menu and the map still open, with empty map text and every social row hidden.
 */
package it.galmeza.cosalindo.propage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;

public class ProInfoMenuActivityTest extends AppTestSupport {

    @Test
    public void infoMenuOpensContactAboutSocialLinksAndTheMapFullScreen() throws Exception {
        ProActivity pro = ProActivityTest.openFromList(0);
        pro.findViewById(R.id.infoButton).performClick();
        Intent intent = nextStarted(pro);
        assertEquals(ProInfoMenuActivity.class.getName(), intent.getComponent().getClassName());
        ProInfoMenuActivity a = Robolectric.buildActivity(ProInfoMenuActivity.class, intent).setup().get();
        // Lets posted work on the main looper finish before the map's text is read; the pro's name
        // shows up in the map view's text.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textOf(a.findViewById(R.id.map)).contains("Nordwood Home"));

        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pro_info_menu_facebook).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pro_info_menu_twitter).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pro_info_menu_instagram).getVisibility());
        // For this pro the Google Play row stays GONE while the other three social rows are
        // VISIBLE.
        assertEquals(View.GONE, a.findViewById(R.id.ll_pro_info_menu_google_play).getVisibility());
        a.findViewById(R.id.ll_pro_info_menu_instagram).performClick();
        Intent browser = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://instagram.example/nordwoodhome", browser.getDataString());

        // Idles the main looper before the next click so work left by the previous screen start
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.ll_pro_info_menu_contact).performClick();
        ProContactActivity contact = Robolectric.buildActivity(ProContactActivity.class, nextStarted(a)).setup().get();
        String details = ((TextView) contact.findViewById(R.id.tv_pro_info_information)).getText().toString();
        // Passing details as the assertion message prints the whole contact text if any of the
        // address, phone or mail is missing.
        assertTrue(details, details.contains("10 Oak Street, Istanbul") && details.contains("02125550100")
                && details.contains("hello@nordwoodhome.example"));

        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.ll_pro_info_menu_info).performClick();
        ProInfoActivity about = Robolectric.buildActivity(ProInfoActivity.class, nextStarted(a)).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_pro_info_about)).getText().toString()
                .contains("Solid wood furniture made to last"));

        a.findViewById(R.id.map).performClick();
        Intent full = nextStarted(a);
        assertEquals(ProMapActivity.class.getName(), full.getComponent().getClassName());
        ProMapActivity map = Robolectric.buildActivity(ProMapActivity.class, full).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textOf(map.findViewById(R.id.map)).contains("Nordwood Home"));
    }

    @Test
    public void afterAFailedProLoadTheMenuAndFullMapOpenWithNoMarkerAndNoSocialRows() throws Exception {
        // Makes the next request for pro 302's detail fail with status 0, so the pro page ends its
        // loading without pro data.
        Backend.failNext("pro/api/detail/302", 0);
        ProActivity pro = Robolectric.buildActivity(ProActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProActivity.class).putExtra("proId", 302)).setup().get();
        // Waits until the loading overlay is hidden, which must happen even after the failed load,
        // before tapping the info button.
        waitFor(() -> pro.findViewById(R.id.loadingBgRL).getVisibility() == View.GONE);
        pro.findViewById(R.id.infoButton).performClick();
        ProInfoMenuActivity a = Robolectric.buildActivity(ProInfoMenuActivity.class, nextStarted(pro)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no pro loaded, the map view shows no text at all.
        assertEquals("", textOf(a.findViewById(R.id.map)));
        // All four social rows, Google Play included, must be hidden when no pro record was
        // loaded.
        for (int row : new int[]{R.id.ll_pro_info_menu_facebook, R.id.ll_pro_info_menu_twitter,
                R.id.ll_pro_info_menu_instagram, R.id.ll_pro_info_menu_google_play}) {
            assertEquals(View.GONE, a.findViewById(row).getVisibility());
        }

        a.findViewById(R.id.map).performClick();
        ProMapActivity map = Robolectric.buildActivity(ProMapActivity.class, nextStarted(a)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", textOf(map.findViewById(R.id.map)));
    }
}
