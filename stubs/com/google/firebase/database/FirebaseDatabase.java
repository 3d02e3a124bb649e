// Stand-in for Firebase Realtime Database (a server: a small working replacement, in memory).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-memory JSON tree, started from database.json beside this file. Listeners hear the value at
 * their path on the main thread: once when they start and again after each write at, above or
 * below that path.
 */
public class FirebaseDatabase {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static FirebaseDatabase instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();
    private Object root;
    private boolean readsDenied;

    /** A JSON object: a map, which prints as a map does ({key=value, ...}), as the real database's does. */
    static final class Node extends LinkedHashMap<String, Object> {
    }

    private FirebaseDatabase() {
        try (Reader in = new InputStreamReader(FirebaseDatabase.class.getResourceAsStream("database.json"), StandardCharsets.UTF_8)) {
            root = toValue(JsonParser.parseReader(in));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read database.json", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** For tests only: from now on reads are refused, as by the database's rules, and listeners are cancelled. */
    public synchronized void setReadsDenied(boolean denied) {
        readsDenied = denied;
    }

    /** The root reference. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    private static Object toValue(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            Node node = new Node();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) json).entrySet()) {
                Object value = toValue(entry.getValue());
                if (value != null) {
                    node.put(entry.getKey(), value);
                }
            }
            return node.isEmpty() ? null : node;
        }
        // Arrays are kept as maps keyed "0", "1" and so on, so this stub always hands them back as
        // a map; the real database hands array-like children back as a list.
        if (json.isJsonArray()) {
            Node node = new Node();
            for (int i = 0; i < json.getAsJsonArray().size(); i++) {
                Object value = toValue(json.getAsJsonArray().get(i));
                if (value != null) {
                    node.put(String.valueOf(i), value);
                }
            }
            return node;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double number = primitive.getAsDouble();
            return number == Math.rint(number) && Math.abs(number) < Long.MAX_VALUE ? (Object) (long) number : number;
        }
        return primitive.getAsString();
    }

    synchronized Object read(String path) {
        Object value = root;
        for (String key : keys(path)) {
            if (!(value instanceof Node)) {
                return null;
            }
            value = ((Node) value).get(key);
        }
        return value;
    }

    synchronized void write(String path, Object value) {
        Object stored = toValue(GSON.toJsonTree(value));
        String[] keys = keys(path);
        if (keys.length == 0) {
            root = stored;
        } else {
            if (!(root instanceof Node)) {
                root = new Node();
            }
            Node node = (Node) root;
            for (int i = 0; i < keys.length - 1; i++) {
                if (!(node.get(keys[i]) instanceof Node)) {
                    node.put(keys[i], new Node());
                }
                node = (Node) node.get(keys[i]);
            }
            // Removing the last child leaves its parent here as an empty map, which later reads
            // return; the real database stores no empty nodes, so the parent would read as null
            // there.
            if (stored == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], stored);
            }
        }
        // Every related listener hears the value after each write, even a write that left its
        // value unchanged; the real database raises a value event only when the data at that path
        // changed.
        for (Map.Entry<String, ValueEventListener> entry : new ArrayList<>(listeners)) {
            String listened = entry.getKey();
            if (related(listened, path)) {
                deliver(listened, entry.getValue());
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.add(new java.util.AbstractMap.SimpleEntry<>(path, listener));
        deliver(path, listener);
    }

    synchronized void stop(ValueEventListener listener) {
        listeners.removeIf(entry -> entry.getValue() == listener);
    }

    private void deliver(String path, ValueEventListener listener) {
        main.post(() -> {
            boolean listening;
            synchronized (this) {
                listening = listeners.stream().anyMatch(entry -> entry.getValue() == listener);
            }
            if (listening && readsDenied) {
                stop(listener);
                listener.onCancelled();
            } else if (listening) {
                listener.onDataChange(new DataSnapshot(read(path)));
            }
        });
    }

    private static boolean related(String x, String y) {
        return x.isEmpty() || y.isEmpty() || x.equals(y) || x.startsWith(y + "/") || y.startsWith(x + "/");
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
