// Stand-in for Firebase Authentication: a credential from another provider.
package com.google.firebase.auth;

public class AuthCredential {
}
