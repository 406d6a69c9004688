// Part of the stand-in for the shop's web backend (see Backend): what users create, kept in memory.
package it.galmeza.cosalindo.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
        public boolean wantsNews;

        User(int id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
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
