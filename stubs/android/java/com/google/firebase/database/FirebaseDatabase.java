// Stand-in for Firebase Realtime Database (a server that can't be had here): a small working in-memory JSON
// tree. Nodes are maps in Firebase's key order, leaves are String, Long, Double or Boolean; an
// empty node is no node. Every write is applied at once and lasting listeners are told of each
// change. The store is local, so .info/connected is true and .info/serverTimeOffset is 0, until a
// test's own call (goOffline) cuts it off: .info/connected turns false, and single-value reads and
// writes wait for goOnline. purgeOutstandingWrites drops the waiting writes, each completion
// listener told WRITE_CANCELED.
package com.google.firebase.database;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    /** Keys that read as 32-bit integers come first, in number order, then the others as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private static FirebaseDatabase instance;

    private Object root = null;
    /**
     * Connected from the start, where Firebase reports false until it reaches its server.
     */
    private final Object info = normalize(Map.of("connected", true, "serverTimeOffset", 0));
    private final List<Object[]> lastingListeners = new ArrayList<>(); // {query, listener, last value}
    private final List<Object[]> waiting = new ArrayList<>(); // {owner, work, cancel or null}, while offline
    private boolean online = true;
    private long lastPushTime = 0;
    private int pushCount = 0;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    public void goOffline() {
        setOnline(false);
    }

    public void goOnline() {
        setOnline(true);
    }

    @SuppressWarnings("unchecked")
    private void setOnline(boolean online) {
        List<Object[]> resumed = new ArrayList<>();
        synchronized (this) {
            this.online = online;
            ((Map<String, Object>) info).put("connected", online);
            if (online) {
                resumed.addAll(waiting);
                waiting.clear();
            }
        }
        tellLasting();
        for (Object[] entry : resumed)
            ((Runnable) entry[1]).run();
    }

    /** Runs work now, or keeps it for goOnline while offline; cancel (a write's) runs if purged first. */
    void whenOnline(Object owner, Runnable work, Runnable cancel) {
        synchronized (this) {
            // Offline, work is held back entirely, so a waiting write shows in no read or listener
            // until goOnline; Firebase applies it to its local cache at once and only sends it
            // later.
            if (!online) {
                waiting.add(new Object[] {owner, work, cancel});
                return;
            }
        }
        work.run();
    }

    public void purgeOutstandingWrites() {
        List<Object[]> purged = new ArrayList<>();
        synchronized (this) {
            for (Object[] entry : waiting)
                if (entry[2] != null)
                    purged.add(entry);
            waiting.removeAll(purged);
        }
        Log.d("FirebaseDatabase", "purgeOutstandingWrites: " + purged.size() + " waiting write(s)");
        for (Object[] entry : purged)
            ((Runnable) entry[2]).run();
    }

    synchronized Object read(String path) {
        List<String> segments = split(path);
        boolean isInfo = isInfo(path);
        return get(isInfo ? info : root, isInfo ? segments.subList(1, segments.size()) : segments);
    }

    static boolean isInfo(String path) {
        List<String> segments = split(path);
        return !segments.isEmpty() && segments.get(0).equals(".info");
    }

    void write(String path, Object value) {
        synchronized (this) {
            root = put(root, split(path), 0, normalize(value));
        }
        // Listeners are told on the writing thread before write returns; Firebase raises its
        // events on the main thread.
        tellLasting();
    }

    private void tellLasting() {
        List<Object[]> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(lastingListeners);
        }
        for (Object[] lasting : listeners) {
            Object now = ((Query) lasting[0]).value();
            if (!Objects.equals(now, lasting[2])) {
                lasting[2] = now;
                ((Query) lasting[0]).deliver((ValueEventListener) lasting[1], now);
            }
        }
    }

    synchronized void addLasting(Query query, ValueEventListener listener, Object value) {
        lastingListeners.add(new Object[] {query, listener, value});
    }

    synchronized void removeListener(ValueEventListener listener) {
        lastingListeners.removeIf(lasting -> lasting[1] == listener);
        waiting.removeIf(entry -> entry[0] == listener);
    }

    /** A new key in time order: the time in ms, then a count within that ms. */
    synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        // Keys here are '-' and 19 digits; Firebase's push IDs are 20 characters, a time prefix
        // then random ones.
        return String.format("-%013d%06d", now, pushCount);
    }

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>(Arrays.asList(path.split("/")));
        segments.removeIf(String::isEmpty);
        return segments;
    }

    /** A copy of the node at segments below node, or null. */
    static Object get(Object node, List<String> segments) {
        for (String segment : segments)
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        return normalize(node);
    }

    /** node with value (already normalized) put at segments from index i on; null when it ends empty. */
    @SuppressWarnings("unchecked")
    static Object put(Object node, List<String> segments, int i, Object value) {
        if (i == segments.size())
            return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>(KEY_ORDER);
        Object child = put(map.get(segments.get(i)), segments, i + 1, value);
        if (child == null)
            map.remove(segments.get(i));
        else
            map.put(segments.get(i), child);
        return map.isEmpty() ? null : map;
    }

    /** A deep copy in the tree's own form: Long and Double numbers, lists as index-keyed nodes. */
    static Object normalize(Object value) {
        if (value instanceof List) {
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++)
                map.put(Integer.toString(i), list.get(i));
            value = map;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null)
                    map.put(entry.getKey().toString(), child);
            }
            return map.isEmpty() ? null : map;
        }
        // A whole Double such as 2.0 stays Double here, where Firebase reads it back as Long 2.
        if (value instanceof Float || value instanceof Double)
            return ((Number) value).doubleValue();
        if (value instanceof Number)
            return ((Number) value).longValue();
        return value;
    }

    /** value read as type: numbers as Integer, Long or Double; null where it is of another kind. */
    static <T> T as(Object value, Class<T> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Integer.class) return type.cast(number.intValue());
            if (type == Long.class) return type.cast(number.longValue());
            if (type == Double.class) return type.cast(number.doubleValue());
        }
        return type.isInstance(value) ? type.cast(value) : null;
    }

    static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})"))
            return null;
        long number = Long.parseLong(key);
        return number == (int) number ? (int) number : null;
    }
}
