// Stand-in for Firebase Realtime Database's value listener (a server: replaced in memory here).
package com.google.firebase.database;

public interface ValueEventListener {
    /** The value at the listened path, now and after each change. */
    void onDataChange(DataSnapshot snapshot);

    /** The read was cancelled. */
    void onCancelled();
}
