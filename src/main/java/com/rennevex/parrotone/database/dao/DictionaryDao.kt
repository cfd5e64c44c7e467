/*
 * Room access to the DictionaryEntity table, with a one-shot read of every row and an upsert that
 * inserts and then updates the same list.
 */
package com.rennevex.parrotone.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.rennevex.parrotone.models.entity.DictionaryEntity

@Dao
abstract class DictionaryDao : BaseDao<DictionaryEntity> {
    @Query("SELECT * FROM DictionaryEntity")
    abstract fun getAll(): List<DictionaryEntity>


    open fun upsert(items: List<DictionaryEntity>) {
        insertAll(items)
        updateAll(items)
    }

}
