/*
 * Defines the app's persistent Room database: the entity list, schema version 10, one accessor per
 * DAO type, and migrations from version 1 up to 10. The companion object builds one shared
 * instance through RoomAsset with every migration registered and hands it out through getDatabase.
 * When a device holds an older version, Room runs the registered steps in sequence up to 10 when
 * the database is opened. Changing an entity therefore means raising the version and adding a
 * matching migration, both here and in buildDatabase.
 */
package com.rennevex.parrotone.database

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.rennevex.parrotone.database.dao.ContactDao
import com.rennevex.parrotone.database.dao.ConversationDao
import com.rennevex.parrotone.database.dao.ConversationParrotDao
import com.rennevex.parrotone.database.dao.DictionaryDao
import com.rennevex.parrotone.database.dao.MessageDao
import com.rennevex.parrotone.database.dao.NotificationCounterDaoBase
import com.rennevex.parrotone.database.dao.NotificationCounterEntity
import com.rennevex.parrotone.database.dao.PhraseDao
import com.rennevex.parrotone.database.dao.PhraseToPhraseDao
import com.rennevex.parrotone.database.dao.PhraseToWordDao
import com.rennevex.parrotone.database.dao.UserWordDao
import com.rennevex.parrotone.database.dao.WallStatusDao
import com.rennevex.parrotone.database.dao.WordDao
import com.rennevex.parrotone.database.dao.WordToPhraseDao
import com.rennevex.parrotone.database.dao.WordToWordDao
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.models.clientSms.ConversationEntity
import com.rennevex.parrotone.models.clientSms.ConversationRecipientJoin
import com.rennevex.parrotone.models.clientSms.MessageEntity
import com.rennevex.parrotone.models.clientSms.RecipientEntity
import com.rennevex.parrotone.models.entity.*
import com.huma.room_for_asset.RoomAsset

/**
 * Room compares this entity list and version with the schema on disk, and a changed entity with an
 * unchanged version makes opening fail, so every schema change needs a new version number and a
 * migration ending at it.
 */
@Database(
    entities = [PhraseEntity::class, PhraseToPhraseEntity::class, WordEntity::class, WordToWordEntity::class,
        WordToPhraseEntity::class, PhraseToWordEntity::class, DictionaryEntity::class, ContactEntity::class,
        ContactEmailEntity::class, ContactPhoneEntity::class, NotRegisteredContactIdEntity::class,
        ContactRegisteredEntity::class, ContactUserAvatarEntity::class, WallStatusEntity::class, MessageEntity::class,
        ConversationEntity::class, RecipientEntity::class, ConversationRecipientJoin::class,
        ConversationProfileEntity::class, ConversationParrotEntity::class, NotificationCounterEntity::class,
        UserWordEntity::class],
    version = 10
)
/**
 * Declared on the database, so ConversationTypeConverter is available to every entity and DAO of
 * this database.
 */
