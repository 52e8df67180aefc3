// Stand-in for the game's native library: the native* methods of AppFirebase (see NativeCalls).
package com.ralledor.s1945ii_gg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each method here only records its call and does not run the game's native code, so nothing the
 * game does in reply happens under this stub.
 */
@Implements(AppFirebase.class)
public class ShadowAppFirebase {
    @Implementation
    protected static void nativeFirebaseWriteSuccess(int funcNum) {
        NativeCalls.record("nativeFirebaseWriteSuccess", funcNum);
    }

    @Implementation
    protected static void nativeFirebaseWriteFailed(int funcNum, int errorCode) {
        NativeCalls.record("nativeFirebaseWriteFailed", funcNum, errorCode);
    }

    @Implementation
    protected static void nativeFirebaseReadValue(String jsonValue, int funcNum, long arg) {
        NativeCalls.record("nativeFirebaseReadValue", jsonValue, funcNum, arg);
    }

    @Implementation
    protected static void nativeFirebaseReadFailed(int funcNum, long arg) {
        NativeCalls.record("nativeFirebaseReadFailed", funcNum, arg);
    }

    @Implementation
    protected static void nativeFirebaseReadTime(double estimatedServerTimeMs) {
        // The double is printed with Java's default formatting, so a time of 1700000000000.0 ms
        // appears as 1.7E12.
        NativeCalls.record("nativeFirebaseReadTime", estimatedServerTimeMs);
    }

    @Implementation
    protected static void nativeFirebaseAuthError(int reason) {
        NativeCalls.record("nativeFirebaseAuthError", reason);
    }

    @Implementation
    protected static void nativeFirebaseCreateUser() {
        NativeCalls.record("nativeFirebaseCreateUser");
    }

    @Implementation
    protected static void nativeFirebaseWrongPassword(String email, String password) {
        NativeCalls.record("nativeFirebaseWrongPassword", email, password);
    }

    @Implementation
    protected static void nativeFirebaseAfterSignIn() {
        NativeCalls.record("nativeFirebaseAfterSignIn");
    }

    @Implementation
    protected static void nativeFirebaseAfterSignOut() {
        NativeCalls.record("nativeFirebaseAfterSignOut");
    }

    @Implementation
    protected static void nativeFirebaseEditorSignIn() {
        NativeCalls.record("nativeFirebaseEditorSignIn");
    }

    @Implementation
    protected static void nativeFirebaseEditorFailed(String toastText) {
        NativeCalls.record("nativeFirebaseEditorFailed", toastText);
    }

    @Implementation
    protected static void nativeFirebaseEditorReadString(String jsonValue, int funcNum) {
        NativeCalls.record("nativeFirebaseEditorReadString", jsonValue, funcNum);
    }

    @Implementation
    protected static void nativeFirebaseUploadStorageSuccess(int funcNum) {
        NativeCalls.record("nativeFirebaseUploadStorageSuccess", funcNum);
    }

    @Implementation
    protected static void nativeFirebaseUploadStorageFailed(int funcNum, boolean alreadySaved) {
        NativeCalls.record("nativeFirebaseUploadStorageFailed", funcNum, alreadySaved);
    }

    @Implementation
    protected static void nativeFirebaseDnloadStorageSuccess(String dir, String strData, int funcNum) {
        NativeCalls.record("nativeFirebaseDnloadStorageSuccess", dir, strData, funcNum);
    }

    @Implementation
    protected static void nativeFirebaseDnloadStorageFailed(int funcNum, boolean emptyData) {
        NativeCalls.record("nativeFirebaseDnloadStorageFailed", funcNum, emptyData);
    }
}
