// Part of the stand-in for the shop's web backend (see Backend): shop categories, product lists and search.
package it.galmeza.cosalindo.backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopApi {

    /** The name of category 0, the shop's root, which is not in the data file. */
    static final String ROOT_NAME = "All products";

    static void register() {
        Backend.prefix("category/api/index/", ShopApi::category);
        Backend.route("search/api/index", r -> Response.json(new JSONObject().put("category",
                new JSONObject().put("products", productRows(matching("products", r.param("key")))))));
        Backend.route("project/api/search", r -> Response.json(idAndName(matching("projects", r.param("search")))));
        Backend.route("pro/api/search", r -> Response.json(idAndName(matching("pros", r.param("search")))));
    }

    /**
     * category/api/index/<id>?page=&pageSize=&ff=&bf=&pr=: the category, its subcategories (on every page; the app
     * reads them on page 1), one page of its products (its own and its subcategories'), narrowed by the feature
     * filters ff (one of the chosen filters of each group), the brand bf and the price range pr, and what the
     * drawers show: the whole category tree and the filters, brands and price ranges of the category's products.
     */
    static Response category(Request r) throws Exception {
        Catalog catalog = Backend.catalog;
        int id = r.rest.matches("[0-9]{1,9}") ? Integer.parseInt(r.rest) : -1;
        JSONObject category = id == 0 ? new JSONObject().put("id", 0).put("name", ROOT_NAME)
                : catalog.item("product_categories", id);
        if (category == null) {
            return Response.text(404, "No such category: " + id);
        }
        JSONObject answer = new JSONObject();
        answer.put("c", new JSONObject().put("id", id).put("name", category.getString("name")));

        JSONArray subCats = new JSONArray();
        JSONArray categories = catalog.list("product_categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            if (c.getInt("parent_id") == id) {
                subCats.put(new JSONObject().put("c", new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))));
            }
        }
        answer.put("subCats", subCats);

        List<JSONObject> inCategory = new ArrayList<>();
        JSONArray products = catalog.list("products");
        for (int i = 0; i < products.length(); i++) {
            if (within(products.getJSONObject(i).getInt("category_id"), id)) {
                inCategory.add(products.getJSONObject(i));
            }
        }

        Set<Integer> chosen = new HashSet<>();
        for (String f : String.valueOf(r.param("ff")).split(",")) {
            if (f.trim().matches("[1-9][0-9]*")) {
                chosen.add(Integer.parseInt(f.trim()));
            }
        }
        JSONObject range = catalog.item("price_ranges", r.intParam("pr"));
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject p : inCategory) {
            if ((r.intParam("bf") == 0 || p.getInt("brand_id") == r.intParam("bf"))
                    && (range == null || inRange(p, range)) && catalog.hasFilters(p, chosen)) {
                shown.add(p);
            }
        }
        int pageSize = r.intParam("pageSize") > 0 ? r.intParam("pageSize") : 20;
        int from = Math.max(r.intParam("page") - 1, 0) * pageSize;
        answer.put("products", productRows(shown.subList(Math.min(from, shown.size()), Math.min(from + pageSize, shown.size()))));

        answer.put("categoryTree", tree(0));

        JSONObject filters = new JSONObject();
        JSONArray groups = catalog.list("filter_groups");
        for (int g = 0; g < groups.length(); g++) {
            JSONObject group = groups.getJSONObject(g);
            for (int f = 0; f < group.getJSONArray("filters").length(); f++) {
                JSONObject filter = group.getJSONArray("filters").getJSONObject(f);
                int count = 0;
                for (JSONObject p : inCategory) {
                    count += contains(p.getJSONArray("filters"), filter.getInt("id")) ? 1 : 0;
                }
                if (count > 0) {
                    filters.put(String.valueOf(filters.length()), new JSONObject()
                            .put("fg", new JSONObject().put("id", group.getInt("id")).put("name", group.getString("name")))
                            .put("f", new JSONObject().put("id", filter.getInt("id")).put("name", filter.getString("name")))
                            .put("0", new JSONObject().put("cnt", count)));
                }
            }
        }
        answer.put("filters", filters);

        JSONObject brands = new JSONObject();
        JSONArray allBrands = catalog.list("brands");
        for (int b = 0; b < allBrands.length(); b++) {
            JSONObject brand = allBrands.getJSONObject(b);
            int count = 0;
            for (JSONObject p : inCategory) {
                count += p.getInt("brand_id") == brand.getInt("id") ? 1 : 0;
            }
            if (count > 0) {
                brands.put(String.valueOf(brands.length()), new JSONObject()
                        .put("b", new JSONObject().put("id", brand.getInt("id")).put("name", brand.getString("name")))
                        .put("0", new JSONObject().put("cnt", count)));
            }
        }
        answer.put("brands", brands);

        JSONArray ranges = new JSONArray();
        JSONArray allRanges = catalog.list("price_ranges");
        for (int i = 0; i < allRanges.length(); i++) {
            JSONObject pr = allRanges.getJSONObject(i);
            int count = 0;
            for (JSONObject p : inCategory) {
                count += inRange(p, pr) ? 1 : 0;
            }
            ranges.put(new JSONObject().put("pr", new JSONObject().put("id", pr.getInt("id"))
                    .put("bas", pr.getString("bas")).put("bit", pr.getString("bit"))).put("cnt", count));
        }
        answer.put("ranges", ranges);
        return Response.json(answer);
    }

    /** Whether category id is the category root or lies under it (root 0 holds all). */
    static boolean within(int id, int root) throws JSONException {
        while (id != 0 && id != root) {
            JSONObject c = Backend.catalog.item("product_categories", id);
            id = c == null ? 0 : c.getInt("parent_id");
        }
        return id == root;
    }

    /** The categories under parentId, each with the count of products in it and below, and its children or null. */
    static JSONArray tree(int parentId) throws JSONException {
        JSONArray nodes = new JSONArray();
        JSONArray categories = Backend.catalog.list("product_categories");
        JSONArray products = Backend.catalog.list("products");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            if (c.getInt("parent_id") != parentId) {
                continue;
            }
            int count = 0;
            for (int p = 0; p < products.length(); p++) {
                count += within(products.getJSONObject(p).getInt("category_id"), c.getInt("id")) ? 1 : 0;
            }
            JSONArray children = tree(c.getInt("id"));
            nodes.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")).put("cnt", count)
                    .put("parent_id", parentId).put("children", children.length() > 0 ? children : JSONObject.NULL));
        }
        return nodes;
    }

    static boolean inRange(JSONObject product, JSONObject range) throws JSONException {
        double price = Double.parseDouble(product.getString("price"));
        return price >= Double.parseDouble(range.getString("bas")) && price < Double.parseDouble(range.getString("bit"));
    }

    static boolean contains(JSONArray ids, int id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    /** Product rows as lists and searches send them: p (with price and old price), pr colour and pd dimension markers. */
    static JSONArray productRows(List<JSONObject> products) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject p : products) {
            rows.put(new JSONObject()
                    .put("p", new JSONObject().put("id", p.getInt("id")).put("name", p.getString("name"))
                            .put("description", p.opt("description")).put("price", p.getString("price"))
                            .put("price_not", p.opt("price_not")).put("category_id", p.getInt("category_id")))
                    .put("pr", new JSONObject().put("id", p.optBoolean("colour") ? (Object) p.getInt("id") : JSONObject.NULL))
                    .put("pd", new JSONObject().put("id", p.optBoolean("dimension") ? (Object) p.getInt("id") : JSONObject.NULL)));
        }
        return rows;
    }

    /** The items of a list whose name holds every word of the term, case aside. */
    static List<JSONObject> matching(String key, String term) throws JSONException {
        String[] words = String.valueOf(term == null ? "" : term).toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<JSONObject> found = new ArrayList<>();
        JSONArray items = Backend.catalog.list(key);
        for (int i = 0; i < items.length(); i++) {
            String name = items.getJSONObject(i).getString("name").toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= name.contains(w);
            }
            if (all) {
                found.add(items.getJSONObject(i));
            }
        }
        return found;
    }

    static JSONArray idAndName(List<JSONObject> items) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject item : items) {
            rows.put(new JSONObject().put("p", new JSONObject().put("id", item.getInt("id")).put("name", item.getString("name"))));
        }
        return rows;
    }
}
