// Part of the stand-in for the shop's web backend (see Backend): pros: the list, the pro page and messages to a pro.
package it.galmeza.cosalindo.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ProApi {

    static void register() {
        Backend.route("pro/api/index", ProApi::list);
        Backend.prefix("pro/api/detail/", ProApi::detail);
        Backend.prefix("pro/api/question/", ProApi::question);
    }

    /**
     * A page of pros (page from 1, pageSize of them), narrowed by the pro categories in cf (comma-joined ids, "0" for
     * all; a category takes in its sub-categories) and by city (a city id, "0" for all); with the pro category tree
     * and the cities. "0".following is an int: 1 when the session's user follows the pro.
     */
    static Response list(Request r) throws Exception {
        Set<Integer> categories = new HashSet<>();
        for (String id : (r.param("cf") == null ? "0" : r.param("cf")).split(",")) {
            int cf = Request.toInt(id);
            if (cf != 0) {
                categories.addAll(Backend.catalog.withChildren("pro_categories", Collections.singleton(cf)));
            }
        }
        int city = r.intParam("city");
        int pageSize = r.intParam("pageSize") > 0 ? r.intParam("pageSize") : 15;
        int page = Math.max(r.intParam("page"), 1);
        Set<Integer> followed = followed(r);

        JSONArray all = Backend.catalog.list("pros");
        List<JSONObject> matching = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject pro = all.getJSONObject(i);
            if ((categories.isEmpty() || inAny(pro, categories)) && (city == 0 || pro.getInt("city_id") == city)) {
                matching.add(pro);
            }
        }
        JSONArray pros = new JSONArray();
        for (int i = (page - 1) * pageSize; i < matching.size() && i < page * pageSize; i++) {
            JSONObject pro = matching.get(i);
            List<String> names = new ArrayList<>();
            JSONArray ids = pro.getJSONArray("category_ids");
            for (int k = 0; k < ids.length(); k++) {
                names.add(Backend.catalog.item("pro_categories", ids.getInt(k)).getString("name"));
            }
            pros.put(new JSONObject()
                    .put("p", new JSONObject().put("id", pro.getInt("id")).put("name", pro.getString("name")))
                    .put("0", new JSONObject().put("cats", String.join(", ", names))
                            .put("following", followed.contains(pro.getInt("id")) ? 1 : 0)));
        }

        JSONArray cities = new JSONArray();
        JSONArray cityList = Backend.catalog.list("cities");
        for (int i = 0; i < cityList.length(); i++) {
            JSONObject c = cityList.getJSONObject(i);
            int count = 0;
            for (int k = 0; k < all.length(); k++) {
                if (all.getJSONObject(k).getInt("city_id") == c.getInt("id")) {
                    count++;
                }
            }
            cities.put(new JSONObject().put("c", new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")))
                    .put("0", new JSONObject().put("count", count)));
        }
        return Response.json(new JSONObject().put("pros", pros).put("categoryTree", tree(0)).put("cities", cities));
    }

    /**
     * One pro: its details under pro.p, following as a boolean, its projects, its products (each with "0".collections,
     * the id of the pro's collection holding it, or null) and its collections.
     */
    static Response detail(Request r) throws Exception {
        JSONObject pro = Backend.catalog.item("pros", Request.toInt(r.rest));
        if (pro == null) {
            return Response.text(404, "No such pro.");
        }
        int proId = pro.getInt("id");
        JSONObject p = new JSONObject();
        for (String key : new String[]{"id", "name", "speciality", "description", "address", "phone", "email",
                "website", "social_fb", "social_tw", "social_gp", "social_instagram", "lat", "lng"}) {
            p.put(key, pro.has(key) ? pro.get(key) : JSONObject.NULL);
        }

        JSONArray projects = new JSONArray();
        JSONArray projectList = Backend.catalog.list("projects");
        for (int i = 0; i < projectList.length(); i++) {
            JSONObject project = projectList.getJSONObject(i);
            if (project.getInt("pro_id") == proId) {
                projects.put(new JSONObject().put("Project", new JSONObject().put("id", project.getInt("id"))
                        .put("name", project.getString("name"))
                        .put("description", project.isNull("description") ? "" : project.getString("description"))));
            }
        }

        JSONArray collections = new JSONArray();
        List<JSONObject> own = new ArrayList<>();
        JSONArray collectionList = Backend.catalog.list("collections");
        for (int i = 0; i < collectionList.length(); i++) {
            JSONObject collection = collectionList.getJSONObject(i);
            if (collection.getInt("pro_id") == proId) {
                own.add(collection);
                collections.put(new JSONObject().put("procol", new JSONObject().put("id", collection.getInt("id"))
                        .put("name", collection.getString("name"))));
            }
        }

        JSONArray products = new JSONArray();
        JSONArray productList = Backend.catalog.list("products");
        for (int i = 0; i < productList.length(); i++) {
            JSONObject product = productList.getJSONObject(i);
            if (product.optInt("pro_id") != proId) {
                continue;
            }
            int id = product.getInt("id");
            Object collectionId = JSONObject.NULL;
            for (JSONObject collection : own) {
                JSONArray ids = collection.getJSONArray("product_ids");
                for (int k = 0; k < ids.length() && collectionId == JSONObject.NULL; k++) {
                    if (ids.getInt(k) == id) {
                        collectionId = collection.getInt("id");
                    }
                }
            }
            products.put(new JSONObject()
                    .put("p", new JSONObject().put("id", id).put("name", product.getString("name"))
                            .put("description", product.getString("description"))
                            .put("price", product.getString("price"))
                            .put("price_not", product.isNull("price_not") ? JSONObject.NULL : product.get("price_not")))
                    .put("pr", new JSONObject().put("id", product.optBoolean("colour") ? (Object) id : JSONObject.NULL))
                    .put("pd", new JSONObject().put("id", product.optBoolean("dimension") ? (Object) id : JSONObject.NULL))
                    .put("0", new JSONObject().put("collections", collectionId)));
        }

        return Response.json(new JSONObject()
                .put("pro", new JSONObject().put("p", p))
                .put("following", followed(r).contains(proId))
                .put("projects", projects)
                .put("products", products)
                .put("collections", collections));
    }

    /** pro/api/question/{proId}[/{userId}]: stores a message (name, email, message) to a pro. */
    static Response question(Request r) throws Exception {
        String[] parts = r.rest.split("/");
        JSONObject pro = Backend.catalog.item("pros", Request.toInt(parts[0]));
        String name = r.param("name");
        String email = r.param("email");
        String message = r.param("message");
        if (pro == null || name == null || name.isEmpty() || email == null || email.isEmpty()
                || message == null || message.isEmpty()) {
            return Response.json(new JSONObject().put("status", "error"));
        }
        JSONObject question = new JSONObject().put("pro_id", pro.getInt("id"))
                .put("name", name).put("email", email).put("message", message);
        Store.User user = Backend.store.user(parts.length > 1 ? parts[1] : String.valueOf(r.param("user_id")));
        if (user != null) {
            question.put("user_id", user.id);
        }
        synchronized (Backend.store) {
            Backend.store.questions.add(question);
        }
        return Response.json(new JSONObject().put("status", "ok"));
    }

    /** The pro ids the request's user follows (none when logged out). */
    static Set<Integer> followed(Request r) {
        Store.User user = Backend.store.user(r);
        synchronized (Backend.store) {
            return user == null ? new HashSet<Integer>() : new HashSet<>(Backend.store.setOf(Backend.store.follows, user));
        }
    }

    /** The pro categories under parent, as the pro category drawer reads them; null when there are none. */
    static JSONArray tree(int parent) throws JSONException {
        JSONArray nodes = new JSONArray();
        JSONArray list = Backend.catalog.list("pro_categories");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            if (c.getInt("parent_id") == parent) {
                int cnt = 0;
                Set<Integer> subtree = Backend.catalog.withChildren("pro_categories", Collections.singleton(c.getInt("id")));
                JSONArray pros = Backend.catalog.list("pros");
                for (int k = 0; k < pros.length(); k++) {
                    if (inAny(pros.getJSONObject(k), subtree)) {
                        cnt++;
                    }
                }
                JSONArray children = tree(c.getInt("id"));
                nodes.put(new JSONObject()
                        .put("c", new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
                                .put("parent_id", parent))
                        .put("0", new JSONObject().put("cnt", cnt))
                        .put("sub_categories", children == null ? JSONObject.NULL : children));
            }
        }
        return nodes.length() == 0 && parent != 0 ? null : nodes;
    }

    static boolean inAny(JSONObject pro, Set<Integer> categories) throws JSONException {
        JSONArray ids = pro.getJSONArray("category_ids");
        for (int k = 0; k < ids.length(); k++) {
            if (categories.contains(ids.getInt(k))) {
                return true;
            }
        }
        return false;
    }
}
