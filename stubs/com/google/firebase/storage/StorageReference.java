/*
 * Small working replacement for Firebase, serving the database and the stored files from a folder
 * on this machine: the system property firebase.store names it (database.json, and each stored
 * file by its path). Only the members the app calls.
 */
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public String getPath() {
        return "/" + path;
    }

    /**
     * Opens the stored file at this path.
     */
    public InputStream openStream() throws IOException {
        File dir = FirebaseApp.storeDir();
        if (dir == null) {
            throw new IOException("the firebase.store setting is missing");
        }
        return new FileInputStream(new File(dir, path));
    }
}
