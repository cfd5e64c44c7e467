// Stand-in for firebase-database (not served): the Realtime Database as a data tree kept in memory on this
// machine, shared by the whole process. Every write reaches each listener whose location lies under or
// above it, on the main thread, as the real one tells them (onDataChange with the new value; onChildAdded,
// onChildChanged and onChildRemoved for the children that came, changed or left a query's window).
// Values map to and from the app's classes as ClassMapper describes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Unlike the real library, this stub keeps the whole tree in memory in this process, with no
 * server or persistence, and needs no app set up first; no listener is ever cancelled, so
 * onCancelled is never called.
 */
public class FirebaseDatabase {
    /** Firebase's key order: keys that are 32-bit integers first, by number, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a);
        Integer y = intKey(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private final Random random = new Random();
    /** The tree: nodes are TreeMaps in KEY_ORDER, never changed once built (a write copies its path). */
    private Object root;
    private long lastPushTime;
    private final int[] lastRandom = new int[12];

    @NonNull
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    @NonNull
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * Unlike the real library, the write lands at once and synchronously here, with no server
     * round trip, before setValue hands back an already finished task; every listener whose path
     * is at, above or below the written one is then told.
     */
    synchronized void write(String path, Object value) {
        root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, value);
        for (Listener listener : listeners) {
            if (related(listener.query.path, path)) {
                listener.update(read(listener.query.path));
            }
        }
    }

    synchronized void listen(Query query, Object callback, boolean once) {
        Listener listener = new Listener(query, callback, once);
        if (!once) {
            listeners.add(listener);
        }
        listener.update(read(query.path));
    }

    synchronized void unlisten(Query query, Object callback) {
        for (Iterator<Listener> it = listeners.iterator(); it.hasNext(); ) {
            Listener listener = it.next();
            if (listener.callback == callback && listener.query.sameView(query)) {
                listener.removed = true;
                it.remove();
            }
        }
    }

    /** 8 characters of time in ms, then 12 random ones (counting up within one ms), in PUSH_CHARS order. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) {
                lastRandom[i--] = 0;
            }
            if (i >= 0) {
                lastRandom[i]++;
            }
        } else {
            for (int i = 0; i < 12; i++) {
                lastRandom[i] = random.nextInt(64);
            }
        }
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        }
        return new String(key);
    }

    private Object read(String path) {
        Object node = root;
        for (String segment : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    private static Object put(Object node, String[] segments, int i, Object value) {
        if (i == segments.length) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        Object child = put(copy.get(segments[i]), segments, i + 1, value);
        if (child == null) {
            copy.remove(segments[i]);
        } else {
            copy.put(segments[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?[0-9]{1,10}") || key.matches("-?0[0-9]+")) {
            return null;
        }
        long n = Long.parseLong(key);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? (int) n : null;
    }

    /** One listener on one query, with what it was last told. */
    private final class Listener {
        final Query query;
        final Object callback;
        final boolean once;
        volatile boolean removed;
        private Object shown;
        private boolean told;

        Listener(Query query, Object callback, boolean once) {
            this.query = query;
            this.callback = callback;
            this.once = once;
        }

        void update(Object data) {
            Object view = query.view(data);
            DatabaseReference ref = query.ref();
            if (callback instanceof ValueEventListener) {
                if (!told || !equal(view, shown)) {
                    DataSnapshot snapshot = new DataSnapshot(ref, view);
                    post(() -> ((ValueEventListener) callback).onDataChange(snapshot));
                }
            } else {
                ChildEventListener children = (ChildEventListener) callback;
                Map<String, Object> before = shown instanceof Map ? (Map<String, Object>) shown : new TreeMap<>();
                Map<String, Object> after = view instanceof Map ? (Map<String, Object>) view : new TreeMap<>();
                for (Map.Entry<String, Object> child : before.entrySet()) {
                    if (!after.containsKey(child.getKey())) {
                        DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue());
                        post(() -> children.onChildRemoved(snapshot));
                    }
                }
                String previous = null;
                for (Map.Entry<String, Object> child : after.entrySet()) {
                    DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue());
                    String previousKey = previous;
                    if (!before.containsKey(child.getKey())) {
                        post(() -> children.onChildAdded(snapshot, previousKey));
                    } else if (!equal(before.get(child.getKey()), child.getValue())) {
                        post(() -> children.onChildChanged(snapshot, previousKey));
                    }
                    previous = child.getKey();
                }
            }
            shown = view;
            told = true;
        }

        private void post(Runnable event) {
            mainThread.post(() -> {
                if (once || !removed) {
                    event.run();
                }
            });
        }
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
