// Stand-in for Cloud Storage for Firebase: an object's metadata (its content disposition).
package com.google.firebase.storage;

public class StorageMetadata {
    private String contentDisposition;

    public String getContentDisposition() {
        return contentDisposition;
    }

    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        public Builder setContentDisposition(String contentDisposition) {
            metadata.contentDisposition = contentDisposition;
            return this;
        }

        public StorageMetadata build() {
            return metadata;
        }
    }
}
