/*
 * Stores the login state in a private SharedPreferences file named CosalindoPref, and does every
 * write through one editor created in the constructor. The two createLoginSession overloads store
 * either email and password or a Facebook token, and set the other kind to null. So the getters
 * return null for the kind of login that was not used. Each write ends with a synchronous commit.
 */
package it.galmeza.cosalindo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context _context;

    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;

    private static final String PREF_NAME = "CosalindoPref";

    /**
     * Both logins set this and Logout resets it, but no getter in this class reads it.
     */
    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_ID = "Id";

    public static final String USER_EMAIL = "Email";

    public static final String USER_PASS = "Pass";

    public static final String FACEBOOK_TOKEN = "FacebookToken";

    public static final String KEEP_ME_LOGGED_IN = "KeepMeLoggedIn";

    public static final String SESSION = "Session";

    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // This one editor is shared by all methods, so any edits made through it go out with the
        // next commit.
        editor = pref.edit();

    }

    public void createLoginSession(String Id, String email, String pass, String session, Boolean keepMeLoggedIn){
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_ID, Id);
        editor.putString(USER_EMAIL, email);
        editor.putString(USER_PASS, pass);
        editor.putString(SESSION, session);
        editor.putBoolean(KEEP_ME_LOGGED_IN, keepMeLoggedIn);
        editor.putString(FACEBOOK_TOKEN, null);
        editor.commit();
    }

    /**
     * The trailing facebookLogin boolean only gives this overload a different signature; its value
     * is not read.
     */
    public void createLoginSession(String Id, String token, String session, Boolean keepMeLoggedIn, boolean facebookLogin) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_ID, Id);
        editor.putString(FACEBOOK_TOKEN, token);
        editor.putString(SESSION, session);
        editor.putBoolean(KEEP_ME_LOGGED_IN, keepMeLoggedIn);
        editor.putString(USER_EMAIL, null);
        editor.putString(USER_PASS, null);
        editor.commit();
    }

    public String getId(){
        // Like the other string getters, this returns null when the key is absent or was last
        // written as null.
        return pref.getString(KEY_ID, null);
    }

    public String getEmail(){
        return pref.getString(USER_EMAIL, null);
    }

    public String getPassword(){
        return pref.getString(USER_PASS, null);
    }

    public String getFacebookToken(){
        return pref.getString(FACEBOOK_TOKEN, null);
    }

    public String getSession(){
        return pref.getString(SESSION, null);
    }

    /**
     * Returns false if the value was never stored.
     */
    public Boolean KeepMeLoggedIn(){
        return pref.getBoolean(KEEP_ME_LOGGED_IN, false);
    }

    public void Logout(){
        // On commit, clear() runs first and removes every key, then the puts are applied. A null
        // string works the same as removing the key, so every getter falls back to its default.
        editor.clear();
        editor.putBoolean(IS_LOGIN, false);
        editor.putBoolean(KEEP_ME_LOGGED_IN, false);
        editor.putString(KEY_ID, null);
        editor.putString(FACEBOOK_TOKEN, null);
        editor.putString(SESSION, null);
        editor.putString(USER_EMAIL, null);
        editor.putString(USER_PASS, null);
        editor.commit();
    }
}
