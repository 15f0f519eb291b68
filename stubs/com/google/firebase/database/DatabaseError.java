/*
 * Small working replacement for Firebase, serving the database and the stored files from a folder
 * on this machine: the system property firebase.store names it (database.json, and each stored
 * file by its path). Only the members the app calls.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
