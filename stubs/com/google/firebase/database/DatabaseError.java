// Stand-in for firebase-database's com.google.firebase.database.DatabaseError: a read or write
// that the rules deny (FirebaseDatabase.deny); callbacks get null where Firebase reports success.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
