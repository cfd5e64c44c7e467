/*
 * Holds a second Room database for the SearchUser entities, kept only in memory and handed out as
 * a process-wide singleton through getDatabase. Its contents live only as long as the process, so
 * each start begins with empty tables.
 */
package com.rennevex.parrotone.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.rennevex.parrotone.database.dao.SearchUserDao
import com.rennevex.parrotone.models.entity.searchUser.SearchUserAvatarEntity
import com.rennevex.parrotone.models.entity.searchUser.SearchUserEntity
import com.rennevex.parrotone.models.entity.searchUser.SearchUserGeolocationEntity

@Database(
    entities = [SearchUserEntity::class, SearchUserGeolocationEntity::class, SearchUserAvatarEntity::class],
    version = 1
)
abstract class AppInMemoryDatabase : RoomDatabase() {
    abstract fun getCacheDao(): SearchUserDao

    companion object {
        @Volatile
        private var INSTANCE: AppInMemoryDatabase? = null

        // Private method to build a new instance of the database
        private fun buildDatabase(context: Context): AppInMemoryDatabase {
            // No file name is passed; the data stays in memory and is rebuilt from nothing on each
            // process start.
            return Room.inMemoryDatabaseBuilder(
                context.applicationContext,
                AppInMemoryDatabase::class.java,
            )
                .fallbackToDestructiveMigration()
                .build()
        }

        /**
         * This method return room singleton
         */
        fun getDatabase(context: Context): AppInMemoryDatabase {
            // Same double-checked locking as AppDatabase.getDatabase, so later calls return the
            // first instance and the data cached in it.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }
    }
}
