package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Stand-in for Firebase Authentication (a sign-in service, not served here): a plain local
 * sign-in that takes any password with a well-formed email and gives a user whose uid comes from
 * the email.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!email.matches("[^@\\s]+@[^@\\s]+")) return new Task<AuthResult>(false);
        String uid = UUID.nameUUIDFromBytes(email.trim().toLowerCase().getBytes()).toString().replace("-", "");
        currentUser = new FirebaseUser(uid);
        return new Task<AuthResult>(true);
    }
}
