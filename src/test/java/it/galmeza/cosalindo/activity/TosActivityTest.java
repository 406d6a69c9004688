/*
 * Checks that the terms link on the sign-up screen opens TosActivity tagged as called from
 * sign-up. The terms text must be fetched and shown exactly as the backend answers
 * static/tos_ajax. The back row must finish the screen.
 */
package it.galmeza.cosalindo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.SignUpActivity;

public class TosActivityTest extends AppTestSupport {

    @Test
    public void termsFromTheSignUpScreenShowTheServersTextAndGoBack() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                new Intent().putExtra("whoCalls", "Login")).setup().get();
        signUp.findViewById(R.id.tv_tos).performClick();
        Intent intent = nextStarted(signUp);
        assertEquals(TosActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SignUp", intent.getStringExtra("whoCalls"));

        TosActivity tos = Robolectric.buildActivity(TosActivity.class, intent).setup().get();
        TextView text = tos.findViewById(R.id.tv_tos);
        // The text arrives asynchronously, so the view stays empty until the response is handled.
        waitFor(() -> text.getText().length() > 0);
        // The whole text is compared with that path's body, not just its prefix.
        assertEquals(backend("static/tos_ajax", null), text.getText().toString());
        assertTrue(text.getText().toString().startsWith("Terms of use"));
        tos.findViewById(R.id.rl_back).performClick();
        assertTrue(tos.isFinishing());
    }
}
