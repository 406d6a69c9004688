// Part of the stand-in for the shop's web backend (see Backend): what users create, kept in memory.
package it.galmeza.cosalindo.backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    public static class User {
        public final int id;
        public String email;
        public String password;
        public String firstname;
        public String lastname;
        public String birthday;
        public String gender;
        public String phone;
        public String referral;
        public boolean wantsNews;

        User(int id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
        }
    }

    public static class IdeaBook {
        public final int id;
        public String name;
        /** Saved items as "type:id", e.g. "product:101". */
        public final List<String> items = new ArrayList<>();
        /** When each item was saved, by "type:id": "yyyy-MM-dd HH:mm:ss". */
        public final Map<String, String> saved = new HashMap<>();

        IdeaBook(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Order {
        public final int id;
        public final int userId;
        /** The basket rows as sent; each has at least product id, quantity and price. */
        public final List<JSONObject> items = new ArrayList<>();
        public double total;
        public String state;
        public String date;
        public JSONObject shipping;
        public JSONObject billing;

        public Order(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    /** Per user id: liked items as "type:id". */
    public final Map<Integer, Set<String>> likes = new HashMap<>();
    /** Per user id: followed pro ids. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    public final Map<Integer, List<IdeaBook>> ideaBooks = new HashMap<>();
    public final Map<Integer, List<JSONObject>> addresses = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    /** Questions about products and messages to pros, as sent. */
    public final List<JSONObject> questions = new ArrayList<>();
    int nextIdeaBookId = 1;
    int nextOrderId = 5001;
    int nextAddressId = 1;
    final Map<String, User> sessions = new LinkedHashMap<>();
    int nextUserId = 1001;

    public synchronized User addUser(String email, String password) {
        User user = new User(nextUserId++, email, password);
        users.put(user.id, user);
        return user;
    }

    /** The user with that e-mail (case ignored), or null. */
    public synchronized User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /** The user named by a user_id / userId value as the app sends it (may be "null"), or null. */
    public synchronized User user(String id) {
        try {
            return users.get(Integer.valueOf(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** The user a request names by user_id (or userId), else the user of its session, or null. */
    synchronized User user(Request request) {
        String id = request.param("user_id") != null ? request.param("user_id") : request.param("userId");
        User user = id != null ? user(id) : null;
        return user != null ? user : sessionUser(request);
    }

    synchronized <T> Set<T> setOf(Map<Integer, Set<T>> map, User user) {
        Set<T> set = map.get(user.id);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(user.id, set);
        }
        return set;
    }

    synchronized <T> List<T> listOf(Map<Integer, List<T>> map, User user) {
        List<T> list = map.get(user.id);
        if (list == null) {
            list = new ArrayList<>();
            map.put(user.id, list);
        }
        return list;
    }

    /** The user's idea book of that name (case ignored), made if new. */
    public synchronized IdeaBook ideaBook(User user, String name) {
        for (IdeaBook book : listOf(ideaBooks, user)) {
            if (book.name.equalsIgnoreCase(name)) {
                return book;
            }
        }
        IdeaBook book = new IdeaBook(nextIdeaBookId++, name);
        listOf(ideaBooks, user).add(book);
        return book;
    }

    /** Opens a session for the user and returns its id, the value of the "sid" cookie. */
    public synchronized String newSession(User user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user);
        return sid;
    }

    /**
     * The user of the newest session among the request's "sid" cookies, or null. A request can carry an old
     * session too (the app sends its own cookie copy besides the JVM's cookie handler).
     */
    synchronized User sessionUser(Request request) {
        List<String> sids = request.cookies("sid");
        User user = null;
        for (Map.Entry<String, User> session : sessions.entrySet()) {
            if (sids.contains(session.getKey())) {
                user = session.getValue();
            }
        }
        return user;
    }
}
