/*
 * Small working replacement for Firebase, serving the database and the stored files from a folder
 * on this machine: the system property firebase.store names it (database.json, and each stored
 * file by its path). Only the members the app calls.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class DatabaseReference {

    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    /**
     * Reads the node at this path from database.json and calls onDataChange with it on the main
     * thread, or onCancelled when the store cannot be read. A missing node gives a snapshot with
     * no value and no children.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        final String key = path.isEmpty() ? null : path.get(path.size() - 1);
        try {
            File dir = FirebaseApp.storeDir();
            if (dir == null) {
                throw new IllegalStateException("the firebase.store setting is missing");
            }
            byte[] json = Files.readAllBytes(new File(dir, "database.json").toPath());
            Object node = new JSONObject(new String(json, StandardCharsets.UTF_8));
            for (String segment : path) {
                if (node instanceof JSONObject) {
                    node = ((JSONObject) node).opt(segment);
                } else if (node instanceof JSONArray && segment.matches("\\d+")) {
                    node = ((JSONArray) node).opt(Integer.parseInt(segment));
                } else {
                    node = null;
                }
            }
            final DataSnapshot snapshot = new DataSnapshot(key, node);
            main.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError(e.toString());
            main.post(() -> listener.onCancelled(error));
        }
    }
}
