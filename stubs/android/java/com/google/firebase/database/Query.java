// Stand-in for Firebase Realtime Database: a query on the in-memory tree. Children are ordered by key or by a
// child's value (no value, then false, true, numbers, text, nodes; ties by key), kept between
// startAt and endAt, then cut to the first or last n. Listeners are answered at once (a single-value
// one, while offline, once online).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query implements Cloneable {
    final FirebaseDatabase db;
    final String path;
    private String orderChild = null;
    private Object[] start = null; // {value, key}
    private Object[] end = null;
    private int limit = 0;
    private boolean fromLast = false;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public Query orderByChild(String child) {
        Query query = copy();
        query.orderChild = child;
        return query;
    }

    /**
     * Keeps an earlier orderByChild; Firebase throws when two orderBy calls are combined.
     */
    public Query orderByKey() {
        return copy();
    }

    /**
     * A second startAt or endAt replaces the first here; Firebase throws.
     */
    public Query startAt(String value) {
        Query query = copy();
        query.start = new Object[] {value, null};
        return query;
    }

    public Query endAt(String value) {
        Query query = copy();
        query.end = new Object[] {value, null};
        return query;
    }

    public Query endAt(double value, String key) {
        Query query = copy();
        query.end = new Object[] {value, key};
        return query;
    }

    /**
     * A limit of zero or less means no cut here, and a second limit replaces the first; Firebase
     * throws for both.
     */
    public Query limitToFirst(int limit) {
        Query query = copy();
        query.limit = limit;
        query.fromLast = false;
        return query;
    }

    public Query limitToLast(int limit) {
        Query query = copy();
        query.limit = limit;
        query.fromLast = true;
        return query;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        if (FirebaseDatabase.isInfo(path))
            deliver(listener, value());
        else
            db.whenOnline(listener, () -> deliver(listener, value()), null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Object value = value();
        db.addLasting(this, listener, value);
        // Delivered before this returns, unlike Firebase, which calls listeners later on the main
        // thread.
        deliver(listener, value);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(listener);
    }

    void deliver(ValueEventListener listener, Object value) {
        listener.onDataChange(new DataSnapshot(value));
    }

    @SuppressWarnings("unchecked")
    Object value() {
        Object node = db.read(path);
        if (!(node instanceof Map))
            return node;
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        children.sort((a, b) -> compare(a, orderValue(b), b.getKey()));
        children.removeIf(child -> start != null && compare(child, start[0], (String) start[1]) < 0
                || end != null && compare(child, end[0], (String) end[1]) > 0);
        int size = children.size();
        if (limit > 0 && limit < size)
            children = fromLast ? children.subList(size - limit, size) : children.subList(0, limit);
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children)
            result.put(child.getKey(), child.getValue());
        return result.isEmpty() ? null : result;
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        if (orderChild == null)
            return child.getKey();
        // A child path with slashes is looked up here as one key, while Firebase follows each
        // segment.
        return child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderChild) : null;
    }

    /** child against (value, key) in this query's order; a null key matches every key. */
    private int compare(Map.Entry<String, Object> child, Object value, String key) {
        if (orderChild == null)
            return FirebaseDatabase.KEY_ORDER.compare(child.getKey(), (String) value);
        int byValue = compareValues(orderValue(child), value);
        if (byValue != 0 || key == null)
            return byValue;
        return FirebaseDatabase.KEY_ORDER.compare(child.getKey(), key);
    }

    private static int compareValues(Object a, Object b) {
        int byRank = Integer.compare(rank(a), rank(b));
        if (byRank != 0)
            return byRank;
        if (a instanceof Boolean)
            return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String)
            return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }

    private Query copy() {
        try {
            return (Query) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
