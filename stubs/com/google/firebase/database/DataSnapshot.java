package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.Map;

/** Stand-in for Firebase's DataSnapshot: the value at one path when it was taken. */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref) {
        this.ref = ref;
        this.value = ref.database.get(ref.path);
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** Fills a new object of the class, made with its no-argument constructor, field by field. */
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) return type.cast(value);
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Field field = type.getDeclaredField((String) entry.getKey());
                field.setAccessible(true);
                field.set(object, entry.getValue());
            }
            return object;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new DatabaseException("Can't convert " + ref.path + " to " + type.getName() + ": " + e);
        }
    }
}
