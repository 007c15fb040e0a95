/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path into the
 * in-memory tree. setValue stores the object's fields as JSON; a single-value listener gets the
 * node stored at the path, on the main looper.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /**
     * Returns nothing here, where the client returns a Task that completes when the write does.
     */
    public void setValue(Object value) {
        JsonElement tree = new Gson().toJsonTree(value);
        synchronized (database) {
            String[] keys = keys();
            if (keys.length == 0) {
                database.root = tree;
                return;
            }
            if (!database.root.isJsonObject()) {
                database.root = new JsonObject();
            }
            JsonObject parent = database.root.getAsJsonObject();
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = parent.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(keys[i], next);
                }
                parent = next.getAsJsonObject();
            }
            parent.add(keys[keys.length - 1], tree);
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(read())));
    }

    private JsonElement read() {
        synchronized (database) {
            JsonElement node = database.root;
            for (String key : keys()) {
                if (node == null || !node.isJsonObject()) {
                    return null;
                }
                node = node.getAsJsonObject().get(key);
            }
            return node == null ? null : node.deepCopy();
        }
    }

    private String[] keys() {
        // Drops empty segments and accepts any character here; the client rejects keys holding
        // '.', '#', '$', '[' or ']'.
        return Arrays.stream(path.split("/")).filter(key -> !key.isEmpty()).toArray(String[]::new);
    }
}
