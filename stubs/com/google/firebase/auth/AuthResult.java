package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's AuthResult. */
public class AuthResult {
}
