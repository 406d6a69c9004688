// Part of the stand-in for the shop's web backend (see Backend): the account's likes and follows.
package it.galmeza.cosalindo.backend;

import org.json.JSONObject;

class AccountApi {

    static void register() {
        Backend.route("account/like", r -> like(r, true));
        Backend.route("account/unlike", r -> like(r, false));
        Backend.route("account/follow", r -> follow(r, true));
        Backend.route("account/unfollow", r -> follow(r, false));
    }

    static Response error(String message) throws Exception {
        return Response.json(new JSONObject().put("status", "error").put("message", message));
    }

    static Response success() throws Exception {
        return Response.json(new JSONObject().put("status", "success"));
    }

    static Response like(Request r, boolean like) throws Exception {
        Store.User user = Backend.store.user(r);
        if (user == null) {
            return error("Please log in.");
        }
        String item = r.param("type") + ":" + r.intParam("item_id");
        synchronized (Backend.store) {
            if (like) {
                Backend.store.setOf(Backend.store.likes, user).add(item);
            } else {
                Backend.store.setOf(Backend.store.likes, user).remove(item);
            }
        }
        return success();
    }

    static Response follow(Request r, boolean follow) throws Exception {
        Store.User user = Backend.store.user(r);
        if (user == null) {
            return error("Please log in.");
        }
        if (Backend.catalog.item("pros", r.intParam("pro_id")) == null) {
            return error("No such pro.");
        }
        synchronized (Backend.store) {
            if (follow) {
                Backend.store.setOf(Backend.store.follows, user).add(r.intParam("pro_id"));
            } else {
                Backend.store.setOf(Backend.store.follows, user).remove(r.intParam("pro_id"));
            }
        }
        return success();
    }
}
