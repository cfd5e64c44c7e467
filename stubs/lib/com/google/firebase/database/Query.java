// Stand-in for firebase-database (not served): a location seen through orderByChild / endAt / limitToLast,
// with its listeners. Children are ordered by the child's value (null, false, true, numbers, strings,
// objects), ties and the plain location by key; endAt keeps values up to the bound; limitToLast keeps the
// last n. Listeners are told on the main thread: first of what is there, then of every write under or above.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real Query, this stub offers only orderByChild, endAt with a number bound and
 * limitToLast; other orderings, startAt, equalTo and limitToFirst are absent, and endAt takes no
 * key argument.
 */
public class Query {
    final FirebaseDatabase database;
    final String path;
    final String orderBy;
    final Double endAt;
    final Integer limitToLast;

    Query(FirebaseDatabase database, String path, String orderBy, Double endAt, Integer limitToLast) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.endAt = endAt;
        this.limitToLast = limitToLast;
    }

    @NonNull
    public Query orderByChild(@NonNull String path) {
        return new Query(database, this.path, path, endAt, limitToLast);
    }

    @NonNull
    public Query endAt(double value) {
        return new Query(database, path, orderBy, value, limitToLast);
    }

    @NonNull
    public Query limitToLast(int limit) {
        return new Query(database, path, orderBy, endAt, limit);
    }

    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    @NonNull
    public ChildEventListener addChildEventListener(@NonNull ChildEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void removeEventListener(@NonNull ValueEventListener listener) {
        database.unlisten(this, listener);
    }

    public void removeEventListener(@NonNull ChildEventListener listener) {
        database.unlisten(this, listener);
    }

    DatabaseReference ref() {
        return new DatabaseReference(database, path);
    }

    boolean sameView(Query other) {
        return path.equals(other.path) && String.valueOf(orderBy).equals(String.valueOf(other.orderBy))
                && String.valueOf(endAt).equals(String.valueOf(other.endAt))
                && String.valueOf(limitToLast).equals(String.valueOf(other.limitToLast));
    }

    /** The children (or value) this query shows of the data at its location. */
    Object view(Object data) {
        if (!(data instanceof Map) || (orderBy == null && endAt == null && limitToLast == null)) {
            return data;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) data).entrySet());
        children.sort((a, b) -> {
            int byValue = compareValues(orderValue(a.getValue()), orderValue(b.getValue()));
            return byValue != 0 ? byValue : FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
        });
        if (endAt != null) {
            children.removeIf(child -> compareValues(orderValue(child.getValue()), endAt) > 0);
        }
        if (limitToLast != null && children.size() > limitToLast) {
            children = children.subList(children.size() - limitToLast, children.size());
        }
        Map<String, Object> shown = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            shown.put(child.getKey(), child.getValue());
        }
        return shown.isEmpty() ? null : shown;
    }

    private Object orderValue(Object child) {
        if (orderBy == null) {
            return null;
        }
        for (String segment : orderBy.split("/")) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(segment) : null;
        }
        return child;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    private static int compareValues(Object a, Object b) {
        int byRank = Integer.compare(rank(a), rank(b));
        if (byRank != 0 || a == null || a instanceof Map) {
            return byRank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof Boolean ? Boolean.compare((Boolean) a, (Boolean) b) : ((String) a).compareTo((String) b);
    }
}
