// Part of the stand-in for the shop's web backend (see Backend): the catalogue read from stubs/backend/data.json.
package it.galmeza.cosalindo.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Catalog {

    final JSONObject data;

    Catalog(Path file) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /** A top-level list of the data file: "products", "projects", "pros", "blogs", ... */
    JSONArray list(String key) throws JSONException {
        return data.getJSONArray(key);
    }

    /** The item of that list with that id, or null. */
    JSONObject item(String key, int id) throws JSONException {
        JSONArray items = list(key);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("id") == id) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** The categories given and all categories below them, in a category list such as "pro_categories". */
    Set<Integer> withChildren(String categoriesKey, Set<Integer> categories) throws JSONException {
        Set<Integer> all = new HashSet<>(categories);
        JSONArray list = list(categoriesKey);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                if (all.contains(c.getInt("parent_id")) && all.add(c.getInt("id"))) {
                    grew = true;
                }
            }
        }
        return all;
    }

    /**
     * True when the item (a product or a project) has, of each filter group with chosen filters, at least one of
     * them: any one within a group, every group.
     */
    boolean hasFilters(JSONObject item, Set<Integer> chosen) throws JSONException {
        Set<Integer> own = intSet(item.optJSONArray("filters"));
        JSONArray groups = list("filter_groups");
        for (int g = 0; g < groups.length(); g++) {
            boolean asked = false;
            boolean has = false;
            JSONArray filters = groups.getJSONObject(g).getJSONArray("filters");
            for (int f = 0; f < filters.length(); f++) {
                int id = filters.getJSONObject(f).getInt("id");
                asked |= chosen.contains(id);
                has |= chosen.contains(id) && own.contains(id);
            }
            if (asked && !has) {
                return false;
            }
        }
        return true;
    }

    static Set<Integer> intSet(JSONArray array) throws JSONException {
        Set<Integer> set = new HashSet<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            set.add(array.getInt(i));
        }
        return set;
    }
}
