/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: one
 * in-memory JSON tree per process, addressed by '/'-separated paths. Nothing is sent anywhere.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    JsonElement root = new JsonObject();

    /**
     * Needs no initialized app here; the client throws without one.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
