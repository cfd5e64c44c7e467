/*
 * Room queries over the messages table, keyed by id, client tag or conversation id. Conversation
 * reads order by sent_at newest first, either as one-shot lists or as LiveData that Room
 * re-queries when the table changes. Writes go through upsert, which calls BaseDao's insertAll and
 * then updateAll.
 */
package com.rennevex.parrotone.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RoomWarnings
import com.rennevex.parrotone.models.clientSms.MessageEntity

@SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
@Dao
abstract class MessageDao : BaseDao<MessageEntity> {
    @Query("SELECT * FROM messages WHERE id = :id LIMIT 1")
    abstract fun findById(id: Long): MessageEntity?

    @Query("DELETE FROM messages")
    abstract fun deleteAll()

    /**
     * A row is returned only when both the id and client_tag match; otherwise the result is null.
     */
    @Query("SELECT * FROM messages WHERE id = :id AND client_tag = :tag LIMIT 1")
    abstract fun findByIdAndTag(id: Long, tag: String): MessageEntity?

    @Query("SELECT * FROM messages WHERE conversation_id = :conversationId ORDER BY sent_at DESC")
    abstract fun observeByConversationId(conversationId: Long): LiveData<List<MessageEntity>>

    @Query("SELECT * FROM messages WHERE conversation_id = :conversationId ORDER BY sent_at DESC")
    abstract fun findAllByConversationId(conversationId: Long): List<MessageEntity>

    /**
     * This query uses the same ordering as findAllByConversationId but keeps only the 100 most
     * recent rows by sent_at.
     */
    @Query("SELECT * FROM messages WHERE conversation_id = (:conversationId) ORDER BY sent_at DESC LIMIT 100")
    abstract fun getLatestByConversationId(conversationId: Long): List<MessageEntity>

    @Query("DELETE FROM messages WHERE id in (:ids)")
    abstract fun deleteByIds(ids: List<Long>)

    /**
     * This runs the same statement as deleteByIds.
     */
    @Query("DELETE FROM messages WHERE id in (:ids)")
    abstract fun removeByIds(ids: List<Long>)

    /**
     * The vararg lets callers pass one entity or several, and the array is wrapped as a list for
     * both calls.
     */
    open fun upsert(vararg items: MessageEntity) {
        insertAll(items.asList())
        updateAll(items.asList())
    }
}
