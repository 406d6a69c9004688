/*
 * Installs a java.net CookieManager as the default cookie handler so connections that rely on it
 * share cookies, then publishes the instance and starts Fabric reporting unless testMode is set.
 */
package it.galmeza.cosalindo;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import java.net.CookieHandler;
import java.net.CookieManager;

public class CApplication extends Application {

    private static CApplication mInstance;

    public boolean testMode = false;
    public boolean prodMode = true;

    public CookieManager cookieManager;

    @Override
    public void onCreate() {
        super.onCreate();
        cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);

        mInstance = this;

        if (!testMode) {
            Fabric.with(this, new Crashlytics(), new Answers());
        }
    }

    /**
     * Returns null until onCreate runs, and GeneralUrl reads it during its class initialization.
     */
    public static synchronized CApplication getInstance() {
        return mInstance;
    }
}
