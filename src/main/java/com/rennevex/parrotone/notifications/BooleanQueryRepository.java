/*
 * Declares four Boolean status queries, each a Kotlin suspending call whose result is delivered
 * through the passed Continuation.
 */
package com.rennevex.parrotone.notifications;

import kotlin.coroutines.Continuation;

public interface BooleanQueryRepository {
   Object hasUnreadMessages(Continuation<? super Boolean> continuation);

   Object isLoggedIn(Continuation<? super Boolean> continuation);

   Object isOnline(Continuation<? super Boolean> continuation);

   Object isSyncing(Continuation<? super Boolean> continuation);
}
