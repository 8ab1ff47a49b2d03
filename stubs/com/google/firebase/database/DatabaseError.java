package com.google.firebase.database;

/** Stand-in for Firebase's DatabaseError: a cancelled read, as an exception. */
public class DatabaseError {
    public DatabaseException toException() {
        return new DatabaseException("Read cancelled");
    }
}
