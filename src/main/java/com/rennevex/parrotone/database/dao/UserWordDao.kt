/*
 * Room access to user words. It reads a dictionary's words as a list or as LiveData, ordered by
 * wordId descending with ties broken by hint ascending. It also looks up a word by its text and
 * language, deletes by category or id, and upserts lists.
 */
package com.rennevex.parrotone.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.rennevex.parrotone.models.entity.UserWordEntity

@Dao
abstract class UserWordDao : BaseDao<UserWordEntity> {
    /**
     * userId is the dictionary id: the words of that dictionary, newest first.
     */
    @Query("SELECT * FROM UserWordEntity WHERE dictionaryId = :userId ORDER BY wordId DESC, hint ASC")
    abstract fun findAllByUserId(userId: Int): List<UserWordEntity>?

    @Query("SELECT * FROM UserWordEntity WHERE dictionaryId = :userId ORDER BY wordId DESC, hint ASC")
    abstract fun observeAllByUserId(userId: Int): LiveData<List<UserWordEntity>>

    /**
     * Null when no word matches.
     */
    @Query("SELECT * FROM user_words WHERE word = :word AND language = :languageId LIMIT 1")
    abstract fun findByWordAndLanguage(word: String, languageId: Int): UserWordEntity?

    @Query("delete from user_words where category = :category")
    abstract fun deleteByCategory(category: Int)

    /**
     * Deleting an id that is not stored removes nothing.
     */
    @Query("DELETE FROM user_words WHERE id = :id")
    abstract fun deleteById(id: Int)

    /**
     * The same list is passed to BaseDao's insertAll and then to updateAll, in that order.
     */
    open fun upsert(items: List<UserWordEntity>) {
        insertAll(items)
        updateAll(items)
    }
}
