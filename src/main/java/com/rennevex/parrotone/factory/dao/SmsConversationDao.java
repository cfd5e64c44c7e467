/*
 * Declares thread-level operations on SMS conversations. It looks conversations up by id, thread
 * id or address, and applies delete, read-state and archive changes to any number of thread ids at
 * once.
 */
package com.rennevex.parrotone.factory.dao;

import com.rennevex.parrotone.models.clientSms.ConversationWithData;

public interface SmsConversationDao {
    ConversationWithData findById(long id);
    ConversationWithData findByThreadId(long threadId);
    ConversationWithData findByAddress(String address);
    void delete(long... threadIds);
    void markRead(long... threadIds);
    void markUnread(long... threadIds);
    void archive(long... threadIds);
    void unarchive(long... threadIds);
    Long findIdByAddress(String normalizedAddress);
}
