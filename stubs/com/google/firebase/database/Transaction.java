// Stand-in for firebase-database's com.google.firebase.database.Transaction (see
// DatabaseReference.runTransaction for how the stand-in runs a handler).
package com.google.firebase.database;

public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData);
    }

    /**
     * Unlike the library's Result, which has a public isSuccess(), this one has only
     * package-visible fields.
     */
    public static class Result {
        final boolean success;
        final Object value;

        Result(boolean success, Object value) {
            this.success = success;
            this.value = value;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(true, resultData.value);
    }

    public static Result abort() {
        return new Result(false, null);
    }
}
