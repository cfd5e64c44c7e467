/*
 * Room access to conversation parrots and their profile rows. Reads come either as LiveData lists
 * of ConversationParrotWithData, newest updated_at first, which Room re-queries when the tables
 * change, or as one-shot lookups. upsert is the combined write path: it can optionally wipe
 * conversation_parrots, then writes the parrots and then their profiles, each as an insert
 * followed by an update of the same list.
 */
package com.rennevex.parrotone.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomWarnings
import androidx.room.Transaction
import androidx.room.Update
import com.rennevex.parrotone.models.entity.ConversationParrotEntity
import com.rennevex.parrotone.models.entity.ConversationParrotWithData
import com.rennevex.parrotone.models.entity.ConversationProfileEntity

/**
 * CURSOR_MISMATCH is suppressed because the relation-wrapper results read only some of the columns
 * returned by SELECT *.
 */
@SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
@Dao
abstract class ConversationParrotDao : BaseDao<ConversationParrotEntity> {
    @Transaction
    @Query("SELECT * FROM conversation_parrots ORDER BY updated_at DESC")
    abstract fun observeAllParrotsWithData(): LiveData<List<ConversationParrotWithData>>

    @Transaction
    @Query("SELECT * FROM conversation_parrots WHERE id = :id")
    abstract fun findParrotById(id: String): ConversationParrotEntity?

    @Transaction
    @Query("SELECT * FROM conversation_parrots WHERE id in (:ids) ORDER BY updated_at desc")
    abstract fun observeParrotsByIds(ids: List<String>): LiveData<List<ConversationParrotWithData>>

    @Query("DELETE FROM conversation_parrots")
    abstract fun deleteAll()

    /**
     * Ids with no matching row are skipped, and an empty list deletes nothing.
     */
    @Query("DELETE FROM conversation_parrots WHERE id in (:ids)")
    abstract fun deleteByIds(ids: List<String>)


    /**
     * IGNORE leaves any already stored profile with the same key unchanged, so upsert relies on
     * updateProfiles to rewrite those rows.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertProfiles(profiles: List<ConversationProfileEntity>)

    @Query("select * from conversation_profiles where conversation_parrot_id = :parrotId")
    abstract fun findProfilesByParrotId(parrotId: String): List<ConversationProfileEntity>

    @Query("select * from conversation_profiles where conversation_parrot_id = :parrotId")
    abstract fun observeProfilesByParrotId(parrotId: String): LiveData<List<ConversationProfileEntity>>

    @Query("delete from conversation_profiles where conversation_parrot_id = :parrotId")
    abstract fun deleteProfilesByParrotId(parrotId: String)

    /**
     * This call matches rows by primary key, so profiles not yet stored are not added here, which
     * is why upsert pairs it with insertProfiles.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateProfiles(list: List<ConversationProfileEntity>)

    open fun upsert(
            conversationParrotEntities: List<ConversationParrotEntity>,
            conversationProfileEntities: List<ConversationProfileEntity>,
            shouldClearTable: Boolean = false
    ) {
        // Clearing comes first so that the inserts which follow start from an empty parrot table;
        // this statement targets only conversation_parrots.
        if (shouldClearTable) {
            deleteAll()
        }
        insertAll(conversationParrotEntities)
        updateAll(conversationParrotEntities)
        // Example: with profile A already stored and B new, insertProfiles adds B and skips A,
        // then updateProfiles rewrites both A and B with the passed values.
        insertProfiles(conversationProfileEntities)
        updateProfiles(conversationProfileEntities)
    }
}
