// Stand-in for Firebase Realtime Database: an error, from a transaction handler that threw or a write
// purged while offline.
package com.google.firebase.database;

public class DatabaseError {
    public static final int USER_CODE_EXCEPTION = -11;
    public static final int WRITE_CANCELED = -25;

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(USER_CODE_EXCEPTION, "User code threw: " + e);
    }

    static DatabaseError writeCanceled() {
        return new DatabaseError(WRITE_CANCELED, "purged before the server took it");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public RuntimeException toException() {
        // A plain RuntimeException, not Firebase's DatabaseException.
        return new RuntimeException(message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
