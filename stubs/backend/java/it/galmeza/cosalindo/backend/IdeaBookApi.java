// Part of the stand-in for the shop's web backend (see Backend): idea books.
package it.galmeza.cosalindo.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class IdeaBookApi {

    static void register() {
        Backend.route("account/addIdea", r -> {
            Store.User user = Backend.store.user(r);
            String name = r.param("name") == null ? "" : r.param("name").trim();
            if (user == null) {
                return AccountApi.error("Please log in.");
            }
            if (name.isEmpty()) {
                return AccountApi.error("Please name the idea book.");
            }
            synchronized (Backend.store) {
                Store.IdeaBook book = Backend.store.ideaBook(user, name);
                String item = r.param("type") + ":" + r.intParam("item_id");
                if (!book.items.contains(item)) {
                    book.items.add(item);
                    book.saved.put(item, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                }
            }
            return AccountApi.success();
        });
        // The user's books, or with ideabookId the items of one book.
        Backend.route("account/api/ideas", r -> {
            Store.User user = Backend.store.user(r);
            if (user == null) {
                return AccountApi.error("Please log in.");
            }
            synchronized (Backend.store) {
                if (r.param("ideabookId") == null) {
                    JSONArray books = new JSONArray();
                    for (Store.IdeaBook book : Backend.store.listOf(Backend.store.ideaBooks, user)) {
                        books.put(new JSONObject().put("ui",
                                new JSONObject().put("id", String.valueOf(book.id)).put("name", book.name)));
                    }
                    return Response.json(new JSONObject().put("ideabooks", books));
                }
                Store.IdeaBook book = book(user, r.param("ideabookId"));
                if (book == null) {
                    return AccountApi.error("No such idea book.");
                }
                JSONArray ideas = new JSONArray();
                for (String item : book.items) {
                    String type = item.substring(0, item.indexOf(':'));
                    int id = Integer.parseInt(item.substring(item.indexOf(':') + 1));
                    JSONObject data = Backend.catalog.item(type + "s", id);
                    if (data == null) {
                        continue;
                    }
                    JSONObject idea = new JSONObject().put("i", new JSONObject().put("item_id", id)
                            .put("item_type", type).put("create_date", book.saved.get(item)));
                    if (type.equals("product")) {
                        idea.put("p", new JSONObject().put("name", data.getString("name"))
                                .put("price", data.get("price"))
                                .put("price_not", data.has("price_not") ? data.get("price_not") : JSONObject.NULL));
                    } else {
                        idea.put("pj", new JSONObject().put("name", data.getString("name")));
                    }
                    ideas.put(idea);
                }
                return Response.json(new JSONObject().put("ideas", ideas));
            }
        });
        Backend.route("account/api/idea-edit", r -> {
            Store.User user = Backend.store.user(r);
            String name = r.param("ideaName") == null ? "" : r.param("ideaName").trim();
            synchronized (Backend.store) {
                Store.IdeaBook book = user == null ? null : book(user, r.param("ideaId"));
                if (book == null) {
                    return AccountApi.error("No such idea book.");
                }
                if (name.isEmpty()) {
                    return AccountApi.error("Please name the idea book.");
                }
                book.name = name;
            }
            return AccountApi.success();
        });
        Backend.route("account/api/idea-delete", r -> {
            Store.User user = Backend.store.user(r);
            synchronized (Backend.store) {
                Store.IdeaBook book = user == null ? null : book(user, r.param("ideaId"));
                if (book == null) {
                    return AccountApi.error("No such idea book.");
                }
                Backend.store.listOf(Backend.store.ideaBooks, user).remove(book);
            }
            return AccountApi.success();
        });
    }

    /** The user's book with that id (as the app sends it), or null. */
    static Store.IdeaBook book(Store.User user, String id) {
        List<Store.IdeaBook> books = Backend.store.listOf(Backend.store.ideaBooks, user);
        for (Store.IdeaBook book : books) {
            if (String.valueOf(book.id).equals(id == null ? null : id.trim())) {
                return book;
            }
        }
        return null;
    }
}
