package it.galmeza.cosalindo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;

/**
 * Shared set-up of the app's Robolectric tests: the backend replacement runs once per JVM and GeneralUrl points at it;
 * the app's static login and basket state starts empty in every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void resetAppState() {
        StaticFunctions.isLoggedIn = false;
        StaticFunctions.userId = null;
        StaticFunctions.listViewData.clear();
        StaticFunctions.shoppingBasketItemCount = 0;
    }

    /** Runs what the test left posted, e.g. ButterKnife's re-enabling of clicks (its flag is static). */
    @After
    public void runPostedWork() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in through the app's own login screen as a user registered on the backend replacement (made if new, with
     * password "secret1"), and waits until the app knows the user's id.
     */
    public static Store.User logIn(String email) throws Exception {
        Store.User user = Backend.store().userByEmail(email);
        if (user == null) {
            user = Backend.store().addUser(email, "secret1");
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mail)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(user.password);
        login.findViewById(R.id.btn_login).performClick();
        String id = String.valueOf(user.id);
        waitFor(() -> login.isFinishing() && id.equals(StaticFunctions.userId));
        return user;
    }

    /** How often the backend replacement got this request ("METHOD path"); image loads add to the log on their own threads. */
    public static long requestsOf(String request) {
        synchronized (Backend.requests()) {
            return Backend.requests().stream().filter(request::equals).count();
        }
    }

    /** Runs the main looper until the condition holds; network answers arrive on real threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met within 15 s");
            }
            Thread.sleep(10);
        }
    }

    /** The activity the app started last from the given one. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** All texts shown under a view, joined by newlines. */
    public static String textOf(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Asks the backend replacement directly (GET when form is null, else a form POST), as a check of what it holds. */
    public static String backend(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(GeneralUrl.COSALINDO_URL + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
