// Stand-in for Firebase Realtime Database: a copy of a location's value, or of a query's children in order.
// As in Firebase, getValue() gives a node as a List when all its keys are integers from 0 up and
// the largest is below twice their count, its missing indices null.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(Object value) {
        // A snapshot made so has no key; Firebase's keeps its location's.
        this(null, value);
    }

    private DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean hasChildren() {
        return value instanceof Map;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
        return children;
    }

    public Object getValue() {
        return exported(value);
    }

    public <T> T getValue(Class<T> valueType) {
        // Null for a value of another kind, and no class mapping; Firebase maps to a class's
        // fields or throws DatabaseException.
        return FirebaseDatabase.as(value, valueType);
    }

    private static Object exported(Object value) {
        if (!(value instanceof Map))
            return value;
        Map<String, Object> map = new LinkedHashMap<>();
        boolean indices = true;
        int largest = -1;
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            map.put((String) child.getKey(), exported(child.getValue()));
            Integer index = FirebaseDatabase.asInt((String) child.getKey());
            if (index == null || index < 0)
                indices = false;
            else
                largest = Math.max(largest, index);
        }
        if (!indices || largest >= 2 * map.size())
            return map;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= largest; i++)
            list.add(map.get(Integer.toString(i)));
        return list;
    }
}
