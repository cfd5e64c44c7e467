/*
 * Receives conversation changes: additions and removals by any number of ids, and updates as whole
 * ConversationApi objects.
 */
package com.rennevex.parrotone.notifications;

import com.rennevex.parrotone.models.ConversationApi;

import java.util.List;

public interface ConversationCallbacks {
   void addConversations(String... ids);

   void removeConversations(String... ids);

   void updateConversations(List<ConversationApi> conversations);
}
