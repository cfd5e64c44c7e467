// Stand-in for firebase-database (not served): a location in the data tree (a path like
// "conversation-messages/abc"); setValue writes the mapped value there (null removes it).
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null, null);
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
        if (child.isEmpty() || child.matches(".*[.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid Firebase Database path: " + pathString
                    + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
        }
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** A child under a new key; keys made later sort after keys made earlier. */
    @NonNull
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    /** The last part of the path; null at the root. */
    @Nullable
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Done at once here, after the in-memory write. The real task completes when the server
     * commits the write.
     */
    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        database.write(path, ClassMapper.serialize(value));
        return Tasks.forResult(null);
    }
}
