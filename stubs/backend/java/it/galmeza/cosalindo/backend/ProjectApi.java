// Part of the stand-in for the shop's web backend (see Backend): Inspire projects, project detail, blogs and link resolution.
package it.galmeza.cosalindo.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProjectApi {

    /** At most this many related projects (same category) on a project's page. */
    static final int RELATED = 6;

    static void register() {
        Backend.route("project/api/index", ProjectApi::projects);
        Backend.prefix("project/api/detail/", ProjectApi::project);
        Backend.route("blog/api/index", ProjectApi::blogs);
        Backend.prefix("blog/detail/", ProjectApi::blogPage);
        Backend.route("api/helper/slugtoapicallurl", ProjectApi::slugToApiUrl);
    }

    /** Comma-joined ids ("3,7"); "0", empty or absent means none. */
    static Set<Integer> ids(Request r, String name) {
        Set<Integer> ids = new HashSet<>();
        String value = r.param(name);
        if (value != null) {
            for (String id : value.split(",")) {
                try {
                    if (Integer.parseInt(id.trim()) != 0) {
                        ids.add(Integer.parseInt(id.trim()));
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return ids;
    }

    /** Projects matching the chosen categories (with their children), filters and pros; an empty choice matches all. */
    static List<JSONObject> matching(Set<Integer> cf, Set<Integer> ff, Set<Integer> pro) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray projects = Backend.catalog.list("projects");
        for (int i = 0; i < projects.length(); i++) {
            JSONObject p = projects.getJSONObject(i);
            if ((cf.isEmpty() || cf.contains(p.getInt("category_id"))) && Backend.catalog.hasFilters(p, ff)
                    && (pro.isEmpty() || pro.contains(p.getInt("pro_id")))) {
                found.add(p);
            }
        }
        return found;
    }

    /**
     * project/api/index?cf=&ff=&pro=&pageSize=&page= : a page of the matching projects, with the category tree, the
     * filters and the pros of the drawers; each count is of the projects that match the other two choices.
     */
    static Response projects(Request r) throws Exception {
        Set<Integer> cf = Backend.catalog.withChildren("project_categories", ids(r, "cf"));
        Set<Integer> ff = ids(r, "ff");
        Set<Integer> pro = ids(r, "pro");
        int pageSize = r.intParam("pageSize") > 0 ? r.intParam("pageSize") : 15;
        int page = Math.max(1, r.intParam("page"));

        List<JSONObject> found = matching(cf, ff, pro);
        JSONArray projects = new JSONArray();
        for (int i = (page - 1) * pageSize; i < found.size() && i < page * pageSize; i++) {
            JSONObject p = found.get(i);
            projects.put(new JSONObject()
                    .put("p", new JSONObject().put("id", p.getInt("id")).put("name", p.getString("name")))
                    .put("pp", new JSONObject().put("position", 1))
                    .put("0", new JSONObject().put("cats",
                            Backend.catalog.item("project_categories", p.getInt("category_id")).getString("name"))));
        }

        List<JSONObject> forCategories = matching(new HashSet<Integer>(), ff, pro);
        List<JSONObject> forFilters = matching(cf, new HashSet<Integer>(), pro);
        List<JSONObject> forPros = matching(cf, ff, new HashSet<Integer>());

        JSONObject filters = new JSONObject();
        JSONArray groups = Backend.catalog.list("filter_groups");
        List<JSONObject> all = matching(new HashSet<Integer>(), new HashSet<Integer>(), new HashSet<Integer>());
        for (int g = 0; g < groups.length(); g++) {
            JSONObject group = groups.getJSONObject(g);
            JSONArray list = group.getJSONArray("filters");
            for (int f = 0; f < list.length(); f++) {
                int id = list.getJSONObject(f).getInt("id");
                if (count(all, "filters", id) > 0) {
                    filters.put(String.valueOf(filters.length()), new JSONObject()
                            .put("fg", new JSONObject().put("id", group.getInt("id")).put("name", group.getString("name")))
                            .put("f", new JSONObject().put("id", id).put("name", list.getJSONObject(f).getString("name")))
                            .put("0", new JSONObject().put("cnt", count(forFilters, "filters", id))));
                }
            }
        }

        JSONObject proFilters = new JSONObject();
        JSONArray pros = Backend.catalog.list("pros");
        for (int i = 0; i < pros.length(); i++) {
            int id = pros.getJSONObject(i).getInt("id");
            if (count(all, "pro_id", id) > 0) {
                proFilters.put(String.valueOf(proFilters.length()), new JSONObject()
                        .put("pros", new JSONObject().put("id", id).put("name", pros.getJSONObject(i).getString("name")))
                        .put("0", new JSONObject().put("cnt", count(forPros, "pro_id", id))));
            }
        }

        return Response.json(new JSONObject()
                .put("projects", projects)
                .put("categoryTree", tree(0, forCategories))
                .put("filters", filters)
                .put("pro_filters", proFilters));
    }

    /** How many of the projects have that value under key (an id, or one of an array of ids). */
    static int count(List<JSONObject> projects, String key, int id) throws JSONException {
        int n = 0;
        for (JSONObject p : projects) {
            if (p.opt(key) instanceof JSONArray ? Catalog.intSet(p.getJSONArray(key)).contains(id) : p.optInt(key) == id) {
                n++;
            }
        }
        return n;
    }

    /** The project categories under parent as the drawer's nodes; leaves have "children": null. */
    static JSONArray tree(int parent, List<JSONObject> projects) throws JSONException {
        JSONArray nodes = new JSONArray();
        JSONArray list = Backend.catalog.list("project_categories");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            if (c.getInt("parent_id") == parent) {
                JSONArray children = tree(c.getInt("id"), projects);
                int cnt = 0;
                Set<Integer> below = Backend.catalog.withChildren("project_categories", Collections.singleton(c.getInt("id")));
                for (JSONObject p : projects) {
                    if (below.contains(p.getInt("category_id"))) {
                        cnt++;
                    }
                }
                nodes.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")).put("cnt", cnt)
                        .put("parent_id", parent).put("children", children.length() > 0 ? children : JSONObject.NULL));
            }
        }
        return nodes;
    }

    /** project/api/detail/<id> : the project, its pro, its photos and projects of the same category. */
    static Response project(Request r) throws Exception {
        JSONObject p = null;
        try {
            p = Backend.catalog.item("projects", Integer.parseInt(r.rest));
        } catch (NumberFormatException ignored) {
        }
        if (p == null) {
            return Response.text(404, "No such project: " + r.rest);
        }
        JSONObject pro = Backend.catalog.item("pros", p.getInt("pro_id"));
        JSONArray photos = new JSONArray();
        for (int i = 1; i <= p.getInt("photos"); i++) {
            photos.put(new JSONObject().put("ProjectPhoto", new JSONObject().put("position", i)));
        }
        JSONArray relateds = new JSONArray();
        JSONArray projects = Backend.catalog.list("projects");
        for (int i = 0; i < projects.length() && relateds.length() < RELATED; i++) {
            JSONObject other = projects.getJSONObject(i);
            if (other.getInt("category_id") == p.getInt("category_id") && other.getInt("id") != p.getInt("id")) {
                relateds.put(new JSONObject().put("p", new JSONObject().put("id", other.getInt("id"))));
            }
        }
        return Response.json(new JSONObject()
                .put("project", new JSONObject().put("p", new JSONObject().put("id", p.getInt("id"))
                        .put("name", p.getString("name")).put("description", p.opt("description"))))
                .put("pro", new JSONObject().put("p", new JSONObject().put("id", pro.getInt("id"))
                        .put("name", pro.getString("name")).put("speciality", pro.getString("speciality"))))
                .put("photos", photos)
                .put("relateds", relateds));
    }

    /** blog/api/index?pageSize=&page= : {"blogs":{"1":...,"2":...}}, an empty object past the end. */
    static Response blogs(Request r) throws Exception {
        int pageSize = r.intParam("pageSize") > 0 ? r.intParam("pageSize") : 15;
        int page = Math.max(1, r.intParam("page"));
        JSONArray list = Backend.catalog.list("blogs");
        JSONObject blogs = new JSONObject();
        for (int i = (page - 1) * pageSize; i < list.length() && i < page * pageSize; i++) {
            JSONObject b = list.getJSONObject(i);
            blogs.put(String.valueOf(blogs.length() + 1), new JSONObject()
                    .put("b", new JSONObject().put("id", b.getInt("id")).put("title", b.getString("title"))
                            .put("description", b.opt("summary")))
                    .put("bi", new JSONObject().put("filename", Backend.url("cdn/blog/" + b.getInt("id") + "/0/0/1"))));
        }
        return Response.json(new JSONObject().put("blogs", blogs));
    }

    /** blog/detail/<id> : the blog's page; its links are site paths ("/project/202") the app resolves. */
    static Response blogPage(Request r) throws Exception {
        JSONObject b = null;
        try {
            b = Backend.catalog.item("blogs", Integer.parseInt(r.rest));
        } catch (NumberFormatException ignored) {
        }
        if (b == null) {
            return Response.text(404, "No such blog: " + r.rest);
        }
        return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + b.getString("title")
                + "</title></head><body><img src=\"/cdn/blog/" + b.getInt("id") + "/640/360/1\" alt=\"\">"
                + b.getString("body") + "</body></html>");
    }

    /**
     * api/helper/slugtoapicallurl, form url=<a site link> : {"data":{"url":<the API URL of its screen>}}, or
     * {"data":null} when the link names no known product, project, pro or category.
     */
    static Response slugToApiUrl(Request r) throws Exception {
        String url = r.param("url") == null ? "" : r.param("url");
        String path = url.replaceFirst("^[a-z]+://[^/]*", "").replaceFirst("[?#].*$", "").replaceAll("^/+|/+$", "");
        String[] s = path.split("/");
        String api = null;
        if (s.length == 2 && s[1].matches("\\d+")) {
            int id = Integer.parseInt(s[1]);
            if (s[0].equals("product") && Backend.catalog.item("products", id) != null) {
                api = "product/api/index/" + id + "?pass=API_PASS_PLACEHOLDER";
            } else if (s[0].equals("project") && Backend.catalog.item("projects", id) != null) {
                api = "project/api/detail/" + id + "?pass=YOUR_API_PASS";
            } else if (s[0].equals("pro") && Backend.catalog.item("pros", id) != null) {
                api = "pro/api/detail/" + id + "?pass=API_PASS_PLACEHOLDER";
            } else if (s[0].equals("category") && Backend.catalog.item("product_categories", id) != null) {
                api = "category/api/index/" + id + "?page=1&pageSize=20&pass=YOUR_API_PASS&ff=0";
            }
        }
        return Response.json(new JSONObject().put("data",
                api == null ? JSONObject.NULL : new JSONObject().put("url", Backend.url(api))));
    }
}
