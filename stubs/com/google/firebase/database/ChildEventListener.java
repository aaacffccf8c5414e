// Stand-in for firebase-database's com.google.firebase.database.ChildEventListener. The stand-in
// calls onChildAdded, onChildChanged and onChildRemoved (previousChildName is the key before the
// child in query order, null for the first).
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot dataSnapshot, String previousChildName);

    void onChildChanged(DataSnapshot dataSnapshot, String previousChildName);

    void onChildRemoved(DataSnapshot dataSnapshot);

    void onChildMoved(DataSnapshot dataSnapshot, String previousChildName);

    void onCancelled(DatabaseError databaseError);
}
