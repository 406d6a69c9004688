/*
 * Walks the profile menu from the home screen. After a login, the home login button opens
 * ProfileActivity. Each menu row is tapped in turn and must start its matching screen with
 * whoCalls "HomeSel". rows and screens are parallel arrays, so their order must stay aligned.
 * Logging out finishes the menu, clears the static login flag and the session id, and the same
 * home button then opens LoginActivity.
 */
package it.galmeza.cosalindo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.LoginActivity;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.profile.address.MyAddressActivity;
import it.galmeza.cosalindo.profile.ideabook.IdeaBookActivity;
import it.galmeza.cosalindo.profile.orders.MyOrdersActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.util.SessionManager;

public class ProfileActivityTest extends AppTestSupport {

    @Test
    public void menuRowsOpenTheirScreensAndLogoutSendsTheHeaderBackToLogin() throws Exception {
        // Uses the package's launch intent, so the home screen starts as it would from the
        // launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
        // The login happens after home is set up, and the button tap still goes to the profile
        // rather than the login screen.
        logIn("menu@example.com");
        home.findViewById(R.id.loginButton).performClick();
        Intent opened = nextStarted(home);
        assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());

        ProfileActivity menu = Robolectric.buildActivity(ProfileActivity.class, opened).setup().get();
        int[] rows = {R.id.ll_my_orders, R.id.ll_my_followers, R.id.ll_my_likes, R.id.ll_my_idea_books,
                R.id.ll_my_address, R.id.ll_profile_info, R.id.ll_change_password};
        Class<?>[] screens = {MyOrdersActivity.class, MyFollowsActivity.class, MyLikesActivity.class,
                IdeaBookActivity.class, MyAddressActivity.class, ProfileInfoActivity.class, ChangePasswordActivity.class};
        // rows[i] pairs with screens[i], so a new row needs its screen at the same index.
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            waitFor(() -> true);
            Intent row = nextStarted(menu);
            assertEquals(screens[i].getName(), row.getComponent().getClassName());
            assertEquals("HomeSel", row.getStringExtra("whoCalls"));
        }

        menu.findViewById(R.id.ll_logout).performClick();
        waitFor(() -> true); // lets ButterKnife's shared click debounce re-arm
        assertTrue(menu.isFinishing());
        assertFalse(StaticFunctions.isLoggedIn);
        // A new SessionManager over the menu's context finds no id, so logout cleared the saved
        // session and not only the flag.
        assertNull(new SessionManager(menu).getId());
        home.findViewById(R.id.loginButton).performClick();
        // The same home button now leads to the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }
}
