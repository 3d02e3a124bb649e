// Stand-in for Firebase Realtime Database's reference (a server: replaced in memory here).
package com.google.firebase.database;

/** A path in the database. */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The child at a relative path ("a/b" goes two levels down). */
    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** This same reference. */
    public DatabaseReference getRef() {
        return this;
    }

    /** The root of the database. */
    public DatabaseReference getRoot() {
        return database.getReference();
    }

    /** Writes the value here, replacing what was there; objects are stored by their fields. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** Listens to the value here: it is delivered now and after each change. */
    public void addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
    }

    /** Stops the listener, wherever it listens. */
    public void removeEventListener(ValueEventListener listener) {
        database.stop(listener);
    }
}
