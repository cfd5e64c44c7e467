/*
 * Declares storage operations for notification data as an interface with no behaviour of its own.
 * Most of its 24 methods address an entry by an int id together with a key and a value string.
 * They differ in the extra data they carry: a timestamp, a flag, reply text, a start and end time,
 * or a conversation pair. The other eight take a settings item, a name, or nothing at all.
 */
package com.rennevex.parrotone.notifications;

import com.rennevex.parrotone.items.NotificationSettingsItem;
import com.rennevex.parrotone.models.ConversationType;
import com.rennevex.parrotone.models.NotificationType;

import java.util.List;

import kotlin.Pair;

public interface NotificationStore {
   List<NotificationType> getNotificationTypes();

   void insertMessage(int id, String key, String value, long time);

   void insertItem(NotificationSettingsItem item);

   void clearAll();

   void clearExpired();

   void updateFlag(int id, String key, String value, boolean flag);

   void markAllRead();

   void deleteByKey(int id, String key, String value);

   /**
    * The bounded wildcard accepts a Pair whose first element is typed as ConversationType or a
    * subtype of it.
    */
   void insertConversation(int id, Pair<? extends ConversationType, String> conversation, String key, String value,
         String text, long time, String extra);

   /**
    * One of five methods taking both a start and an end time for the same id, key and value
    * address.
    */
   void updateFlagged(int id, String key, String value, long start, long end);

   void replaceRange(int id, String key, String value, long start, long end);

   void deleteAll();

   void insertReply(int id, String key, String value, String text);

   void deleteFlagged(int id, String key, String value);

   void insertRange(int id, String key, String value, long start, long end);

   void updateConversation(int id, Pair<? extends ConversationType, String> conversation, String key, String value,
         long time, String extra);

   void deleteByName(String name);

   String getLastKey();

   void insertFlagged(int id, String key, String value, long time, boolean flag);

   void removeFlagged(int id, String key, String value);

   void updateTimes(int id, String key, String value, long start, long end);

   void clearKey(int id, String key, String value);

   void updateRange(int id, String key, String value, long start, long end);

   void deleteReply(int id, String key, String value);
}
