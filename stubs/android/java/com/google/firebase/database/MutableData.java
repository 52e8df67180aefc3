// Stand-in for Firebase Realtime Database: the value a transaction works on, and its children.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks getKey, getChildren, hasChildren and the priority methods that the real transaction data
 * offers.
 */
public class MutableData {
    private final Object[] root;
    private final List<String> segments;

    MutableData(Object value) {
        this(new Object[] {value}, new ArrayList<>());
    }

    private MutableData(Object[] root, List<String> segments) {
        this.root = root;
        this.segments = segments;
    }

    public MutableData child(String path) {
        List<String> childSegments = new ArrayList<>(segments);
        childSegments.addAll(FirebaseDatabase.split(path));
        return new MutableData(root, childSegments);
    }

    public Object getValue() {
        return FirebaseDatabase.get(root[0], segments);
    }

    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.as(getValue(), valueType);
    }

    public void setValue(Object value) {
        root[0] = FirebaseDatabase.put(root[0], segments, 0, FirebaseDatabase.normalize(value));
    }
}
