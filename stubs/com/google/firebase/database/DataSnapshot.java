// Stand-in for Firebase Realtime Database's data snapshot (a server: replaced in memory here).
package com.google.firebase.database;

/** The value at a path when it was read. */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value: a map, a string, a number, a boolean, or null. */
    public Object getValue() {
        return value;
    }

    /** The value as an object of that class, or null when there is none. */
    public <T> T getValue(Class<T> type) {
        return value == null ? null : FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), type);
    }
}
