// Stand-in for firebase-functions (not served): the app's callable functions, computed on this machine from
// the Realtime Database stand-in for the signed-in user (FirebaseAuth's current user), as the server-side
// functions do. Known: "count_user_to_stranger_messages" -> {"messages_count": n}, n being the messages this
// user sent today (local time) under conversation-messages/* while not friends (friendship not true).
// Another name fails with FirebaseFunctionsException (NOT_FOUND), no user with UNAUTHENTICATED.
package com.google.firebase.functions;

import androidx.annotation.NonNull;
import com.google.firebase.FirebaseApp;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    /**
     * App and region are ignored here. The real instance differs per app and region.
     */
    @NonNull
    public static FirebaseFunctions getInstance(@NonNull FirebaseApp app, @NonNull String regionOrCustomDomain) {
        return INSTANCE;
    }

    @NonNull
    public HttpsCallableReference getHttpsCallable(@NonNull String name) {
        return new HttpsCallableReference(name);
    }
}
