package com.google.firebase.auth;

/** Stand-in for a Firebase credential (see FirebaseAuth): the Google ID token it carries. */
public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
