// Stand-in for the Facebook Android SDK 4.x class com.facebook.GraphRequest. The /me request answers, on the
// main looper, {"id":"fb-<email>","name":<local part>,"email":<email>} for the token's account, plus
// first_name (the local part) when the "fields" parameter asks for it.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the /me answer from the token string when executeAsync is called, with no network call,
 * and posts it to the main looper; unlike the Graph API, email is always included, even when
 * fields does not ask for it.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = me();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    private JSONObject me() {
        String email = accessToken.getToken().substring("fb-".length());
        String localPart = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        JSONObject me = new JSONObject();
        try {
            me.put("id", accessToken.getToken());
            me.put("name", localPart);
            me.put("email", email);
            String fields = parameters.getString("fields", "");
            for (String field : fields.split(",")) {
                if (field.trim().equals("first_name")) me.put("first_name", localPart);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return me;
    }
}
