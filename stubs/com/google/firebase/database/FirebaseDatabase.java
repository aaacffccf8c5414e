// Stand-in for firebase-database's com.google.firebase.database.FirebaseDatabase (the Realtime
// Database client and, here, its server too): one in-memory tree of values for the running app.
// Writes apply at once and are copy-on-write, so snapshots never change; listeners hear every
// change through callbacks posted to the main looper, after the call that caused them returns.
// "/.info/connected" holds true. As on a phone, a transaction first runs on the client's cached copy
// (null where no listener keeps the location synced) and runs again on the server's value when that
// differs. The server's security rules are deny(path, true): reads and writes there then fail.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Object NOTHING = new Object();
    private static FirebaseDatabase instance;

    private Object root = BeanMapper.toTree(Collections.singletonMap(".info", Collections.singletonMap("connected", true)));
    private final List<Registration> registrations = new ArrayList<>();
    private final List<List<String>> synced = new ArrayList<>();
    private final List<List<String>> denied = new ArrayList<>();
    private final Random random = new Random();
    private final int[] pushRandom = new int[12];
    private long lastPushTime;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return getReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Query.append(Collections.<String>emptyList(), path));
    }

    private static final class Registration {
        final Query query;
        final Object listener;
        Object last;
        volatile boolean removed;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    /**
     * The server's rules: while deny is true, reads and writes at or under path fail with
     * "Permission denied".
     */
    public synchronized void deny(String path, boolean deny) {
        List<String> location = Query.append(Collections.<String>emptyList(), path);
        if (deny) {
            denied.add(location);
        } else {
            denied.remove(location);
        }
    }

    synchronized DatabaseError check(List<String> path) {
        for (List<String> location : denied) {
            if (under(path, location)) {
                return new DatabaseError("Permission denied");
            }
        }
        return null;
    }

    synchronized void keepSynced(List<String> path, boolean keep) {
        if (keep) {
            synced.add(path);
        } else {
            synced.remove(path);
        }
    }

    synchronized void listen(final Query query, final Object listener, boolean once) {
        final DatabaseError error = check(query.path);
        if (error != null) {
            post(() -> {
                if (listener instanceof ValueEventListener) {
                    ((ValueEventListener) listener).onCancelled(error);
                } else {
                    ((ChildEventListener) listener).onCancelled(error);
                }
            });
            return;
        }
        Registration reg = new Registration(query, listener);
        boolean children = listener instanceof ChildEventListener;
        if (!once) {
            registrations.add(reg);
        }
        // A child listener first hears every existing child, a value listener the current value.
        deliver(reg, children ? new LinkedHashMap<String, Object>() : NOTHING, query.view(root, children));
    }

    synchronized void unlisten(Object listener) {
        for (Registration reg : new ArrayList<>(registrations)) {
            if (reg.listener == listener) {
                reg.removed = true;
                registrations.remove(reg);
            }
        }
    }

    synchronized Object get(List<String> path) {
        return get(root, path);
    }

    /**
     * Writes each value at base/key (key "" is base itself; null removes), then tells the listeners;
     * where the rules deny one of them, writes none and returns the error.
     */
    synchronized DatabaseError update(List<String> base, Map<String, Object> values) {
        for (String key : values.keySet()) {
            DatabaseError error = check(Query.append(base, key));
            if (error != null) {
                return error;
            }
        }
        for (Map.Entry<String, Object> e : values.entrySet()) {
            root = put(root, Query.append(base, e.getKey()), 0, BeanMapper.toTree(e.getValue()));
        }
        for (Registration reg : new ArrayList<>(registrations)) {
            deliver(reg, reg.last, reg.query.view(root, reg.listener instanceof ChildEventListener));
        }
        return null;
    }

    /**
     * Runs the handler on the cached value (null unless a listener or keepSynced holds the location),
     * then again on the stored value while that differs from what it ran on; commits its result as
     * one step and posts onComplete.
     */
    synchronized void transact(List<String> path, final Transaction.Handler handler) {
        DatabaseError error = check(path);
        Object seen = null;
        for (Registration reg : registrations) {
            if (under(path, reg.query.path)) {
                seen = get(path);
            }
        }
        for (List<String> location : synced) {
            if (under(path, location)) {
                seen = get(path);
            }
        }
        Transaction.Result result = handler.doTransaction(new MutableData(seen));
        while (error == null && result.success && !Objects.equals(seen, get(path))) {
            seen = get(path);
            result = handler.doTransaction(new MutableData(seen));
        }
        if (error == null && result.success) {
            error = update(path, Collections.singletonMap("", result.value));
        }
        final DatabaseError failure = error;
        final boolean committed = error == null && result.success;
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), get(path));
        post(() -> handler.onComplete(failure, committed, snapshot));
    }

    /**
     * 20 characters: the time in ms, then random digits that count up within the same ms, so keys
     * sort by creation.
     */
    synchronized String pushId() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = pushRandom.length - 1;
            while (pushRandom[i] == 63) {
                pushRandom[i--] = 0;
            }
            pushRandom[i]++;
        } else {
            lastPushTime = now;
            for (int i = 0; i < pushRandom.length; i++) {
                pushRandom[i] = random.nextInt(64);
            }
        }
        StringBuilder id = new StringBuilder();
        for (int shift = 42; shift >= 0; shift -= 6) {
            id.append(PUSH_CHARS.charAt((int) (now >>> shift) & 63));
        }
        for (int r : pushRandom) {
            id.append(PUSH_CHARS.charAt(r));
        }
        return id.toString();
    }

    void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    @SuppressWarnings("unchecked")
    private void deliver(final Registration reg, Object old, final Object now) {
        reg.last = now;
        final String key = reg.query.key();
        if (reg.listener instanceof ValueEventListener) {
            if (!Objects.equals(old, now)) {
                post(reg, () -> ((ValueEventListener) reg.listener).onDataChange(new DataSnapshot(key, now)));
            }
            return;
        }
        final ChildEventListener listener = (ChildEventListener) reg.listener;
        Map<String, Object> before = (Map<String, Object>) old;
        Map<String, Object> after = (Map<String, Object>) now;
        for (final Map.Entry<String, Object> e : before.entrySet()) {
            if (!after.containsKey(e.getKey())) {
                post(reg, () -> listener.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue())));
            }
        }
        String previous = null;
        for (final Map.Entry<String, Object> e : after.entrySet()) {
            final String prev = previous;
            final DataSnapshot child = new DataSnapshot(e.getKey(), e.getValue());
            if (!before.containsKey(e.getKey())) {
                post(reg, () -> listener.onChildAdded(child, prev));
            } else if (!Objects.equals(before.get(e.getKey()), e.getValue())) {
                post(reg, () -> listener.onChildChanged(child, prev));
            }
            previous = e.getKey();
        }
    }

    private void post(final Registration reg, final Runnable callback) {
        post(() -> {
            if (!reg.removed) {
                callback.run();
            }
        });
    }

    private static boolean under(List<String> path, List<String> location) {
        return path.size() >= location.size() && path.subList(0, location.size()).equals(location);
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) e.getKey(), e.getValue());
            }
        }
        Object child = put(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            copy.remove(path.get(i));
        } else {
            copy.put(path.get(i), child);
        }
        return copy.isEmpty() ? null : copy;
    }
}
