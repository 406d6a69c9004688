// Part of the stand-in for the shop's web backend (see Backend): idea books.
package it.galmeza.cosalindo.backend;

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
                }
            }
            return AccountApi.success();
        });
    }
}
