package com.rennevex.parrotone.notifications;

import com.google.firebase.database.DataSnapshot;

/**
 * Receives child events of a Firebase database listener.
 */
public interface DatabaseSyncCallbacks {
   void onUserConversationChanged();

   void onMessageAdded(DataSnapshot data);

   void onMessageChanged(DataSnapshot data);

   void onOlderMessagesLoaded(DataSnapshot data);

   void onOlderMessagesFailed();

   /**
    * Receives only the key of the removed message, not its snapshot.
    */
   void onMessageRemoved(String key);
}
