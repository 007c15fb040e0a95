/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the node read at a
 * path, null where nothing is stored.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public <T> T getValue(Class<T> valueType) {
        // Maps with Gson, not the client's bean mapper.
        return node == null ? null : new Gson().fromJson(node, valueType);
    }
}
