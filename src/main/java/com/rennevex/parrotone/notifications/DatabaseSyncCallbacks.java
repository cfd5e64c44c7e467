package com.rennevex.parrotone.notifications;

import com.google.firebase.database.b;

/**
 * Receives child events of a Firebase database listener.
 */
public interface DatabaseSyncCallbacks {
   void clear();

   void onChildAdded(b data);

   void onChildChanged(b data);

   void onChildRemoved(b data);

   void onComplete();

   /**
    * Receives only a message string, not the exception.
    */
   void onError(String message);
}
