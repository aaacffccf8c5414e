// Stand-in for firebase-database's com.google.firebase.database.DatabaseException: the failure of a
// write's Task.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
