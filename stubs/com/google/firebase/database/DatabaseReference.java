/*
 * Stand-in for Firebase's DatabaseReference: a path into the JSON export that FirebaseDatabase
 * names. A listener gets the node's current snapshot on the main thread after the caller has
 * returned, as the real client hands it, unless it has been removed by then; the export does not
 * change while the app runs.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {

    private static final Set<ValueEventListener> LISTENERS = new HashSet<>();

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** A path may hold '/', as "SSC/SSC/science". */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        LISTENERS.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!LISTENERS.contains(listener))
                    return;
                JsonNode node;
                try {
                    node = read();
                } catch (IOException e) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENERS.remove(listener);
    }

    private JsonNode read() throws IOException {
        String export = System.getProperty("firebase.database.export");
        JsonNode node = export == null ? MissingNode.getInstance() : new ObjectMapper().readTree(new File(export));
        for (String segment : path.split("/")) {
            if (!segment.isEmpty())
                node = node.path(segment);
        }
        return node;
    }
}
