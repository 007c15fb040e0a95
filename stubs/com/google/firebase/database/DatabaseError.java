/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase). The in-memory tree
 * never fails a read, so nothing here reports one.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
