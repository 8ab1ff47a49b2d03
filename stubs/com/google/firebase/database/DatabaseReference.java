package com.google.firebase.database;

/** Stand-in for Firebase's DatabaseReference: a path in the in-memory FirebaseDatabase. */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    /** A new child whose key sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(String.format("-K%010d%08d", System.currentTimeMillis() / 1000, ++database.pushes));
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
