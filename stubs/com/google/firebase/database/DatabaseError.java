/* Stand-in for Firebase's DatabaseError: handed to onCancelled when the export cannot be read. */
package com.google.firebase.database;

public class DatabaseError {
}
