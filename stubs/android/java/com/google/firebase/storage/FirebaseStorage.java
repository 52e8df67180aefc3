// Stand-in for Cloud Storage for Firebase (a server that can't be had here): in-memory objects, each with its
// bytes and metadata, by path. Every call answers at once, so nothing is ever retried.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    final Map<String, byte[]> bytes = new HashMap<>();
    final Map<String, StorageMetadata> metadata = new HashMap<>();

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null)
            instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /**
     * These setters ignore their argument here; Firebase uses it as the retry time limit.
     */
    public void setMaxUploadRetryTimeMillis(long maxTransferRetryMillis) {
    }

    public void setMaxDownloadRetryTimeMillis(long maxTransferRetryMillis) {
    }

    public void setMaxOperationRetryTimeMillis(long maxTransferRetryMillis) {
    }
}
