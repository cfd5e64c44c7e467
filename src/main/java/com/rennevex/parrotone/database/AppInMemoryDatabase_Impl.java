/*
 * Builds and checks the SQLite schema of three tables through Room's open-helper callbacks, tracks
 * writes to them, empties them on request and hands out one lazily created SearchUserDao.
 * createOpenHelper wraps a RoomOpenHelper delegate in the configured helper factory. The delegate
 * creates the tables for a new file, drops them on destructive migration, turns on foreign keys at
 * every open and compares the live schema with the expected one. createInvalidationTracker names
 * the same three tables, so observers of any of them hear about writes.
 */
package com.rennevex.parrotone.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.rennevex.parrotone.database.dao.SearchUserDao;
import com.rennevex.parrotone.database.dao.SearchUserDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The in-memory search cache: searched users with their geolocations and avatars. Deleting a user
 * cascades to its geolocation and avatar rows.
 */
public final class AppInMemoryDatabase_Impl extends AppInMemoryDatabase {
    /**
     * Cached DAO; volatile so the unlocked first read in getCacheDao sees an instance fully built
     * by the thread that created it inside the lock.
     */
    private volatile SearchUserDao searchUserDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1 goes to the delegate; RoomOpenHelper compares the two hash strings
        // passed after it with the value kept in room_master_table to tell whether an existing
        // file matches this schema.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Only userId, username, wallStatus and accountType are NOT NULL; the six other
                // columns accept NULL, and onValidateSchema expects exactly these notNull flags.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchUserEntity` (`userId` TEXT NOT NULL, `username` TEXT NOT NULL, `wallStatus` TEXT NOT NULL, `accountType` TEXT NOT NULL, `isDeleted` INTEGER, `age` INTEGER, `lastActive` INTEGER, `setupCompleted` INTEGER, `distance` REAL, `coveredByRadius` INTEGER, PRIMARY KEY(`userId`))");
                // AUTOINCREMENT makes SQLite assign searchUserGeolocationId when the inserted id
                // is NULL and never reuse the id of a deleted row; parentId must name an existing
                // userId once foreign keys are on.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchUserGeolocationEntity` (`searchUserGeolocationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `name` TEXT NOT NULL, `parentId` TEXT NOT NULL, FOREIGN KEY(`parentId`) REFERENCES `SearchUserEntity`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchUserAvatarEntity` (`id` INTEGER NOT NULL, `original` TEXT NOT NULL, `p40` TEXT NOT NULL, `p70` TEXT NOT NULL, `ratio` REAL NOT NULL, `position` INTEGER NOT NULL, `parentId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`parentId`) REFERENCES `SearchUserEntity`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Room keeps the schema identity in a single room_master_table row; INSERT OR
                // REPLACE on its fixed id rewrites that row instead of adding another, and later
                // opens compare it with the hash given to RoomOpenHelper.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7e1c3f0a2d94e5f8c6a1b2d3e4f5a60')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs when Room falls back to a destructive migration, and RoomOpenHelper calls
                // createAllTables right after; registered callbacks are told only after all three
                // DROPs.
                _db.execSQL("DROP TABLE IF EXISTS `SearchUserEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SearchUserGeolocationEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `SearchUserAvatarEntity`");
                // mCallbacks can be null, so each loop is guarded; callbacks run in list order.
                if (AppInMemoryDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0; _i < AppInMemoryDatabase_Impl.this.mCallbacks.size(); _i++) {
                        ((RoomDatabase.Callback) AppInMemoryDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables for a new file, so callbacks see the finished schema.
                if (AppInMemoryDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0; _i < AppInMemoryDatabase_Impl.this.mCallbacks.size(); _i++) {
                        ((RoomDatabase.Callback) AppInMemoryDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the open connection before anything else, so the Room calls that follow
                // use it.
                AppInMemoryDatabase_Impl.this.mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                AppInMemoryDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppInMemoryDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0; _i < AppInMemoryDatabase_Impl.this.mCallbacks.size(); _i++) {
                        ((RoomDatabase.Callback) AppInMemoryDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS sync triggers after a migration; this schema has no FTS
                // tables, so none are found.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Rebuilds the expected shape of each table and compares it with TableInfo.read;
                // the first table that differs ends validation with a message showing both shapes.
                HashMap<String, TableInfo.Column> _columnsSearchUserEntity = new HashMap<>(10);
                // Column arguments start with name, affinity, notNull and primary key position:
                // userId is NOT NULL at position 1, the only key column, while every non-key
                // column has position 0.
                _columnsSearchUserEntity.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
                _columnsSearchUserEntity.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
                _columnsSearchUserEntity.put("wallStatus", new TableInfo.Column("wallStatus", "TEXT", true, 0, null, 1));
                _columnsSearchUserEntity.put("accountType", new TableInfo.Column("accountType", "TEXT", true, 0, null, 1));
                // notNull is false from here on, matching the nullable columns of the CREATE
                // statement; changing only one side makes validation fail.
                _columnsSearchUserEntity.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, 1));
                _columnsSearchUserEntity.put("age", new TableInfo.Column("age", "INTEGER", false, 0, null, 1));
                _columnsSearchUserEntity.put("lastActive", new TableInfo.Column("lastActive", "INTEGER", false, 0, null, 1));
                _columnsSearchUserEntity.put("setupCompleted", new TableInfo.Column("setupCompleted", "INTEGER", false, 0, null, 1));
                _columnsSearchUserEntity.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, 1));
                _columnsSearchUserEntity.put("coveredByRadius", new TableInfo.Column("coveredByRadius", "INTEGER", false, 0, null, 1));
                // SearchUserEntity has no foreign keys and no indices, so both sets are empty; the
                // child tables reference it.
                TableInfo _infoSearchUserEntity = new TableInfo("SearchUserEntity", _columnsSearchUserEntity, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo _existingSearchUserEntity = TableInfo.read(_db, "SearchUserEntity");
                if (!_infoSearchUserEntity.equals(_existingSearchUserEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SearchUserEntity(com.rennevex.parrotone.models.entity.searchUser.SearchUserEntity).\n Expected:\n" + _infoSearchUserEntity + "\n Found:\n" + _existingSearchUserEntity);
                }
                HashMap<String, TableInfo.Column> _columnsSearchUserGeolocationEntity = new HashMap<>(5);
                _columnsSearchUserGeolocationEntity.put("searchUserGeolocationId", new TableInfo.Column("searchUserGeolocationId", "INTEGER", true, 1, null, 1));
                _columnsSearchUserGeolocationEntity.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
                _columnsSearchUserGeolocationEntity.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
                _columnsSearchUserGeolocationEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsSearchUserGeolocationEntity.put("parentId", new TableInfo.Column("parentId", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSearchUserGeolocationEntity = new HashSet<>(1);
                // ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE
                // action, then the child and parent column lists; they must agree with the CASCADE
                // and NO ACTION clauses in createAllTables.
                _foreignKeysSearchUserGeolocationEntity.add(new TableInfo.ForeignKey("SearchUserEntity", "CASCADE", "NO ACTION", Arrays.asList("parentId"), Arrays.asList("userId")));
                TableInfo _infoSearchUserGeolocationEntity = new TableInfo("SearchUserGeolocationEntity", _columnsSearchUserGeolocationEntity, _foreignKeysSearchUserGeolocationEntity, new HashSet<TableInfo.Index>(0));
                TableInfo _existingSearchUserGeolocationEntity = TableInfo.read(_db, "SearchUserGeolocationEntity");
                if (!_infoSearchUserGeolocationEntity.equals(_existingSearchUserGeolocationEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SearchUserGeolocationEntity(com.rennevex.parrotone.models.entity.searchUser.SearchUserGeolocationEntity).\n Expected:\n" + _infoSearchUserGeolocationEntity + "\n Found:\n" + _existingSearchUserGeolocationEntity);
                }
                HashMap<String, TableInfo.Column> _columnsSearchUserAvatarEntity = new HashMap<>(7);
                _columnsSearchUserAvatarEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSearchUserAvatarEntity.put("original", new TableInfo.Column("original", "TEXT", true, 0, null, 1));
                _columnsSearchUserAvatarEntity.put("p40", new TableInfo.Column("p40", "TEXT", true, 0, null, 1));
                _columnsSearchUserAvatarEntity.put("p70", new TableInfo.Column("p70", "TEXT", true, 0, null, 1));
                _columnsSearchUserAvatarEntity.put("ratio", new TableInfo.Column("ratio", "REAL", true, 0, null, 1));
                _columnsSearchUserAvatarEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsSearchUserAvatarEntity.put("parentId", new TableInfo.Column("parentId", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSearchUserAvatarEntity = new HashSet<>(1);
                _foreignKeysSearchUserAvatarEntity.add(new TableInfo.ForeignKey("SearchUserEntity", "CASCADE", "NO ACTION", Arrays.asList("parentId"), Arrays.asList("userId")));
                TableInfo _infoSearchUserAvatarEntity = new TableInfo("SearchUserAvatarEntity", _columnsSearchUserAvatarEntity, _foreignKeysSearchUserAvatarEntity, new HashSet<TableInfo.Index>(0));
                TableInfo _existingSearchUserAvatarEntity = TableInfo.read(_db, "SearchUserAvatarEntity");
                if (!_infoSearchUserAvatarEntity.equals(_existingSearchUserAvatarEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SearchUserAvatarEntity(com.rennevex.parrotone.models.entity.searchUser.SearchUserAvatarEntity).\n Expected:\n" + _infoSearchUserAvatarEntity + "\n Found:\n" + _existingSearchUserAvatarEntity);
                }
                // Reached only when all three tables match, so the open goes ahead.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b7e1c3f0a2d94e5f8c6a1b2d3e4f5a60", "0c5d2e8f9a1b4c7d6e3f2a1b0c9d8e7f");
        // The configured name is passed on unchanged; _openCallback is what creates, migrates and
        // checks the schema.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper implementation comes from the configuration's factory, which calls back into
        // _openCallback on create, upgrade and open.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no views here, so both maps are empty.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // A write to any of these three tables invalidates observers of that table; a table left
        // off this list would never notify them.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SearchUserEntity", "SearchUserGeolocationEntity", "SearchUserAvatarEntity");
    }

    @Override
    public void clearAllTables() {
        // Blocking work, refused on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Postpones foreign key checks until commit, so the order of parent and child DELETEs
            // inside this transaction cannot fail a check midway.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            // With foreign keys on, this DELETE already removes the rows that point at a user; the
            // next two statements clear whatever is left.
            _db.execSQL("DELETE FROM `SearchUserEntity`");
            _db.execSQL("DELETE FROM `SearchUserGeolocationEntity`");
            _db.execSQL("DELETE FROM `SearchUserAvatarEntity`");
            super.setTransactionSuccessful();
        } finally {
            // Commits, or rolls back if an exception skipped setTransactionSuccessful; the
            // checkpoint and VACUUM below run in both cases.
            super.endTransaction();
            // A full WAL checkpoint copies the log back into the main database file; the cursor is
            // closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it runs only when this call is not
            // nested in an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SearchUserDao getCacheDao() {
        // Fast path without locking once the DAO exists.
        if (this.searchUserDao != null) {
            return this.searchUserDao;
        }
        // Double-checked: a thread that waited on the lock finds the instance already built and
        // does not create a second one.
        synchronized (this) {
            if (this.searchUserDao == null) {
                this.searchUserDao = new SearchUserDaoImpl(this);
            }
        }
        return this.searchUserDao;
    }
}
