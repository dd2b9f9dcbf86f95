/*
 * Stand-in for the Firebase Realtime Database client, which cannot be had here. Its data is the
 * database's JSON export, read from the file that the system property "firebase.database.export"
 * names (an empty database without it). Only the members that the app calls.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
