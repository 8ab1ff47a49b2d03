package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database (not served, and its server can't be had here): an
 * in-memory tree of maps, kept for the life of the process. Objects are stored as maps of their
 * fields; listeners hear, on the main thread as with Firebase, what is there and then each change.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final Map<String, Object> root = new LinkedHashMap<>();
    final List<Object[]> childListeners = new ArrayList<>();
    final List<Object[]> valueListeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    int pushes;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    Object get(String path) {
        Object node = root;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return node;
    }

    /** Runs the event on the main thread, unless its listener was removed before then. */
    void deliver(List<Object[]> listeners, Object[] entry, Runnable event) {
        main.post(() -> {
            if (listeners.contains(entry)) event.run();
        });
    }

    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        String[] parts = path.split("/");
        for (Object[] entry : childListeners) {
            String at = (String) entry[0];
            if (!path.startsWith(at + "/")) continue;
            String key = path.substring(at.length() + 1).split("/")[0];
            boolean added = get(at + "/" + key) == null;
            String previous = previousKey((Map<String, Object>) get(at), key);
            deliver(childListeners, entry, () -> {
                ChildEventListener listener = (ChildEventListener) entry[1];
                DataSnapshot child = new DataSnapshot(new DatabaseReference(this, at + "/" + key));
                if (added) listener.onChildAdded(child, previous);
                else listener.onChildChanged(child, previous);
            });
        }
        Map<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) node.put(parts[i], next = new LinkedHashMap<String, Object>());
            node = (Map<String, Object>) next;
        }
        node.put(parts[parts.length - 1], toData(value));
        for (Object[] entry : valueListeners) {
            String at = (String) entry[0];
            if (!path.equals(at) && !path.startsWith(at + "/")) continue;
            deliver(valueListeners, entry, () ->
                    ((ValueEventListener) entry[1]).onDataChange(new DataSnapshot(new DatabaseReference(this, at))));
        }
    }

    static String previousKey(Map<String, Object> node, String key) {
        String previous = null;
        if (node != null) {
            for (String k : node.keySet()) {
                if (k.equals(key)) break;
                previous = k;
            }
        }
        return previous;
    }

    /** Strings, numbers and booleans are kept as they are, other objects as maps of their fields. */
    static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        try {
            for (Field field : value.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                Object fieldValue = toData(field.get(value));
                if (fieldValue != null) data.put(field.getName(), fieldValue);
            }
        } catch (IllegalAccessException e) {
            throw new DatabaseException(e.toString());
        }
        return data;
    }
}
