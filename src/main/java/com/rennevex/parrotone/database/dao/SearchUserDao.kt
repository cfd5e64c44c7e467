/*
 * Room access to search_user and its geolocation and avatar rows. observeAll returns
 * SearchUserWithData wrappers that are loaded in one transaction. upsert writes users, then
 * geolocations, then avatars, each as an ignore-on-conflict insert followed by an update, so new
 * rows are added and stored ones are rewritten. In isAllAlreadyInDb, each stored row counts once,
 * so duplicate ids make it false. For example, ids ["a","a"] with "a" stored gives 1 against 2. An
 * empty list gives 0 against 0, which is true.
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
import com.rennevex.parrotone.models.entity.searchUser.SearchUserAvatarEntity
import com.rennevex.parrotone.models.entity.searchUser.SearchUserEntity
import com.rennevex.parrotone.models.entity.searchUser.SearchUserGeolocationEntity
import com.rennevex.parrotone.models.entity.searchUser.SearchUserWithData

@SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
@Dao
abstract class SearchUserDao : BaseDao<SearchUserEntity> {
    @Transaction
    @Query("SELECT * FROM search_user")
    abstract fun observeAll(): LiveData<List<SearchUserWithData>>

    @Query("DELETE FROM search_user")
    abstract fun deleteAll()

    /**
     * IGNORE skips geolocations whose key already exists, and updateGeolocations then overwrites
     * them.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertGeolocations(loc: List<SearchUserGeolocationEntity>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertAvatars(avatars: List<SearchUserAvatarEntity>)


    /**
     * Rows are matched by primary key, and rows that are not stored are left out.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateGeolocations(loc: List<SearchUserGeolocationEntity>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateAvatars(avatars: List<SearchUserAvatarEntity>)

    open fun upsert(searchUserEntities: List<SearchUserEntity>, searchUserGeolocationEntities: List<SearchUserGeolocationEntity>, searchUserAvatarEntities: List<SearchUserAvatarEntity>) {
        insertAll(searchUserEntities)
        updateAll(searchUserEntities)
        insertGeolocations(searchUserGeolocationEntities)
        updateGeolocations(searchUserGeolocationEntities)
        insertAvatars(searchUserAvatarEntities)
        updateAvatars(searchUserAvatarEntities)
    }

    // True when the number of stored users among the given ids equals the expected count
    @Query("select case when (select count(*) from search_user where id in (:ids)) = :count then 1 else 0 end")
    abstract fun isAllAlreadyInDb(ids: List<String>, count: Int = ids.size): Boolean
}