@TypeConverters(ConversationTypeConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getContactDao(): ContactDao
    abstract fun getConversationDao(): ConversationDao
    abstract fun getRecipientDao(): ConversationParrotDao
    abstract fun getNotificationDao(): WallStatusDao
    abstract fun getAccountDao(): NotificationCounterDaoBase
    abstract fun getWordDao(): WordDao
    abstract fun getDictionaryDao(): DictionaryDao
    abstract fun getUserWordDao(): MessageDao
    abstract fun getProfileDao(): WordToWordDao
    abstract fun getWordToPhraseDao(): WordToPhraseDao
    abstract fun getSettingsDao(): PhraseToPhraseDao
    abstract fun getConversationProfileDao(): PhraseDao
    abstract fun getConversationParrotDao(): PhraseToWordDao
    abstract fun getContactGroupDao(): UserWordDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * An empty body still registers a path from 1 to 2, so an upgrade passes through this
         * step, and the one after it, without running any SQL.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }


        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // DictionaryEntity is rebuilt by copy, drop and rename rather than altered in
                // place; only dictionary_id values are copied, so every other column of the old
                // table is gone after this step.
                database.execSQL("""CREATE TABLE dictionary_backup (dictionary_id INTEGER NOT NULL, PRIMARY KEY(dictionary_id))""")
                database.execSQL("""INSERT INTO dictionary_backup (dictionary_id) SELECT dictionary_id FROM DictionaryEntity""")
                database.execSQL("""DROP TABLE DictionaryEntity""")
                database.execSQL("""ALTER TABLE dictionary_backup RENAME TO DictionaryEntity""")
            }
        }

        private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // These index names and columns have to match what the entities declare, because
                // Room checks the indices of the migrated schema against them when it validates
                // the result.
                database.execSQL("""CREATE INDEX contact_email_parent_id_index ON ContactEmailEntity (parentId)""")

                database.execSQL("""CREATE INDEX parentId_index ON ContactPhoneEntity (parentId)""")

                database.execSQL("""CREATE INDEX creatorId_index ON RecipientEntity (creatorId)""")

                database.execSQL("""CREATE INDEX recipientId_index ON ConversationRecipientJoin (recipientId)""")

                database.execSQL("""CREATE INDEX hint_index ON WordEntity (dictionary_id, normalized, counter)""")

                database.execSQL("""CREATE INDEX hint_counter_index ON WordEntity (counter DESC)""")
            }
        }

        private val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            // Rebuilds ConversationProfileEntity with the composite key (userId, conversationKey)
            // and a cascading foreign key to ConversationParrotEntity. The copy back is
            // positional, so the SELECT lists values in the new column order and puts an empty
            // string in the conversationKey slot: an old row ("u1", "Ann", "a.png") becomes ("u1",
            // "", "Ann", "a.png"). The backup table keys on userId alone, so each copied (userId,
            // '') pair is distinct and the insert into the new key does not collide.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Create backup table
                database.execSQL(
                    "CREATE TABLE ConversationProfileEntity_backup (" +
                            "userId TEXT NOT NULL PRIMARY KEY, " +
                            "userName TEXT NOT NULL, " +
                            "url TEXT NOT NULL)"
                )

                // Copy data from old table to backup table
                database.execSQL(
                    "INSERT INTO ConversationProfileEntity_backup " +
                            "SELECT userId, userName, url FROM ConversationProfileEntity"
                )

                // Remove old table
                database.execSQL("DROP TABLE ConversationProfileEntity")

                // Recreate the new table with required structure
                database.execSQL(
                    "CREATE TABLE ConversationProfileEntity " +
                            "(userId TEXT NOT NULL, conversationKey TEXT NOT NULL, userName TEXT NOT NULL, url TEXT NOT " +
                            "NULL, PRIMARY KEY(userId, conversationKey), FOREIGN KEY (conversationKey) REFERENCES ConversationParrotEntity('key') ON DELETE CASCADE)"
                )

                //backup data
                database.execSQL("INSERT INTO ConversationProfileEntity SELECT userId, '', userName, url  FROM ConversationProfileEntity_backup")

                // The backup is dropped only after the copy back, so at every step the rows exist
                // in one table or the other.
                database.execSQL("DROP TABLE ConversationProfileEntity_backup")
            }
        }


        private val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            // Rebuilds UserWordEntity to add createDate; the positional copy fills wordId,
            // dictionaryId, hint, createDate in that order, and existing rows get 0 from the
            // literal in the SELECT.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Create new table with updated schema
                database.execSQL(
                    "CREATE TABLE UserWordEntity_backup (" +
                            "wordId INTEGER NOT NULL DEFAULT 0 PRIMARY KEY AUTOINCREMENT, " +
                            "dictionaryId integer NOT NULL, " +
                            "hint TEXT NOT NULL, " +
                            "createDate INTEGER NOT NULL DEFAULT 0)"
                )

                // wordId values are copied explicitly, so existing ids are kept, and with
                // AUTOINCREMENT SQLite hands out new ids above the largest one copied.
                database.execSQL(
                    "INSERT INTO UserWordEntity_backup " +
                            "SELECT wordId, dictionaryId, hint, 0 FROM UserWordEntity"
                )

                // Remove old table
                database.execSQL("DROP TABLE UserWordEntity")

                // The rename must follow the drop, since the name UserWordEntity stays taken until
                // the old table is gone.
                database.execSQL("ALTER TABLE UserWordEntity_backup RENAME TO UserWordEntity")
            }
        }

        private val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given;
                // every existing row reads 0.
                database.execSQL("ALTER TABLE ContactRegisteredEntity ADD COLUMN isNewContact INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_8_9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing profile rows get accountType 'person'.
                database.execSQL("ALTER TABLE ConversationProfileEntity ADD COLUMN accountType TEXT NOT NULL DEFAULT 'person'")
            }
        }

        private val MIGRATION_9_10: Migration = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The default is whatever ConversationType.Normal.apiQuery holds when the
                // migration runs, written into the SQL text; unlike the previous step, this column
                // allows NULL.
                database.execSQL("ALTER TABLE ConversationParrotEntity ADD COLUMN conversationType TEXT DEFAULT ${ConversationType.Normal.apiQuery}")
            }
        }

        /**
         * Static method to get the Database migrations
         *
         */
        fun getMigration1To2() = MIGRATION_1_2
        fun getMigration2To3() = MIGRATION_2_3
        fun getMigration3To4() = MIGRATION_3_4
        fun getMigration4To5() = MIGRATION_4_5
        fun getMigration5To6() = MIGRATION_5_6
        fun getMigration6To7() = MIGRATION_6_7
        fun getMigration7To8() = MIGRATION_7_8
        fun getMigration8To9() = MIGRATION_8_9
        fun getMigration9To10() = MIGRATION_9_10

        // Private method to build a new instance of the database
        private fun buildDatabase(context: Context): AppDatabase {
            // Passing applicationContext keeps the singleton from holding on to an Activity or
            // other short-lived context. The order given to addMigrations does not matter, because
            // Room picks each step by its start and end version.
            return RoomAsset.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "database.db"
            ).addMigrations(
                getMigration1To2(),
                getMigration2To3(),
                getMigration3To4(),
                getMigration4To5(),
                getMigration5To6(),
                getMigration6To7(),
                getMigration7To8(),
                getMigration8To9(),
                getMigration9To10(),
            )
                .build()
        }

        /**
         * This method return room singleton
         */
        fun getDatabase(context: Context): AppDatabase {
            // Double-checked locking: the unlocked read serves every call once INSTANCE is set,
            // and the second read inside synchronized stops two threads that both saw null from
            // building two databases. After the first build, the context passed in is not used.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }
    }
}
