/*
 * Declares per-message SMS storage operations. It can insert messages or create them for a thread,
 * read a thread's messages, and change a message's status, type or delivery. It can also delete
 * messages by thread, by id or by several ids.
 */
package com.rennevex.parrotone.factory.dao;

import com.rennevex.parrotone.models.clientSms.MessageEntity;

import java.util.List;

public interface SmsMessageDao {
    void insert(MessageEntity message);
    List<MessageEntity> findByThreadId(long threadId);
    void deleteByThreadId(long threadId);
    void deleteById(long messageId);
    void updateStatus(long messageId, int status);
    void markDelivered(long messageId);
    MessageEntity createMessage(int box, String address, String body, long threadId);
    void updateType(long id, int type);
    void insertRecord(int box, long threadId, String address, String body);
    void deleteByIds(long... ids);
}
