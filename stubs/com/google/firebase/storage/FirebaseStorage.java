/*
 * Small working replacement for Firebase, serving the database and the stored files from a folder
 * on this machine: the system property firebase.store names it (database.json, and each stored
 * file by its path). Only the members the app calls.
 */
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
