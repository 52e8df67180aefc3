// Stand-in for Cloud Storage for Firebase: an object's path. A call on a missing object fails with
// ERROR_OBJECT_NOT_FOUND; getBytes fails on an object larger than its limit.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path + "/" + pathString);
    }

    public UploadTask putBytes(byte[] bytes, StorageMetadata metadata) {
        storage.bytes.put(path, bytes.clone());
        // With null metadata, getMetadata then fails as not found, though Firebase gives metadata
        // for every stored object.
        storage.metadata.put(path, metadata);
        return new UploadTask(new UploadTask.TaskSnapshot(), null);
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes = storage.bytes.get(path);
        if (bytes == null)
            return new Task<>(null, notFound());
        if (bytes.length > maxDownloadSizeBytes)
            return new Task<>(null, new StorageException(StorageException.ERROR_UNKNOWN, "the maximum allowed buffer size was exceeded"));
        return new Task<>(bytes.clone(), null);
    }

    public Task<StorageMetadata> getMetadata() {
        StorageMetadata metadata = storage.metadata.get(path);
        return new Task<>(metadata, metadata == null ? notFound() : null);
    }

    public Task<StorageMetadata> updateMetadata(StorageMetadata metadata) {
        if (!storage.metadata.containsKey(path))
            return new Task<>(null, notFound());
        // Replaces all metadata here; Firebase changes only the fields set on the given metadata.
        storage.metadata.put(path, metadata);
        return new Task<>(metadata, null);
    }

    public Task<Void> delete() {
        boolean found = storage.bytes.remove(path) != null;
        storage.metadata.remove(path);
        return new Task<>(null, found ? null : notFound());
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location " + path);
    }
}
