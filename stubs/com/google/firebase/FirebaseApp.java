/*
 * Small working replacement for Firebase, serving the database and the stored files from a folder
 * on this machine: the system property firebase.store names it (database.json, and each stored
 * file by its path). Only the members the app calls.
 */
package com.google.firebase;

import android.content.Context;

import java.io.File;

public class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }

    /**
     * The folder the store is served from, or null when the setting is missing.
     */
    public static File storeDir() {
        String dir = System.getProperty("firebase.store");
        return dir == null ? null : new File(dir);
    }
}
