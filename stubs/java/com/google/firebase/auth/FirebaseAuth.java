package com.google.firebase.auth;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Auth, a sign-in service that can't be had here: only the members the
 * sign-in screen calls. A credential that carries a Google ID token signs in; one without fails.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** Answers a completed Task: a success when the credential carries a Google ID token, else a failure. */
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        if (credential.idToken == null) {
            return Tasks.forException(new IllegalArgumentException("The credential carries no Google ID token"));
        }
        currentUser = new FirebaseUser();
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
        return Tasks.forResult(new AuthResult());
    }
}
