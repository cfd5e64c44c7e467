package com.rennevex.parrotone.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Badge counters: new contacts, the saved notification counter, unread conversations and the
 * unread flag of one conversation.
 */
@Dao
abstract class NotificationCounterDaoBase {
    /**
     * COUNT(*) always yields one row, so this emits 0, never null, when no contact is new.
     */
    @Query("SELECT COUNT(*) FROM ContactRegisteredEntity WHERE isNewContact = 1")
    abstract fun getBadgeCount(): LiveData<Int>

    /**
     * Emits null while no counter has been saved.
     */
    @Query("SELECT unread FROM NotificationCounterEntity WHERE id = 0")
    abstract fun getUnreadCount(): LiveData<Int>

    @Query("SELECT COUNT(*) FROM ConversationParrotEntity WHERE unread = 1")
    abstract fun getTotalUnreadCount(): LiveData<Int?>

    /**
     * Emits null when no conversation has this key.
     */
    @Query("SELECT unread FROM ConversationParrotEntity WHERE `key` = :conversationKey")
    abstract fun isUnread(conversationKey: String): LiveData<Boolean>

    /**
     * A row with the same id is replaced. getUnreadCount reads only id 0.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveCounter(counter: NotificationCounterEntity)

    /** Resets the counter to zero; its single row, bundled with the database, stays. */
    @Query("UPDATE NotificationCounterEntity SET unread = 0")
    abstract fun clear()
}
