/*
 * Small working replacement for Firebase, serving the database and the stored files from a folder
 * on this machine: the system property firebase.store names it (database.json, and each stored
 * file by its path). Only the members the app calls.
 */
package com.google.firebase.database;

import android.net.Uri;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * The URL's path is the path in the tree; its host names nothing here.
     */
    public DatabaseReference getReferenceFromUrl(String url) {
        return new DatabaseReference(Uri.parse(url).getPathSegments());
    }
}
