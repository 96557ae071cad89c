/*
 * Part of the replacement API server (see Backend): the state it keeps in memory.
 */
package backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

    /** An account of the app. */
    public static final class User {
        public final int id;
        public String mobile;
        public String token;

        User(int id) {
            this.id = id;
        }
    }

    /** SMS codes by "event:mobile". */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> byToken = new ConcurrentHashMap<>();
    /** Uploaded files by the path they are served under. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    /** The last SMS code sent to a mobile for an event, or null. */
    public String code(String mobile, String event) {
        return codes.get(event + ":" + mobile);
    }
}
