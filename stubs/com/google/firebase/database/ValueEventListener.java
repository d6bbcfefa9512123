/* Stand-in for Firebase (its server cannot be had here; see README): told of a node's value. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
