// Stand-in for Firebase Realtime Database: a location in the in-memory tree (see FirebaseDatabase). Writes
// are applied at once (while offline, once online) and their completion listeners called with no error.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, path + "/" + pathString);
    }

    public DatabaseReference push() {
        return child(db.pushKey());
    }

    public String getKey() {
        List<String> segments = FirebaseDatabase.split(path);
        return segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }

    public void setValue(Object value) {
        db.whenOnline(null, () -> db.write(path, value), () -> {});
    }

    public void setValue(Object value, CompletionListener listener) {
        db.whenOnline(listener, () -> {
            db.write(path, value);
            listener.onComplete(null, this);
        }, () -> listener.onComplete(DatabaseError.writeCanceled(), this));
    }

    /** Each key, which may be a slash path, is set below this location; other children stay. */
    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        db.whenOnline(listener, () -> {
            for (Map.Entry<String, Object> entry : update.entrySet())
                db.write(path + "/" + entry.getKey(), entry.getValue());
            listener.onComplete(null, this);
        }, () -> listener.onComplete(DatabaseError.writeCanceled(), this));
    }

    public void removeValue() {
        setValue(null);
    }

    public void runTransaction(Transaction.Handler handler) {
        MutableData data = new MutableData(db.read(path));
        Transaction.Result result;
        try {
            // The handler runs once, synchronously; Firebase may run it several times and
            // completes on the main thread.
            result = handler.doTransaction(data);
        } catch (RuntimeException e) {
            handler.onComplete(DatabaseError.fromException(e), false, null);
            return;
        }
        db.write(path, result.data.getValue());
        handler.onComplete(null, true, new DataSnapshot(db.read(path)));
    }
}
