// Stand-in for firebase-functions (not served): one callable function (see FirebaseFunctions).
package com.google.firebase.functions;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

/**
 * Unlike the real callable, this stub calls no server: it reads the in-memory database once and
 * counts on this device, and it gives NOT_FOUND for any function name except the one it knows.
 */
public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    @NonNull
    public Task<HttpsCallableResult> call() {
        TaskCompletionSource<HttpsCallableResult> result = new TaskCompletionSource<>();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (!"count_user_to_stranger_messages".equals(name)) {
            result.setException(new FirebaseFunctionsException("NOT_FOUND", FirebaseFunctionsException.Code.NOT_FOUND));
        } else if (user == null) {
            result.setException(new FirebaseFunctionsException("UNAUTHENTICATED",
                    FirebaseFunctionsException.Code.UNAUTHENTICATED));
        } else {
            FirebaseDatabase.getInstance().getReference().child("conversation-messages")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot conversations) {
                            result.setResult(new HttpsCallableResult(Collections.singletonMap("messages_count",
                                    countToday(conversations, user.getUid()))));
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            result.setException(error.toException());
                        }
                    });
        }
        return result.getTask();
    }

    private static int countToday(DataSnapshot conversations, String uid) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        int count = 0;
        for (DataSnapshot conversation : conversations.getChildren()) {
            for (DataSnapshot message : conversation.getChildren()) {
                Object value = message.getValue(Object.class);
                Map<?, ?> fields = value instanceof Map ? (Map<?, ?>) value : Collections.emptyMap();
                Object createdAt = fields.get("created_at");
                if (uid.equals(fields.get("sender_id")) && !Boolean.TRUE.equals(fields.get("friendship"))
                        && createdAt instanceof Long && (Long) createdAt >= midnight.getTimeInMillis()) {
                    count++;
                }
            }
        }
        return count;
    }
}
