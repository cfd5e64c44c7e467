package com.rennevex.parrotone.notifications;

import com.google.firebase.database.DataSnapshot;

/**
 * Receives child events of a Firebase database listener.
 */
public interface DatabaseSyncCallbacks {
   void clear();

   void onChildAdded(DataSnapshot data);

   void onChildChanged(DataSnapshot data);

   void onChildRemoved(DataSnapshot data);

   void onComplete();

   /**
    * Receives only a message string, not the exception.
    */
   void onError(String message);
}
