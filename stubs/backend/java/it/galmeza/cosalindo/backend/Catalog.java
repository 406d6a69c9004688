// Part of the stand-in for the shop's web backend (see Backend): the catalogue read from stubs/backend/data.json.
package it.galmeza.cosalindo.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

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
}
