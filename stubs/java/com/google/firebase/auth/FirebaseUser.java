package com.google.firebase.auth;

/** Stand-in for Firebase Auth's signed-in user (see FirebaseAuth); the app reads nothing from it. */
public class FirebaseUser {
}
