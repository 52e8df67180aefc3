// Stand-in for Firebase Realtime Database: a transaction runs once on the current value; a handler that throws
// ends it with an error.
package com.google.firebase.database;

public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);
        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }
    }

    /**
     * Firebase also has Transaction.abort(); only success is here.
     */
    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }
}
