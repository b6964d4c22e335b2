/*
 * Stand-in for the Firebase Realtime Database client and its server, which are not served here.
 * The database is the JSON document in the file that the setting firebase.database.file names
 * (no setting or no file: an empty tree).
 */
package com.google.firebase.database;

public class DatabaseError {

    /**
     * Message only; real errors also carry a code.
     */
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
