/*
 * Stand-in for the Firebase Realtime Database client and its server, which are not served here.
 * The database is the JSON document in the file that the setting firebase.database.file names
 * (no setting or no file: an empty tree).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {

    private static final Set<ValueEventListener> LISTENERS = Collections.synchronizedSet(new HashSet<ValueEventListener>());
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    /**
     * After this returns, the listener gets the node at this path on the main thread, read from
     * the file then, unless it was removed first; a file that can't be read or parsed cancels it.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        LISTENERS.add(listener);
        // Delivers once; the real client calls again on each later change.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!LISTENERS.contains(listener)) {
                    return;
                }
                JsonElement node;
                try {
                    node = readTree();
                } catch (IOException | JsonParseException e) {
                    listener.onCancelled(new DatabaseError(e.getMessage()));
                    return;
                }
                for (String key : path.split("/")) {
                    node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENERS.remove(listener);
    }

    private static JsonElement readTree() throws IOException {
        String fileName = System.getProperty("firebase.database.file");
        if (fileName == null || !new File(fileName).exists()) {
            return new JsonObject();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(fileName), "UTF-8")) {
            return JsonParser.parseReader(reader);
        }
    }
}
