// Part of the stand-in for the shop's web backend (see Backend): sign-up, log-in, forgotten password, the customer
// id, Facebook log-in and the terms text.
package it.galmeza.cosalindo.backend;

import org.json.JSONObject;

class AuthApi {

    static void register() {
        Backend.route("auth/login", r -> {
            Store.User user = Backend.store.userByEmail(r.param("email"));
            if (user == null || !r.param("password").equals(user.password)) {
                return Response.text("E-mail address or password is wrong.");
            }
            return Response.text("OK").withSession(Backend.store.newSession(user));
        });
        Backend.route("auth/forgot_password", r -> Backend.store.userByEmail(r.param("email")) != null
                ? Response.text("OK") : Response.text("No account uses this e-mail address."));
        Backend.route("auth/register", r -> {
            synchronized (Backend.store) {
                if (Backend.store.userByEmail(r.param("email")) != null) {
                    return Response.text("This e-mail address is already registered.");
                }
                Store.User user = Backend.store.addUser(r.param("email"), r.param("password"));
                user.firstname = r.param("name");
                user.lastname = r.param("surname");
                user.birthday = r.param("birthday");
                user.gender = r.param("gender");
                user.phone = r.param("phone");
                user.referral = r.param("referral");
                user.wantsNews = "1".equals(r.param("wants_news"));
                return Response.text("OK").withSession(Backend.store.newSession(user));
            }
        });
        Backend.route("auth/getCustomerId", r -> {
            Store.User user = Backend.store.userByEmail(r.param("email"));
            if (user == null || !r.param("password").equals(user.password)) {
                return Response.json(new JSONObject().put("code", "1").put("message", "E-mail address or password is wrong."));
            }
            // A re-login at start (remember me) gets a session too: My likes and My orders read it.
            return Response.json(userAnswer(user, null)).withSession(Backend.store.newSession(user));
        });
        Backend.route("auth/api/facebook", r -> {
            // The Facebook stand-in's token is "fb-" + the e-mail of the account signed in on the device.
            String token = r.param("accessToken");
            if (token == null || !token.startsWith("fb-") || token.length() < 4) {
                return Response.json(new JSONObject().put("code", "1"));
            }
            String email = token.substring(3);
            Store.User user;
            synchronized (Backend.store) {
                user = Backend.store.userByEmail(email);
                if (user == null) {
                    user = Backend.store.addUser(email, null);
                    user.firstname = email.substring(0, Math.max(0, email.indexOf('@')));
                    user.wantsNews = "1".equals(r.param("want_news"));
                }
            }
            String sid = Backend.store.newSession(user);
            return Response.json(userAnswer(user, sid)).withSession(sid);
        });
        Backend.route("static/tos_ajax", r -> Response.html(Backend.catalog.data.getString("tos")));
    }

    static JSONObject userAnswer(Store.User user, String session) throws Exception {
        JSONObject answer = new JSONObject().put("code", "0")
                .put("data", new JSONObject().put("User", new JSONObject().put("id", String.valueOf(user.id))));
        if (session != null) {
            answer.put("session", session);
        }
        return answer;
    }
}
