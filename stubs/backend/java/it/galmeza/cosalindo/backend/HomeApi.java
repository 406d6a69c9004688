// Part of the stand-in for the shop's web backend (see Backend): the home feed, home/api/index and home/api/more.
package it.galmeza.cosalindo.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeApi {

    /** A page of the feed's "rest": this many products and projects, two products then a project. */
    static final int PRODUCTS_PER_PAGE = 4;
    static final int PROJECTS_PER_PAGE = 2;

    static void register() {
        Backend.route("home/api/index", r -> Response.json(feed(0, 0, true)));
        Backend.route("home/api/more", r -> Response.json(feed(r.intParam("d"), r.intParam("j"), false)));
    }

    /**
     * The first page has sliders and top sellers; "more" pages only the rest after the cursors (the last
     * product id and last project id the app has). An empty rest ends the paging.
     */
    static JSONObject feed(int lastProductId, int lastProjectId, boolean first) throws JSONException {
        Catalog catalog = Backend.catalog;
        JSONObject answer = new JSONObject();
        if (first) {
            JSONArray sliders = new JSONArray();
            for (int i = 0; i < catalog.list("sliders").length(); i++) {
                JSONObject slider = catalog.list("sliders").getJSONObject(i);
                sliders.put(new JSONObject().put("s", new JSONObject()
                        .put("id", slider.getInt("id"))
                        .put("mimage", slider.getString("mimage"))
                        .put("api_url", Backend.url(slider.getString("api_url")))));
            }
            answer.put("sliders", sliders);

            JSONArray topsellers = new JSONArray();
            JSONArray ids = catalog.data.getJSONArray("topsellers");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject product = catalog.item("products", ids.getInt(i));
                JSONObject category = catalog.item("product_categories", product.getInt("category_id"));
                topsellers.put(new JSONObject()
                        .put("p", new JSONObject().put("id", product.getInt("id")).put("name", product.getString("name"))
                                .put("price", product.getString("price")))
                        .put("c", new JSONObject().put("id", category.getInt("id")).put("name", category.getString("name"))));
            }
            answer.put("topsellers", topsellers);
        }

        JSONArray products = after(catalog.list("products"), lastProductId, PRODUCTS_PER_PAGE);
        JSONArray projects = after(catalog.list("projects"), lastProjectId, PROJECTS_PER_PAGE);
        JSONArray rest = new JSONArray();
        int p = 0;
        int j = 0;
        while (p < products.length() || j < projects.length()) {
            for (int k = 0; k < 2 && p < products.length(); k++, p++) {
                JSONObject product = products.getJSONObject(p);
                rest.put(new JSONObject()
                        .put("0", new JSONObject().put("type", "prod"))
                        .put("p", new JSONObject()
                                .put("id", product.getInt("id"))
                                .put("name", product.getString("name"))
                                .put("price", product.getString("price"))
                                .put("price_not", product.opt("price_not"))
                                .put("category_id", product.getInt("category_id"))));
            }
            if (j < projects.length()) {
                JSONObject project = projects.getJSONObject(j++);
                JSONObject pro = catalog.item("pros", project.getInt("pro_id"));
                rest.put(new JSONObject()
                        .put("0", new JSONObject().put("type", "proj"))
                        .put("p", new JSONObject().put("id", project.getInt("id")).put("name", project.getString("name")))
                        .put("pr", new JSONObject().put("id", pro.getInt("id")).put("name", pro.getString("name"))));
            }
        }
        answer.put("rest", rest);
        return answer;
    }

    /** Up to count items of the list (in id order) whose id is above lastId. */
    static JSONArray after(JSONArray items, int lastId, int count) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = 0; i < items.length() && page.length() < count; i++) {
            if (items.getJSONObject(i).getInt("id") > lastId) {
                page.put(items.getJSONObject(i));
            }
        }
        return page;
    }
}
