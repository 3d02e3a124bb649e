// Stand-in for Firebase Realtime Database's reference (a server: replaced in memory here).
package com.google.firebase.database;

/** A path in the database. */
public class c {
    private final FirebaseDatabase database;
    private final String path;

    c(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The child at a relative path ("a/b" goes two levels down). */
    public c a(String child) {
        return new c(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** This same reference. */
    public c a() {
        return this;
    }

    /** The root of the database. */
    public c b() {
        return database.b();
    }

    /** Writes the value here, replacing what was there; objects are stored by their fields. */
    public void a(Object value) {
        database.write(path, value);
    }

    /** Listens to the value here: it is delivered now and after each change. */
    public void a(l listener) {
        database.listen(path, listener);
    }

    /** Stops the listener, wherever it listens. */
    public void b(l listener) {
        database.stop(listener);
    }
}
