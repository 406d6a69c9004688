/*
 * Checks that the consent link on the sign-up screen opens TeiofActivity, that the new screen
 * shows the consent heading, and that its back button finishes it; sign-up is built directly with
 * a whoCalls extra of "Login".
 */
package it.galmeza.cosalindo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.SignUpActivity;

public class TeiofActivityTest extends AppTestSupport {

    @Test
    public void consentFromTheSignUpScreenShowsItsTextAndGoesBack() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                new Intent().putExtra("whoCalls", "Login")).setup().get();
        signUp.findViewById(R.id.tv_teiof).performClick();
        // The returned intent is reused to build the consent screen, so the screen sees whatever
        // extras the link set.
        Intent intent = nextStarted(signUp);
        assertEquals(TeiofActivity.class.getName(), intent.getComponent().getClassName());

        TeiofActivity teiof = Robolectric.buildActivity(TeiofActivity.class, intent).setup().get();
        assertTrue(textOf(teiof.findViewById(R.id.loginLayout)).contains("Consent to news and offers"));
        teiof.findViewById(R.id.backButton).performClick();
        assertTrue(teiof.isFinishing());
    }
}
