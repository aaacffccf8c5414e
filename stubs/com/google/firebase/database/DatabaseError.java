// Stand-in for firebase-database's com.google.firebase.database.DatabaseError. The in-memory
// database never fails, so callbacks get null where Firebase reports success.
package com.google.firebase.database;

public class DatabaseError {
}
