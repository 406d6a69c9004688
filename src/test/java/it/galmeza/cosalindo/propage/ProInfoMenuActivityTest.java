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

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;

public class ProInfoMenuActivityTest extends AppTestSupport {

    @Test
    public void infoMenuOpensContactAboutSocialLinksAndTheMapFullScreen() throws Exception {
        ProActivity pro = ProActivityTest.openFromList(0);
        pro.findViewById(R.id.infoButton).performClick();
        Intent intent = nextStarted(pro);
        assertEquals(ProInfoMenuActivity.class.getName(), intent.getComponent().getClassName());
        ProInfoMenuActivity a = Robolectric.buildActivity(ProInfoMenuActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textOf(a.findViewById(R.id.map)).contains("Nordwood Home"));

        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pro_info_menu_facebook).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pro_info_menu_twitter).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pro_info_menu_instagram).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_pro_info_menu_google_play).getVisibility());
        a.findViewById(R.id.ll_pro_info_menu_instagram).performClick();
        Intent browser = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://instagram.example/nordwoodhome", browser.getDataString());

        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.ll_pro_info_menu_contact).performClick();
        ProContactActivity contact = Robolectric.buildActivity(ProContactActivity.class, nextStarted(a)).setup().get();
        String details = ((TextView) contact.findViewById(R.id.tv_pro_info_information)).getText().toString();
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
}
