// Stand-in for Firebase Authentication: a Google credential (which FirebaseAuth refuses: no Google sign-in here).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Both tokens are ignored.
        return new AuthCredential();
    }
}
