package com.google.firebase.auth;

/** Stand-in for the result of a Firebase sign-in (see FirebaseAuth); the app reads nothing from it. */
public class AuthResult {
}
