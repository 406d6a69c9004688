// Part of the stand-in for the shop's web backend (see Backend): the account's likes and follows, personal info,
// password, the lists of likes and follows, and addresses with their city and district pickers.
package it.galmeza.cosalindo.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class AccountApi {

    static void register() {
        Backend.route("account/like", r -> like(r, true));
        Backend.route("account/unlike", r -> like(r, false));
        Backend.route("account/follow", r -> follow(r, true));
        Backend.route("account/unfollow", r -> follow(r, false));
        Backend.route("account/profile/json", AccountApi::profile);
        Backend.route("account/api/change_password", AccountApi::changePassword);
        Backend.route("account/api/likes", AccountApi::likes);
        Backend.route("account/api/following", AccountApi::following);
        Backend.prefix("account/api/addresses_list/", AccountApi::addresses);
        Backend.prefix("account/api/address_delete/", AccountApi::deleteAddress);
        Backend.route("account/api/address_add", r -> saveAddress(r, false));
        Backend.route("account/api/address_update", r -> saveAddress(r, true));
        Backend.route("account/api/cities", r -> Response.json(idsAndNames(Backend.catalog.list("cities"))));
        Backend.prefix("account/api/districts/", r -> {
            JSONObject city = Backend.catalog.item("cities", Request.toInt(r.rest));
            return Response.json(city == null ? new JSONArray() : idsAndNames(city.getJSONArray("districts")));
        });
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

    /** GET: the user's personal info; POST: saves the fields the form sends (the e-mail is not among them). */
    static Response profile(Request r) throws Exception {
        Store.User user = Backend.store.user(r);
        if (user == null) {
            return error("Please log in.");
        }
        synchronized (Backend.store) {
            if (r.method.equals("POST")) {
                user.firstname = r.param("firstname");
                user.lastname = r.param("lastname");
                user.birthday = r.param("birthday");
                user.gender = r.param("gender");
                user.phone = r.param("phone");
                return success();
            }
            // The app posts the phone field back as the mask read it, so the phone is always a string.
            return Response.json(new JSONObject().put("User", new JSONObject()
                    .put("email", user.email)
                    .put("firstname", orNull(user.firstname))
                    .put("lastname", orNull(user.lastname))
                    .put("birthday", orNull(user.birthday))
                    .put("gender", orNull(user.gender))
                    .put("phone", user.phone == null ? "" : user.phone)));
        }
    }

    static Object orNull(Object value) {
        return value == null ? JSONObject.NULL : value;
    }

    static Response changePassword(Request r) throws Exception {
        Store.User user = Backend.store.user(r);
        if (user == null) {
            return error("Please log in.");
        }
        String newPassword = r.param("new_password");
        synchronized (Backend.store) {
            if (user.password == null || !user.password.equals(r.param("password"))) {
                return error("The current password is wrong.");
            }
            if (newPassword == null || newPassword.isEmpty()) {
                return error("Please enter a new password.");
            }
            if (!newPassword.equals(r.param("new_password_2"))) {
                return error("The new passwords do not match.");
            }
            user.password = newPassword;
        }
        return success();
    }

    /** The liked products and projects of the session's user, each wrapped in an array of its own. */
    static Response likes(Request r) throws Exception {
        Store.User user = Backend.store.sessionUser(r);
        if (user == null) {
            return Response.text(403, "Please log in.");
        }
        JSONObject answer = new JSONObject().put("product", new JSONArray()).put("project", new JSONArray());
        synchronized (Backend.store) {
            for (String like : Backend.store.setOf(Backend.store.likes, user)) {
                String type = like.substring(0, like.indexOf(':'));
                int id = Request.toInt(like.substring(like.indexOf(':') + 1));
                JSONObject item = answer.has(type) ? Backend.catalog.item(type + "s", id) : null;
                if (item != null) {
                    answer.getJSONArray(type).put(new JSONArray().put(
                            new JSONObject().put("item_id", id).put("pname", item.get("name"))));
                }
            }
        }
        return Response.json(answer);
    }

    /** The pros the user follows, with the names of their categories. */
    static Response following(Request r) throws Exception {
        Store.User user = Backend.store.user(r);
        if (user == null) {
            return error("Please log in.");
        }
        JSONArray answer = new JSONArray();
        synchronized (Backend.store) {
            for (int id : Backend.store.setOf(Backend.store.follows, user)) {
                JSONObject pro = Backend.catalog.item("pros", id);
                StringBuilder cats = new StringBuilder();
                JSONArray catIds = pro.getJSONArray("category_ids");
                for (int i = 0; i < catIds.length(); i++) {
                    cats.append(i > 0 ? ", " : "").append(Backend.catalog.item("pro_categories", catIds.getInt(i)).getString("name"));
                }
                answer.put(new JSONObject().put("p", new JSONObject().put("id", id).put("name", pro.get("name")))
                        .put("0", new JSONObject().put("cats", cats.toString())));
            }
        }
        return Response.json(answer);
    }

    static Response addresses(Request r) throws Exception {
        Store.User user = Backend.store.user(r);
        if (user == null) {
            return Response.json(new JSONObject().put("status", new JSONObject().put("status", "error")));
        }
        JSONArray list = new JSONArray();
        synchronized (Backend.store) {
            for (JSONObject address : Backend.store.listOf(Backend.store.addresses, user)) {
                list.put(address);
            }
        }
        return Response.json(new JSONObject().put("status", new JSONObject().put("status", "success")).put("address", list));
    }

    /** The user's address with that address_id, or null. */
    static JSONObject address(Store.User user, String addressId) throws Exception {
        for (JSONObject address : Backend.store.listOf(Backend.store.addresses, user)) {
            if (String.valueOf(address.getInt("address_id")).equals(addressId)) {
                return address;
            }
        }
        return null;
    }

    static Response deleteAddress(Request r) throws Exception {
        Store.User user = Backend.store.user(r);
        if (user == null) {
            return error("Please log in.");
        }
        synchronized (Backend.store) {
            JSONObject address = address(user, r.param("address_id"));
            if (address == null) {
                return error("No such address.");
            }
            Backend.store.listOf(Backend.store.addresses, user).remove(address);
        }
        return success();
    }

    /**
     * Adds an address, or replaces the fields of the one named by address_id. A company address (address_type 1)
     * keeps its company fields and a null nationality number; an individual one the reverse.
     */
    static Response saveAddress(Request r, boolean update) throws Exception {
        Store.User user = Backend.store.user(r);
        if (user == null) {
            return error("Please log in.");
        }
        JSONObject city = Backend.catalog.item("cities", r.intParam("city_id"));
        boolean districtOfCity = false;
        for (int i = 0; city != null && i < city.getJSONArray("districts").length(); i++) {
            districtOfCity |= city.getJSONArray("districts").getJSONObject(i).getInt("id") == r.intParam("district_id");
        }
        if (!districtOfCity) {
            return error("Please choose a city and a district.");
        }
        boolean company = "1".equals(r.param("address_type"));
        synchronized (Backend.store) {
            List<JSONObject> list = Backend.store.listOf(Backend.store.addresses, user);
            JSONObject address;
            if (update) {
                address = address(user, r.param("address_id"));
                if (address == null) {
                    return error("No such address.");
                }
            } else {
                address = new JSONObject().put("address_id", Backend.store.nextAddressId++);
                list.add(address);
            }
            for (String key : new String[]{"alias", "firstname", "lastname", "email", "phone", "gsm_phone_number", "address"}) {
                address.put(key, orNull(r.param(key)));
            }
            address.put("city_id", r.intParam("city_id")).put("district_id", r.intParam("district_id"))
                    .put("address_type", company ? 1 : 0)
                    .put("nationality_number", company ? JSONObject.NULL : orNull(r.param("nationality_number")));
            for (String key : new String[]{"company_name", "tax_office", "tax_no"}) {
                address.put(key, company ? orNull(r.param(key)) : JSONObject.NULL);
            }
        }
        return success();
    }

    /** [{"id":I,"name":S}, ...] of a catalogue list. */
    static JSONArray idsAndNames(JSONArray items) throws Exception {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            answer.put(new JSONObject().put("id", item.getInt("id")).put("name", item.getString("name")));
        }
        return answer;
    }
}
