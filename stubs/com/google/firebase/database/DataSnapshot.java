/*
 * Stand-in for the Firebase Realtime Database client and its server, which are not served here.
 * The database is the JSON document in the file that the setting firebase.database.file names
 * (no setting or no file: an empty tree).
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DataSnapshot {

    /** Null where the path has no node. */
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    /** The node as valueType, or null where there is none. */
    public <T> T getValue(Class<T> valueType) {
        // Gson maps fields; the real client uses getters and setters.
        return node == null ? null : new Gson().fromJson(node, valueType);
    }

    /** The node as the indicator's type argument, or null where there is none. */
    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        Type type = ((ParameterizedType) typeIndicator.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return node == null ? null : new Gson().<T>fromJson(node, type);
    }
}
