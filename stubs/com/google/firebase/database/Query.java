package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for Firebase's Query: listens at one path of the in-memory FirebaseDatabase. */
public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Object[] entry = {path, listener};
        database.childListeners.add(entry);
        Object node = database.get(path);
        if (node instanceof Map) {
            String previous = null;
            // Existing children are reported in the order they were first written, where Firebase
            // reports them in key order.
            for (Object key : new ArrayList<>(((Map<?, ?>) node).keySet())) {
                DataSnapshot child = new DataSnapshot(getRef().child((String) key));
                String before = previous;
                database.deliver(database.childListeners, entry, () -> listener.onChildAdded(child, before));
                previous = (String) key;
            }
        }
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Object[] entry = {path, listener};
        database.valueListeners.add(entry);
        database.deliver(database.valueListeners, entry, () -> listener.onDataChange(new DataSnapshot(getRef())));
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        remove(database.childListeners, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        remove(database.valueListeners, listener);
    }

    private void remove(List<Object[]> listeners, Object listener) {
        listeners.removeIf(entry -> entry[0].equals(path) && entry[1] == listener);
    }
}
