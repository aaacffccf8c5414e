// Stand-in for firebase-database's com.google.firebase.database.Query: a location plus an order
// (by key, or by a child's value: missing first, then false, true, numbers, strings, objects; ties
// by key), a range (startAt/endAt/equalTo on that value) and a limit from either end.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private String orderBy;
    private Object start;
    private Object end;
    private int limit;
    private boolean fromLast;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    /**
     * A second call here overwrites the first, whereas Firebase throws when a query combines
     * multiple orderBy calls.
     */
    public Query orderByChild(String child) {
        Query q = copy();
        q.orderBy = child;
        return q;
    }

    public Query equalTo(String value) {
        Query q = copy();
        q.start = value;
        q.end = value;
        return q;
    }

    public Query startAt(double value) {
        Query q = copy();
        q.start = value;
        return q;
    }

    public Query endAt(double value) {
        Query q = copy();
        q.end = value;
        return q;
    }

    /**
     * Here a limit of 0 means no limit, and a second limit call replaces the first. Firebase
     * throws on a non-positive limit and on a limit set twice.
     */
    public Query limitToFirst(int limit) {
        Query q = copy();
        q.limit = limit;
        q.fromLast = false;
        return q;
    }

    public Query limitToLast(int limit) {
        Query q = copy();
        q.limit = limit;
        q.fromLast = true;
        return q;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(this, listener, false);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unlisten(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * What this query shows of the tree: the children in query order, or for a value listener on a
     * plain location the node itself (null when nothing matches).
     */
    @SuppressWarnings("unchecked")
    Object view(Object root, boolean children) {
        Object node = FirebaseDatabase.get(root, path);
        if (!children && orderBy == null && start == null && end == null && limit == 0) {
            return node;
        }
        List<Map.Entry<String, Object>> list = new ArrayList<>();
        if (node instanceof Map) {
            list.addAll(((Map<String, Object>) node).entrySet());
        }
        if (orderBy != null) {
            // The stored maps are in key order and the sort is stable, so ties stay in key order.
            final List<String> by = append(Collections.<String>emptyList(), orderBy);
            // Keys here sort as plain strings, so "10" comes before "9" in a tie. Firebase puts
            // keys that parse as 32-bit integers first, in numeric order.
            Collections.sort(list, (a, b) -> compare(FirebaseDatabase.get(a.getValue(), by), FirebaseDatabase.get(b.getValue(), by)));
            List<Map.Entry<String, Object>> inRange = new ArrayList<>();
            for (Map.Entry<String, Object> e : list) {
                Object v = FirebaseDatabase.get(e.getValue(), by);
                if ((start == null || compare(v, start) >= 0) && (end == null || compare(v, end) <= 0)) {
                    inRange.add(e);
                }
            }
            list = inRange;
        }
        if (limit > 0 && list.size() > limit) {
            list = fromLast ? list.subList(list.size() - limit, list.size()) : list.subList(0, limit);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : list) {
            out.put(e.getKey(), e.getValue());
        }
        return children || !out.isEmpty() ? out : null;
    }

    static List<String> append(List<String> base, String path) {
        List<String> result = new ArrayList<>(base);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    private static int compare(Object a, Object b) {
        int rank = rank(a) - rank(b);
        if (rank != 0 || a == null) {
            return rank;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.orderBy = orderBy;
        q.start = start;
        q.end = end;
        q.limit = limit;
        q.fromLast = fromLast;
        return q;
    }
}
