/*
 * Checks the app's two Room databases in memory and three schema migrations run on a bare SQLite
 * database. The round-trip tests build each database with Room's in-memory builder, act through
 * its DAO and read the results back. Some assertions use rows, which flattens a raw query into
 * pipe-joined strings. The migration test creates the old tables by hand through openRaw, applies
 * the migrations in order, and checks that rows survive with the new columns' values.
 */
package com.rennevex.parrotone.database

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.rennevex.parrotone.models.entity.ContactEmailEntity
import com.rennevex.parrotone.models.entity.ContactEntity
import com.rennevex.parrotone.models.entity.searchUser.SearchUserAvatarEntity
import com.rennevex.parrotone.models.entity.searchUser.SearchUserEntity
import com.rennevex.parrotone.models.entity.searchUser.SearchUserGeolocationEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomDatabasesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Contact sync through AppDatabase_Impl: stale contacts and emails go, the rest come back with their emails. */
    @Test
    fun contactSyncRoundTrip() {
        // Main-thread queries are allowed so the DAO can be called directly from the test thread.
        val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val dao = database.getContactDao()
        val ann = ContactEntity("1", "Ann", null, "a")
        val bob = ContactEntity("2", "Bob", null, "b")
        dao.syncContacts(listOf(ann, bob), listOf(ContactEmailEntity("e1", "ann@x.org", "1"), ContactEmailEntity("e2", "bob@x.org", "2")), emptyList())
        // The second sync lists only Ann, renamed, with her email. Bob and e2 are absent from it,
        // so the sync must remove them.
        dao.syncContacts(listOf(ann.copy(name = "Anna")), listOf(ContactEmailEntity("e1", "ann@x.org", "1")), emptyList())

        // Each contact comes back with its emails attached.
        val contacts = dao.getContactsWithData()!!.map { it!! }
        assertEquals(listOf("Anna"), contacts.map { it.contact.name })
        assertEquals(listOf("ann@x.org"), contacts.single().emails.map { it.email })
        database.close()
    }

    /** The search cache through AppInMemoryDatabase_Impl; clearing the users takes their avatars and places along. */
    @Test
    fun searchCacheRoundTrip() {
        val database = Room.inMemoryDatabaseBuilder(context, AppInMemoryDatabase::class.java).allowMainThreadQueries().build()
        val dao = database.getCacheDao()
        // One user with one place and one avatar, both keyed to "u1".
        dao.upsert(
            listOf(SearchUserEntity("u1", "ann", "", "person")),
            listOf(SearchUserGeolocationEntity(52.2, 21.0, "Warsaw", "u1")),
            listOf(SearchUserAvatarEntity(7, "o", "p40", "p70", 1.0, 0, "u1"))
        )
        assertTrue(dao.isAllAlreadyInDb(listOf("u1")))
        // True only when every id given is cached; "u2" never was.
        assertFalse(dao.isAllAlreadyInDb(listOf("u1", "u2")))

        dao.deleteAll()
        // Both counts summed in one query, so "0" proves neither the places nor the avatars
        // outlived their user.
        assertEquals(listOf("0"), rows(database.openHelper.readableDatabase, "SELECT (SELECT COUNT(*) FROM SearchUserGeolocationEntity) + (SELECT COUNT(*) FROM SearchUserAvatarEntity)"))
        database.close()
    }

    /** The migrations that rebuild a table keep its rows. */
    @Test
    fun rebuildingMigrationsKeepRows() {
        // Old table shapes, created by hand because Room does not create anything on this helper.
        val db = openRaw()
        db.execSQL("CREATE TABLE DictionaryEntity (dictionary_id INTEGER NOT NULL, name TEXT, PRIMARY KEY(dictionary_id))")
        db.execSQL("INSERT INTO DictionaryEntity VALUES (1, 'pl-en'), (21, 'en')")
        db.execSQL("CREATE TABLE ConversationProfileEntity (userId TEXT NOT NULL PRIMARY KEY, userName TEXT NOT NULL, url TEXT NOT NULL)")
        db.execSQL("INSERT INTO ConversationProfileEntity VALUES ('u1', 'Ann', 'http://a')")
        db.execSQL("CREATE TABLE UserWordEntity (wordId INTEGER NOT NULL PRIMARY KEY, dictionaryId INTEGER NOT NULL, hint TEXT NOT NULL)")
        db.execSQL("INSERT INTO UserWordEntity VALUES (5, 1, 'dom')")

        // Applied directly in version order, without Room opening the database.
        AppDatabase.getMigration3To4().migrate(db)
        AppDatabase.getMigration5To6().migrate(db)
        AppDatabase.getMigration6To7().migrate(db)

        assertEquals(listOf("1", "21"), rows(db, "SELECT dictionary_id FROM DictionaryEntity ORDER BY dictionary_id"))
        // conversationKey, the added column, reads back empty. rows turns NULL into "".
        assertEquals(listOf("u1||Ann|http://a"), rows(db, "SELECT userId, conversationKey, userName, url FROM ConversationProfileEntity"))
        // The added createDate column reads 0 for the existing word.
        assertEquals(listOf("5|1|dom|0"), rows(db, "SELECT wordId, dictionaryId, hint, createDate FROM UserWordEntity"))
        db.close()
    }

    private fun openRaw(): SupportSQLiteDatabase {
        val callback = object : SupportSQLiteOpenHelper.Callback(1) {
            override fun onCreate(db: SupportSQLiteDatabase) {}
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        // A null name makes the database in-memory. The callback's version 1 and empty hooks leave
        // the schema as the test builds it.
        val config = SupportSQLiteOpenHelper.Configuration.builder(context).name(null).callback(callback).build()
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    private fun rows(db: SupportSQLiteDatabase, sql: String): List<String> {
        val cursor = db.query(sql)
        val result = mutableListOf<String>()
        // Columns are joined with "|", so "u1||Ann" shows an empty second column.
        while (cursor.moveToNext()) result += (0 until cursor.columnCount).joinToString("|") { cursor.getString(it) ?: "" }
        cursor.close()
        return result
    }
}
