/*
 * Builds and runs the app's SQLite database through Room: it creates 22 tables with their keys,
 * foreign keys and indexes, checks that a stored schema matches what the entities expect, and
 * hands out one shared instance of each DAO. createOpenHelper puts a RoomOpenHelper delegate into
 * the configured SupportSQLiteOpenHelper factory, so table creation, destructive drops, schema
 * validation and per-connection foreign-key setup all run as callbacks while the database opens.
 * createInvalidationTracker registers the same 22 table names so that observers hear about writes.
 * clearAllTables empties every table in one transaction and then compacts the file. Each DAO
 * getter builds its implementation with this database on first use and caches it in a volatile
 * field.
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

import com.rennevex.parrotone.database.dao.ContactDao;
import com.rennevex.parrotone.database.dao.ContactDaoImpl;
import com.rennevex.parrotone.database.dao.ConversationDao;
import com.rennevex.parrotone.database.dao.ConversationDaoImpl;
import com.rennevex.parrotone.database.dao.ConversationParrotDao;
import com.rennevex.parrotone.database.dao.ConversationParrotDaoImpl;
import com.rennevex.parrotone.database.dao.DictionaryDao;
import com.rennevex.parrotone.database.dao.DictionaryDaoImpl;
import com.rennevex.parrotone.database.dao.MessageDao;
import com.rennevex.parrotone.database.dao.MessageDaoImpl;
import com.rennevex.parrotone.database.dao.NotificationCounterDaoBase;
import com.rennevex.parrotone.database.dao.NotificationCounterDaoRoomImpl;
import com.rennevex.parrotone.database.dao.PhraseDao;
import com.rennevex.parrotone.database.dao.PhraseDaoImpl;
import com.rennevex.parrotone.database.dao.PhraseToPhraseDao;
import com.rennevex.parrotone.database.dao.PhraseToPhraseDaoImpl;
import com.rennevex.parrotone.database.dao.PhraseToWordDao;
import com.rennevex.parrotone.database.dao.PhraseToWordDaoImpl;
import com.rennevex.parrotone.database.dao.UserWordDao;
import com.rennevex.parrotone.database.dao.UserWordDaoImpl;
import com.rennevex.parrotone.database.dao.WallStatusDao;
import com.rennevex.parrotone.database.dao.WallStatusDaoImpl;
import com.rennevex.parrotone.database.dao.WordDao;
import com.rennevex.parrotone.database.dao.WordDaoImpl;
import com.rennevex.parrotone.database.dao.WordToPhraseDao;
import com.rennevex.parrotone.database.dao.WordToPhraseDaoImpl;
import com.rennevex.parrotone.database.dao.WordToWordDao;
import com.rennevex.parrotone.database.dao.WordToWordDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete AppDatabase that carries the schema and the DAO getters; RoomDatabase calls
 * createOpenHelper and createInvalidationTracker while setting up an instance, so both must agree
 * on the same set of tables.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is set at most once, by its getter, under the lock on this
     * database; volatile lets threads that read it without the lock see a fully built object. This
     * one is filled by getConversationParrotDao.
     */
    private volatile PhraseToWordDao phraseToWordDao;

    /**
     * Filled by getDictionaryDao with a DictionaryDaoImpl.
     */
    private volatile DictionaryDao dictionaryDao;

    /**
     * Filled by getContactDao with a ContactDaoImpl.
     */
    private volatile ContactDao contactDao;

    /**
     * Filled by getNotificationDao with a WallStatusDaoImpl.
     */
    private volatile WallStatusDao wallStatusDao;

    /**
     * Filled by getUserWordDao with a MessageDaoImpl.
     */
    private volatile MessageDao messageDao;

    /**
     * Filled by getConversationDao with a ConversationDaoImpl.
     */
    private volatile ConversationDao conversationDao;

    /**
     * Filled by getRecipientDao with a ConversationParrotDaoImpl.
     */
    private volatile ConversationParrotDao conversationParrotDao;

    /**
     * Filled by getAccountDao with a NotificationCounterDaoRoomImpl, held through the
     * NotificationCounterDaoBase type.
     */
    private volatile NotificationCounterDaoBase notificationCounterDao;

    /**
     * Filled by getContactGroupDao with a UserWordDaoImpl.
     */
    private volatile UserWordDao userWordDao;

    /**
     * Filled by getConversationProfileDao with a PhraseDaoImpl.
     */
    private volatile PhraseDao phraseDao;

    /**
     * Filled by getSettingsDao with a PhraseToPhraseDaoImpl.
     */
    private volatile PhraseToPhraseDao phraseToPhraseDao;

    /**
     * Filled by getWordDao with a WordDaoImpl.
     */
    private volatile WordDao wordDao;

    /**
     * Filled by getProfileDao with a WordToWordDaoImpl.
     */
    private volatile WordToWordDao wordToWordDao;

    /**
     * Filled by getWordToPhraseDao with a WordToPhraseDaoImpl.
     */
    private volatile WordToPhraseDao wordToPhraseDao;

    /**
     * Builds the open helper that every connection goes through: the anonymous delegate supplies
     * the schema hooks, and the factory from the configuration turns them into a
     * SupportSQLiteOpenHelper.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The argument to Delegate is the schema version RoomOpenHelper compares with the version
        // stored in the file to decide between creating, migrating or simply opening.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
            // Runs on a brand-new database file; every statement uses IF NOT EXISTS, so running it
            // over tables that already exist leaves them and their rows untouched.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Phrases are keyed by the pair (phrase_id, dictionary_id), so one phrase_id may
                // occur once in each dictionary; every column is NOT NULL, so an insert must
                // supply hint, translation, normalized, gender and counter.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PhraseEntity` (`phrase_id` INTEGER NOT NULL, `dictionary_id` INTEGER NOT NULL, `hint` TEXT NOT NULL, `translation` TEXT NOT NULL, `normalized` TEXT NOT NULL, `gender` INTEGER NOT NULL, `counter` INTEGER NOT NULL, PRIMARY KEY(`phrase_id`, `dictionary_id`))");
                // The key lists phrase_id_with_relation, id_related, dictionary_id in that order,
                // so a pair of ids can be linked once per dictionary, and the key's own index can
                // serve lookups by phrase_id_with_relation alone but not by dictionary_id alone.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PhraseToPhraseEntity` (`phrase_id_with_relation` INTEGER NOT NULL, `dictionary_id` INTEGER NOT NULL, `id_related` INTEGER NOT NULL, `counter` INTEGER NOT NULL, PRIMARY KEY(`phrase_id_with_relation`, `id_related`, `dictionary_id`))");
                // Words follow the same (id, dictionary_id) key as phrases, with separate
                // translations and keywords text columns in place of a single translation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WordEntity` (`word_id` INTEGER NOT NULL, `dictionary_id` INTEGER NOT NULL, `hint` TEXT NOT NULL, `translations` TEXT NOT NULL, `keywords` TEXT NOT NULL, `normalized` TEXT NOT NULL, `gender` INTEGER NOT NULL, `counter` INTEGER NOT NULL, PRIMARY KEY(`word_id`, `dictionary_id`))");
                // Composite index led by dictionary_id; by SQLite's leftmost-prefix rule it can
                // serve a filter on dictionary_id, on dictionary_id plus normalized, and an
                // ordering by counter within those.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `hint_index` ON `WordEntity` (`dictionary_id`, `normalized`, `counter`)");
                // Separate index on counter alone, since hint_index cannot help a query on counter
                // that gives no dictionary_id.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `hint_counter_index` ON `WordEntity` (`counter`)");
                // Same shape as PhraseToPhraseEntity; there is no foreign key to WordEntity, so
                // the database does not check that either id names an existing word.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WordToWordEntity` (`word_id_with_relation` INTEGER NOT NULL, `dictionary_id` INTEGER NOT NULL, `id_related` INTEGER NOT NULL, `counter` INTEGER NOT NULL, PRIMARY KEY(`word_id_with_relation`, `id_related`, `dictionary_id`))");
                // Links words to phrases with the same three-part key; as with the other relation
                // tables, no foreign key ties the ids to WordEntity or PhraseEntity.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WordToPhraseEntity` (`word_id_with_relation` INTEGER NOT NULL, `dictionary_id` INTEGER NOT NULL, `id_related` INTEGER NOT NULL, `counter` INTEGER NOT NULL, PRIMARY KEY(`word_id_with_relation`, `id_related`, `dictionary_id`))");
                // Mirror of WordToPhraseEntity with the phrase on the relation side.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PhraseToWordEntity` (`phrase_id_with_relation` INTEGER NOT NULL, `dictionary_id` INTEGER NOT NULL, `id_related` INTEGER NOT NULL, `counter` INTEGER NOT NULL, PRIMARY KEY(`phrase_id_with_relation`, `id_related`, `dictionary_id`))");
                // A dictionary row holds only its id; the word and phrase tables carry
                // dictionary_id without a foreign key to this table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DictionaryEntity` (`dictionary_id` INTEGER NOT NULL, PRIMARY KEY(`dictionary_id`))");
                // Contacts are keyed by a text id; photoUri and lookupKey are the only columns
                // that may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactEntity` (`contactId` TEXT NOT NULL, `name` TEXT NOT NULL, `photoUri` TEXT, `lookupKey` TEXT, PRIMARY KEY(`contactId`))");
                // ON DELETE CASCADE removes a contact's emails when the contact row is deleted,
                // but only on connections where foreign keys are on, which onOpen sets; ON UPDATE
                // NO ACTION makes changing a referenced contactId fail while emails still point to
                // it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactEmailEntity` (`contactEmailId` TEXT NOT NULL, `email` TEXT NOT NULL, `parentId` TEXT NOT NULL, PRIMARY KEY(`contactEmailId`), FOREIGN KEY(`parentId`) REFERENCES `ContactEntity`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Indexing the child column lets the cascade and lookups by parentId find a
                // contact's emails without scanning the whole table.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `contact_email_parent_id_index` ON `ContactEmailEntity` (`parentId`)");
                // Phone numbers hang off contacts with the same cascade rule as emails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactPhoneEntity` (`contactPhoneId` TEXT NOT NULL, `phone` TEXT NOT NULL, `parentId` TEXT NOT NULL, PRIMARY KEY(`contactPhoneId`), FOREIGN KEY(`parentId`) REFERENCES `ContactEntity`(`contactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Index for the phone table's parentId, serving the cascade from ContactEntity the
                // same way as contact_email_parent_id_index.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `parentId_index` ON `ContactPhoneEntity` (`parentId`)");
                // A set of text ids; the primary key rejects a second row with the same id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `NotRegisteredContactIdEntity` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Keyed by userId with every column NOT NULL, so isNewContact and the text fields
                // must always be given.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactRegisteredEntity` (`userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `wallStatus` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `status` TEXT NOT NULL, `invitationToken` TEXT NOT NULL, `isNewContact` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
                // Every column here may be NULL; because id is an INTEGER single-column primary
                // key it aliases the rowid, so inserting NULL for id gets a new id assigned.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactUserAvatarEntity` (`id` INTEGER, `p40` TEXT, `p70` TEXT, `original` TEXT, `ratio` REAL, PRIMARY KEY(`id`))");
                // Keyed by timestamp, so two statuses recorded with the same timestamp value
                // cannot both be stored.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WallStatusEntity` (`timestamp` INTEGER NOT NULL, `status` TEXT NOT NULL, `userToken` TEXT NOT NULL, PRIMARY KEY(`timestamp`))");
                // 24 columns with id declared last as an AUTOINCREMENT key, so ids keep rising and
                // a deleted message's id is not handed out again; linkPreview and link are the
                // only nullable columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageEntity` (`threadId` INTEGER NOT NULL, `contentId` INTEGER NOT NULL, `address` TEXT NOT NULL, `boxId` INTEGER NOT NULL, `type` TEXT NOT NULL, `date` INTEGER NOT NULL, `dateSent` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `read` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `subId` INTEGER NOT NULL, `linkPreview` TEXT, `link` TEXT, `linkChecked` INTEGER NOT NULL, `body` TEXT NOT NULL, `errorCode` INTEGER NOT NULL, `deliveryStatus` INTEGER NOT NULL, `readReportString` TEXT NOT NULL, `errorType` INTEGER NOT NULL, `messageSize` INTEGER NOT NULL, `messageType` INTEGER NOT NULL, `subject` TEXT NOT NULL, `textContentType` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Conversations are keyed by conversationId; ConversationRecipientJoin refers to
                // this key with a cascading delete.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ConversationEntity` (`conversationId` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, `count` INTEGER NOT NULL, `date` INTEGER NOT NULL, `snippet` TEXT NOT NULL, `read` INTEGER NOT NULL, `me` INTEGER NOT NULL, PRIMARY KEY(`conversationId`))");
                // creatorId has no DEFAULT clause, so its default is NULL and ON DELETE SET
                // DEFAULT turns it to NULL when the referenced contact is deleted; the recipient
                // row itself stays.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RecipientEntity` (`recipientId` INTEGER NOT NULL, `creatorId` TEXT, `address` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`recipientId`), FOREIGN KEY(`creatorId`) REFERENCES `ContactEntity`(`contactId`) ON UPDATE NO ACTION ON DELETE SET DEFAULT )");
                // Child-side index for the creatorId foreign key, so the SET DEFAULT action on a
                // contact delete can find matching recipients quickly.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `creatorId_index` ON `RecipientEntity` (`creatorId`)");
                // Many-to-many link between conversations and recipients; the composite key lets a
                // pair appear once, and deleting either the conversation or the recipient removes
                // the link rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ConversationRecipientJoin` (`conversationId` INTEGER NOT NULL, `recipientId` INTEGER NOT NULL, PRIMARY KEY(`conversationId`, `recipientId`), FOREIGN KEY(`conversationId`) REFERENCES `ConversationEntity`(`conversationId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`recipientId`) REFERENCES `RecipientEntity`(`recipientId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The join key leads with conversationId, so lookups and cascades by recipientId
                // alone need this separate index.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `recipientId_index` ON `ConversationRecipientJoin` (`recipientId`)");
                // Profiles are keyed by (userId, conversationKey), so one user can appear once per
                // conversation; the referenced ConversationParrotEntity is created on the next
                // line, which SQLite allows because a parent table only has to exist when rows are
                // written.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ConversationProfileEntity` (`userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `url` TEXT NOT NULL, `conversationKey` TEXT NOT NULL, `accountType` TEXT NOT NULL, PRIMARY KEY(`userId`, `conversationKey`), FOREIGN KEY(`conversationKey`) REFERENCES `ConversationParrotEntity`(`key`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Keyed by a text key that ConversationProfileEntity refers to with a cascading
                // delete; six of the twelve columns may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ConversationParrotEntity` (`key` TEXT NOT NULL, `unread` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `title` TEXT NOT NULL, `participantsCount` INTEGER NOT NULL, `notificationTopic` TEXT, `snippet` TEXT, `senderId` TEXT, `recipientId` TEXT, `avatar` TEXT, `areOtherParticipantsAccountsDeleted` INTEGER NOT NULL, `conversationType` TEXT, PRIMARY KEY(`key`))");
                // Holds an unread count per integer id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationCounterEntity` (`id` INTEGER NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // wordId is an AUTOINCREMENT key, so new rows get rising ids that are not reused;
                // dictionaryId has no foreign key to DictionaryEntity.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `UserWordEntity` (`wordId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dictionaryId` INTEGER NOT NULL, `hint` TEXT NOT NULL, `createDate` INTEGER NOT NULL)");
                // Room's own bookkeeping table, holding the schema identity hash that
                // RoomOpenHelper reads on later opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row, so running this again
                // overwrites the hash instead of adding a second row; the value must equal the
                // first hash passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '55a09bc15dbbdcc4813d68bcf816e427')");
            }

            // Used when Room falls back to a destructive migration: it drops all 22 tables, then
            // createAllTables rebuilds them empty; room_master_table is left for RoomOpenHelper to
            // update.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `PhraseEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `PhraseToPhraseEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `WordEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `WordToWordEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `WordToPhraseEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `PhraseToWordEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `DictionaryEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `ContactEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `ContactEmailEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `ContactPhoneEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `NotRegisteredContactIdEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `ContactRegisteredEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `ContactUserAvatarEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `WallStatusEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `MessageEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `ConversationEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `RecipientEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `ConversationRecipientJoin`");
                _db.execSQL("DROP TABLE IF EXISTS `ConversationProfileEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `ConversationParrotEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `NotificationCounterEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `UserWordEntity`");
                // mCallbacks is null when no callbacks were added to the database builder;
                // otherwise each callback is told about the destructive migration after the tables
                // are gone.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a new database and forwards to each registered
            // callback, which can then fill the fresh tables.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            // Runs on every open of a connection, after any creation or migration, and prepares
            // that connection before callbacks get it.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored first so that RoomDatabase holds the live connection before change
                // tracking and user callbacks run.
                AppDatabase_Impl.this.mDatabase = _db;
                // SQLite starts each connection with foreign-key enforcement off; without this
                // line the CASCADE and SET DEFAULT rules in the schema would never fire, and it
                // runs before the callbacks so their writes are already enforced.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection so that writes, including ones made
                // by the callbacks below, reach the InvalidationTracker built in
                // createInvalidationTracker.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                // Forwards the open to each registered callback, in the order they were added.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            // Runs before migration steps; the body is empty, so migrations start with no extra
            // step.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            // Runs after migrations finish.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Drops Room's FTS content-sync triggers from the connection; no table in this
                // schema is declared as FTS.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // For each of the 22 tables, builds the expected TableInfo, reads the real one with
            // TableInfo.read and compares them; the first mismatch returns an invalid result whose
            // message names the table, its entity class and both descriptions, and RoomOpenHelper
            // treats that as a failed open.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, declared type, NOT NULL flag and position in the
                // primary key, 0 when outside it; phrase_id at 1 and dictionary_id at 2 match
                // PRIMARY KEY(phrase_id, dictionary_id) above.
                HashMap<String, TableInfo.Column> _columnsPhraseEntity = new HashMap<>(7);
                _columnsPhraseEntity.put("phrase_id", new TableInfo.Column("phrase_id", "INTEGER", true, 1, null, 1));
                _columnsPhraseEntity.put("dictionary_id", new TableInfo.Column("dictionary_id", "INTEGER", true, 2, null, 1));
                _columnsPhraseEntity.put("hint", new TableInfo.Column("hint", "TEXT", true, 0, null, 1));
                _columnsPhraseEntity.put("translation", new TableInfo.Column("translation", "TEXT", true, 0, null, 1));
                _columnsPhraseEntity.put("normalized", new TableInfo.Column("normalized", "TEXT", true, 0, null, 1));
                _columnsPhraseEntity.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
                _columnsPhraseEntity.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPhraseEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPhraseEntity = new HashSet<>(0);
                TableInfo _infoPhraseEntity = new TableInfo("PhraseEntity", _columnsPhraseEntity, _foreignKeysPhraseEntity, _indicesPhraseEntity);
                // Reads the table's columns, foreign keys and indexes from the open database, so
                // the check is against what is really stored, not against the CREATE text.
                TableInfo _existingPhraseEntity = TableInfo.read(_db, "PhraseEntity");
                // Any drift from the CREATE statement, such as a column made nullable or a key
                // column moved, makes equals false and stops validation at this table.
                if (!_infoPhraseEntity.equals(_existingPhraseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "PhraseEntity(com.rennevex.parrotone.models.entity.PhraseEntity).\n Expected:\n" + _infoPhraseEntity + "\n Found:\n" + _existingPhraseEntity);
                }
                HashMap<String, TableInfo.Column> _columnsPhraseToPhraseEntity = new HashMap<>(4);
                // Key positions 1, 3, 2 for phrase_id_with_relation, dictionary_id and id_related
                // follow the order of the PRIMARY KEY clause, not the order of the column
                // declarations.
                _columnsPhraseToPhraseEntity.put("phrase_id_with_relation", new TableInfo.Column("phrase_id_with_relation", "INTEGER", true, 1, null, 1));
                _columnsPhraseToPhraseEntity.put("dictionary_id", new TableInfo.Column("dictionary_id", "INTEGER", true, 3, null, 1));
                _columnsPhraseToPhraseEntity.put("id_related", new TableInfo.Column("id_related", "INTEGER", true, 2, null, 1));
                _columnsPhraseToPhraseEntity.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPhraseToPhraseEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPhraseToPhraseEntity = new HashSet<>(0);
                TableInfo _infoPhraseToPhraseEntity = new TableInfo("PhraseToPhraseEntity", _columnsPhraseToPhraseEntity, _foreignKeysPhraseToPhraseEntity, _indicesPhraseToPhraseEntity);
                TableInfo _existingPhraseToPhraseEntity = TableInfo.read(_db, "PhraseToPhraseEntity");
                if (!_infoPhraseToPhraseEntity.equals(_existingPhraseToPhraseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "PhraseToPhraseEntity(com.rennevex.parrotone.models.entity.PhraseToPhraseEntity).\n Expected:\n" + _infoPhraseToPhraseEntity + "\n Found:\n" + _existingPhraseToPhraseEntity);
                }
                HashMap<String, TableInfo.Column> _columnsWordEntity = new HashMap<>(8);
                // word_id at 1 and dictionary_id at 2 repeat the phrase table's key layout.
                _columnsWordEntity.put("word_id", new TableInfo.Column("word_id", "INTEGER", true, 1, null, 1));
                _columnsWordEntity.put("dictionary_id", new TableInfo.Column("dictionary_id", "INTEGER", true, 2, null, 1));
                _columnsWordEntity.put("hint", new TableInfo.Column("hint", "TEXT", true, 0, null, 1));
                _columnsWordEntity.put("translations", new TableInfo.Column("translations", "TEXT", true, 0, null, 1));
                _columnsWordEntity.put("keywords", new TableInfo.Column("keywords", "TEXT", true, 0, null, 1));
                _columnsWordEntity.put("normalized", new TableInfo.Column("normalized", "TEXT", true, 0, null, 1));
                _columnsWordEntity.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
                _columnsWordEntity.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWordEntity = new HashSet<>(0);
                // WordEntity is the only word or phrase table whose expected set holds indexes,
                // matching the two CREATE INDEX statements.
                HashSet<TableInfo.Index> _indicesWordEntity = new HashSet<>(2);
                // The false flag marks a non-unique index, and the column list must keep the
                // CREATE order dictionary_id, normalized, counter.
                _indicesWordEntity.add(new TableInfo.Index("hint_index", false, Arrays.asList("dictionary_id", "normalized", "counter")));
                _indicesWordEntity.add(new TableInfo.Index("hint_counter_index", false, Arrays.asList("counter")));
                TableInfo _infoWordEntity = new TableInfo("WordEntity", _columnsWordEntity, _foreignKeysWordEntity, _indicesWordEntity);
                TableInfo _existingWordEntity = TableInfo.read(_db, "WordEntity");
                if (!_infoWordEntity.equals(_existingWordEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "WordEntity(com.rennevex.parrotone.models.entity.WordEntity).\n Expected:\n" + _infoWordEntity + "\n Found:\n" + _existingWordEntity);
                }
                HashMap<String, TableInfo.Column> _columnsWordToWordEntity = new HashMap<>(4);
                // Same 1, 3, 2 key positions as the phrase relation table, from PRIMARY
                // KEY(word_id_with_relation, id_related, dictionary_id).
                _columnsWordToWordEntity.put("word_id_with_relation", new TableInfo.Column("word_id_with_relation", "INTEGER", true, 1, null, 1));
                _columnsWordToWordEntity.put("dictionary_id", new TableInfo.Column("dictionary_id", "INTEGER", true, 3, null, 1));
                _columnsWordToWordEntity.put("id_related", new TableInfo.Column("id_related", "INTEGER", true, 2, null, 1));
                _columnsWordToWordEntity.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWordToWordEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesWordToWordEntity = new HashSet<>(0);
                TableInfo _infoWordToWordEntity = new TableInfo("WordToWordEntity", _columnsWordToWordEntity, _foreignKeysWordToWordEntity, _indicesWordToWordEntity);
                TableInfo _existingWordToWordEntity = TableInfo.read(_db, "WordToWordEntity");
                if (!_infoWordToWordEntity.equals(_existingWordToWordEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "WordToWordEntity(com.rennevex.parrotone.models.entity.WordToWordEntity).\n Expected:\n" + _infoWordToWordEntity + "\n Found:\n" + _existingWordToWordEntity);
                }
                HashMap<String, TableInfo.Column> _columnsWordToPhraseEntity = new HashMap<>(4);
                // The word-to-phrase table expects the same key positions and no foreign keys or
                // indexes.
                _columnsWordToPhraseEntity.put("word_id_with_relation", new TableInfo.Column("word_id_with_relation", "INTEGER", true, 1, null, 1));
                _columnsWordToPhraseEntity.put("dictionary_id", new TableInfo.Column("dictionary_id", "INTEGER", true, 3, null, 1));
                _columnsWordToPhraseEntity.put("id_related", new TableInfo.Column("id_related", "INTEGER", true, 2, null, 1));
                _columnsWordToPhraseEntity.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWordToPhraseEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesWordToPhraseEntity = new HashSet<>(0);
                TableInfo _infoWordToPhraseEntity = new TableInfo("WordToPhraseEntity", _columnsWordToPhraseEntity, _foreignKeysWordToPhraseEntity, _indicesWordToPhraseEntity);
                TableInfo _existingWordToPhraseEntity = TableInfo.read(_db, "WordToPhraseEntity");
                if (!_infoWordToPhraseEntity.equals(_existingWordToPhraseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "WordToPhraseEntity(com.rennevex.parrotone.models.entity.WordToPhraseEntity).\n Expected:\n" + _infoWordToPhraseEntity + "\n Found:\n" + _existingWordToPhraseEntity);
                }
                HashMap<String, TableInfo.Column> _columnsPhraseToWordEntity = new HashMap<>(4);
                // The phrase-to-word table has the same expected layout as the other three
                // relation tables.
                _columnsPhraseToWordEntity.put("phrase_id_with_relation", new TableInfo.Column("phrase_id_with_relation", "INTEGER", true, 1, null, 1));
                _columnsPhraseToWordEntity.put("dictionary_id", new TableInfo.Column("dictionary_id", "INTEGER", true, 3, null, 1));
                _columnsPhraseToWordEntity.put("id_related", new TableInfo.Column("id_related", "INTEGER", true, 2, null, 1));
                _columnsPhraseToWordEntity.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPhraseToWordEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPhraseToWordEntity = new HashSet<>(0);
                TableInfo _infoPhraseToWordEntity = new TableInfo("PhraseToWordEntity", _columnsPhraseToWordEntity, _foreignKeysPhraseToWordEntity, _indicesPhraseToWordEntity);
                TableInfo _existingPhraseToWordEntity = TableInfo.read(_db, "PhraseToWordEntity");
                if (!_infoPhraseToWordEntity.equals(_existingPhraseToWordEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "PhraseToWordEntity(com.rennevex.parrotone.models.entity.PhraseToWordEntity).\n Expected:\n" + _infoPhraseToWordEntity + "\n Found:\n" + _existingPhraseToWordEntity);
                }
                HashMap<String, TableInfo.Column> _columnsDictionaryEntity = new HashMap<>(1);
                // The single key column sits at position 1.
                _columnsDictionaryEntity.put("dictionary_id", new TableInfo.Column("dictionary_id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDictionaryEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDictionaryEntity = new HashSet<>(0);
                TableInfo _infoDictionaryEntity = new TableInfo("DictionaryEntity", _columnsDictionaryEntity, _foreignKeysDictionaryEntity, _indicesDictionaryEntity);
                TableInfo _existingDictionaryEntity = TableInfo.read(_db, "DictionaryEntity");
                if (!_infoDictionaryEntity.equals(_existingDictionaryEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "DictionaryEntity(com.rennevex.parrotone.models.entity.DictionaryEntity).\n Expected:\n" + _infoDictionaryEntity + "\n Found:\n" + _existingDictionaryEntity);
                }
                HashMap<String, TableInfo.Column> _columnsContactEntity = new HashMap<>(4);
                _columnsContactEntity.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 1, null, 1));
                _columnsContactEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                // photoUri and lookupKey carry a false NOT NULL flag because their CREATE lines
                // omit NOT NULL.
                _columnsContactEntity.put("photoUri", new TableInfo.Column("photoUri", "TEXT", false, 0, null, 1));
                _columnsContactEntity.put("lookupKey", new TableInfo.Column("lookupKey", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysContactEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesContactEntity = new HashSet<>(0);
                TableInfo _infoContactEntity = new TableInfo("ContactEntity", _columnsContactEntity, _foreignKeysContactEntity, _indicesContactEntity);
                TableInfo _existingContactEntity = TableInfo.read(_db, "ContactEntity");
                if (!_infoContactEntity.equals(_existingContactEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContactEntity(com.rennevex.parrotone.models.entity.ContactEntity).\n Expected:\n" + _infoContactEntity + "\n Found:\n" + _existingContactEntity);
                }
                HashMap<String, TableInfo.Column> _columnsContactEmailEntity = new HashMap<>(3);
                _columnsContactEmailEntity.put("contactEmailId", new TableInfo.Column("contactEmailId", "TEXT", true, 1, null, 1));
                _columnsContactEmailEntity.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
                _columnsContactEmailEntity.put("parentId", new TableInfo.Column("parentId", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysContactEmailEntity = new HashSet<>(1);
                // ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, child
                // columns, parent columns; they must mirror the cascade clause on
                // ContactEmailEntity.
                _foreignKeysContactEmailEntity.add(new TableInfo.ForeignKey("ContactEntity", "CASCADE", "NO ACTION", Arrays.asList("parentId"), Arrays.asList("contactId")));
                HashSet<TableInfo.Index> _indicesContactEmailEntity = new HashSet<>(1);
                // The expected index name must match contact_email_parent_id_index exactly.
                _indicesContactEmailEntity.add(new TableInfo.Index("contact_email_parent_id_index", false, Arrays.asList("parentId")));
                TableInfo _infoContactEmailEntity = new TableInfo("ContactEmailEntity", _columnsContactEmailEntity, _foreignKeysContactEmailEntity, _indicesContactEmailEntity);
                TableInfo _existingContactEmailEntity = TableInfo.read(_db, "ContactEmailEntity");
                if (!_infoContactEmailEntity.equals(_existingContactEmailEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContactEmailEntity(com.rennevex.parrotone.models.entity.ContactEmailEntity).\n Expected:\n" + _infoContactEmailEntity + "\n Found:\n" + _existingContactEmailEntity);
                }
                HashMap<String, TableInfo.Column> _columnsContactPhoneEntity = new HashMap<>(3);
                _columnsContactPhoneEntity.put("contactPhoneId", new TableInfo.Column("contactPhoneId", "TEXT", true, 1, null, 1));
                _columnsContactPhoneEntity.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, 1));
                _columnsContactPhoneEntity.put("parentId", new TableInfo.Column("parentId", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysContactPhoneEntity = new HashSet<>(1);
                // Same cascade description as for emails, checked against ContactPhoneEntity.
                _foreignKeysContactPhoneEntity.add(new TableInfo.ForeignKey("ContactEntity", "CASCADE", "NO ACTION", Arrays.asList("parentId"), Arrays.asList("contactId")));
                HashSet<TableInfo.Index> _indicesContactPhoneEntity = new HashSet<>(1);
                // The phone table's index is named parentId_index, unlike the email one, and the
                // expected name must match it.
                _indicesContactPhoneEntity.add(new TableInfo.Index("parentId_index", false, Arrays.asList("parentId")));
                TableInfo _infoContactPhoneEntity = new TableInfo("ContactPhoneEntity", _columnsContactPhoneEntity, _foreignKeysContactPhoneEntity, _indicesContactPhoneEntity);
                TableInfo _existingContactPhoneEntity = TableInfo.read(_db, "ContactPhoneEntity");
                if (!_infoContactPhoneEntity.equals(_existingContactPhoneEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContactPhoneEntity(com.rennevex.parrotone.models.entity.ContactPhoneEntity).\n Expected:\n" + _infoContactPhoneEntity + "\n Found:\n" + _existingContactPhoneEntity);
                }
                HashMap<String, TableInfo.Column> _columnsNotRegisteredContactIdEntity = new HashMap<>(1);
                // The text id is the whole key.
                _columnsNotRegisteredContactIdEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysNotRegisteredContactIdEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesNotRegisteredContactIdEntity = new HashSet<>(0);
                TableInfo _infoNotRegisteredContactIdEntity = new TableInfo("NotRegisteredContactIdEntity", _columnsNotRegisteredContactIdEntity, _foreignKeysNotRegisteredContactIdEntity, _indicesNotRegisteredContactIdEntity);
                TableInfo _existingNotRegisteredContactIdEntity = TableInfo.read(_db, "NotRegisteredContactIdEntity");
                if (!_infoNotRegisteredContactIdEntity.equals(_existingNotRegisteredContactIdEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "NotRegisteredContactIdEntity(com.rennevex.parrotone.models.entity.NotRegisteredContactIdEntity).\n Expected:\n" + _infoNotRegisteredContactIdEntity + "\n Found:\n" + _existingNotRegisteredContactIdEntity);
                }
                HashMap<String, TableInfo.Column> _columnsContactRegisteredEntity = new HashMap<>(7);
                // userId is the only key column; the other six are NOT NULL and outside the key.
                _columnsContactRegisteredEntity.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
                _columnsContactRegisteredEntity.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, 1));
                _columnsContactRegisteredEntity.put("wallStatus", new TableInfo.Column("wallStatus", "TEXT", true, 0, null, 1));
                _columnsContactRegisteredEntity.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", true, 0, null, 1));
                _columnsContactRegisteredEntity.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                _columnsContactRegisteredEntity.put("invitationToken", new TableInfo.Column("invitationToken", "TEXT", true, 0, null, 1));
                _columnsContactRegisteredEntity.put("isNewContact", new TableInfo.Column("isNewContact", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysContactRegisteredEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesContactRegisteredEntity = new HashSet<>(0);
                TableInfo _infoContactRegisteredEntity = new TableInfo("ContactRegisteredEntity", _columnsContactRegisteredEntity, _foreignKeysContactRegisteredEntity, _indicesContactRegisteredEntity);
                TableInfo _existingContactRegisteredEntity = TableInfo.read(_db, "ContactRegisteredEntity");
                if (!_infoContactRegisteredEntity.equals(_existingContactRegisteredEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContactRegisteredEntity(com.rennevex.parrotone.models.entity.ContactRegisteredEntity).\n Expected:\n" + _infoContactRegisteredEntity + "\n Found:\n" + _existingContactRegisteredEntity);
                }
                HashMap<String, TableInfo.Column> _columnsContactUserAvatarEntity = new HashMap<>(5);
                // id is key position 1 yet has a false NOT NULL flag, matching a CREATE line that
                // gives it no NOT NULL.
                _columnsContactUserAvatarEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsContactUserAvatarEntity.put("p40", new TableInfo.Column("p40", "TEXT", false, 0, null, 1));
                _columnsContactUserAvatarEntity.put("p70", new TableInfo.Column("p70", "TEXT", false, 0, null, 1));
                _columnsContactUserAvatarEntity.put("original", new TableInfo.Column("original", "TEXT", false, 0, null, 1));
                _columnsContactUserAvatarEntity.put("ratio", new TableInfo.Column("ratio", "REAL", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysContactUserAvatarEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesContactUserAvatarEntity = new HashSet<>(0);
                TableInfo _infoContactUserAvatarEntity = new TableInfo("ContactUserAvatarEntity", _columnsContactUserAvatarEntity, _foreignKeysContactUserAvatarEntity, _indicesContactUserAvatarEntity);
                TableInfo _existingContactUserAvatarEntity = TableInfo.read(_db, "ContactUserAvatarEntity");
                if (!_infoContactUserAvatarEntity.equals(_existingContactUserAvatarEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ContactUserAvatarEntity(com.rennevex.parrotone.models.entity.ContactUserAvatarEntity).\n Expected:\n" + _infoContactUserAvatarEntity + "\n Found:\n" + _existingContactUserAvatarEntity);
                }
                HashMap<String, TableInfo.Column> _columnsWallStatusEntity = new HashMap<>(3);
                // timestamp is the only key column, matching PRIMARY KEY(timestamp).
                _columnsWallStatusEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
                _columnsWallStatusEntity.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                _columnsWallStatusEntity.put("userToken", new TableInfo.Column("userToken", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWallStatusEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesWallStatusEntity = new HashSet<>(0);
                TableInfo _infoWallStatusEntity = new TableInfo("WallStatusEntity", _columnsWallStatusEntity, _foreignKeysWallStatusEntity, _indicesWallStatusEntity);
                TableInfo _existingWallStatusEntity = TableInfo.read(_db, "WallStatusEntity");
                if (!_infoWallStatusEntity.equals(_existingWallStatusEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "WallStatusEntity(com.rennevex.parrotone.models.entity.WallStatusEntity).\n Expected:\n" + _infoWallStatusEntity + "\n Found:\n" + _existingWallStatusEntity);
                }
                HashMap<String, TableInfo.Column> _columnsMessageEntity = new HashMap<>(24);
                // The map is keyed by column name, so the order of these puts does not affect
                // equality; id, put last, is still key position 1.
                _columnsMessageEntity.put("threadId", new TableInfo.Column("threadId", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("contentId", new TableInfo.Column("contentId", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                _columnsMessageEntity.put("boxId", new TableInfo.Column("boxId", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsMessageEntity.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("dateSent", new TableInfo.Column("dateSent", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("subId", new TableInfo.Column("subId", "INTEGER", true, 0, null, 1));
                // linkPreview and link are the only entries with a false NOT NULL flag.
                _columnsMessageEntity.put("linkPreview", new TableInfo.Column("linkPreview", "TEXT", false, 0, null, 1));
                _columnsMessageEntity.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, 1));
                _columnsMessageEntity.put("linkChecked", new TableInfo.Column("linkChecked", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, 1));
                _columnsMessageEntity.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("deliveryStatus", new TableInfo.Column("deliveryStatus", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("readReportString", new TableInfo.Column("readReportString", "TEXT", true, 0, null, 1));
                _columnsMessageEntity.put("errorType", new TableInfo.Column("errorType", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("messageSize", new TableInfo.Column("messageSize", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, 1));
                _columnsMessageEntity.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
                _columnsMessageEntity.put("textContentType", new TableInfo.Column("textContentType", "TEXT", true, 0, null, 1));
                // AUTOINCREMENT is not part of the compared column description; only name, type,
                // nullability and key position are given here.
                _columnsMessageEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysMessageEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesMessageEntity = new HashSet<>(0);
                TableInfo _infoMessageEntity = new TableInfo("MessageEntity", _columnsMessageEntity, _foreignKeysMessageEntity, _indicesMessageEntity);
                TableInfo _existingMessageEntity = TableInfo.read(_db, "MessageEntity");
                if (!_infoMessageEntity.equals(_existingMessageEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "MessageEntity(com.rennevex.parrotone.models.clientSms.MessageEntity).\n Expected:\n" + _infoMessageEntity + "\n Found:\n" + _existingMessageEntity);
                }
                HashMap<String, TableInfo.Column> _columnsConversationEntity = new HashMap<>(8);
                // conversationId is key position 1; the other seven columns are NOT NULL and
                // outside the key.
                _columnsConversationEntity.put("conversationId", new TableInfo.Column("conversationId", "INTEGER", true, 1, null, 1));
                _columnsConversationEntity.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
                _columnsConversationEntity.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, 1));
                _columnsConversationEntity.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
                _columnsConversationEntity.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsConversationEntity.put("snippet", new TableInfo.Column("snippet", "TEXT", true, 0, null, 1));
                _columnsConversationEntity.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
                _columnsConversationEntity.put("me", new TableInfo.Column("me", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysConversationEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesConversationEntity = new HashSet<>(0);
                TableInfo _infoConversationEntity = new TableInfo("ConversationEntity", _columnsConversationEntity, _foreignKeysConversationEntity, _indicesConversationEntity);
                TableInfo _existingConversationEntity = TableInfo.read(_db, "ConversationEntity");
                if (!_infoConversationEntity.equals(_existingConversationEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ConversationEntity(com.rennevex.parrotone.models.clientSms.ConversationEntity).\n Expected:\n" + _infoConversationEntity + "\n Found:\n" + _existingConversationEntity);
                }
                HashMap<String, TableInfo.Column> _columnsRecipientEntity = new HashMap<>(4);
                _columnsRecipientEntity.put("recipientId", new TableInfo.Column("recipientId", "INTEGER", true, 1, null, 1));
                // creatorId is nullable, which the SET DEFAULT action depends on to have NULL as
                // the value it writes.
                _columnsRecipientEntity.put("creatorId", new TableInfo.Column("creatorId", "TEXT", false, 0, null, 1));
                _columnsRecipientEntity.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                _columnsRecipientEntity.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysRecipientEntity = new HashSet<>(1);
                // Expected action names are the SQL keywords, so SET DEFAULT here must match ON
                // DELETE SET DEFAULT in the CREATE line.
                _foreignKeysRecipientEntity.add(new TableInfo.ForeignKey("ContactEntity", "SET DEFAULT", "NO ACTION", Arrays.asList("creatorId"), Arrays.asList("contactId")));
                HashSet<TableInfo.Index> _indicesRecipientEntity = new HashSet<>(1);
                _indicesRecipientEntity.add(new TableInfo.Index("creatorId_index", false, Arrays.asList("creatorId")));
                TableInfo _infoRecipientEntity = new TableInfo("RecipientEntity", _columnsRecipientEntity, _foreignKeysRecipientEntity, _indicesRecipientEntity);
                TableInfo _existingRecipientEntity = TableInfo.read(_db, "RecipientEntity");
                if (!_infoRecipientEntity.equals(_existingRecipientEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "RecipientEntity(com.rennevex.parrotone.models.clientSms.RecipientEntity).\n Expected:\n" + _infoRecipientEntity + "\n Found:\n" + _existingRecipientEntity);
                }
                HashMap<String, TableInfo.Column> _columnsConversationRecipientJoin = new HashMap<>(2);
                // conversationId at 1 and recipientId at 2 give the join its two-part key.
                _columnsConversationRecipientJoin.put("conversationId", new TableInfo.Column("conversationId", "INTEGER", true, 1, null, 1));
                _columnsConversationRecipientJoin.put("recipientId", new TableInfo.Column("recipientId", "INTEGER", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysConversationRecipientJoin = new HashSet<>(2);
                // Two foreign keys are expected, one to each side of the join, both cascading on
                // delete.
                _foreignKeysConversationRecipientJoin.add(new TableInfo.ForeignKey("ConversationEntity", "CASCADE", "NO ACTION", Arrays.asList("conversationId"), Arrays.asList("conversationId")));
                _foreignKeysConversationRecipientJoin.add(new TableInfo.ForeignKey("RecipientEntity", "CASCADE", "NO ACTION", Arrays.asList("recipientId"), Arrays.asList("recipientId")));
                HashSet<TableInfo.Index> _indicesConversationRecipientJoin = new HashSet<>(1);
                _indicesConversationRecipientJoin.add(new TableInfo.Index("recipientId_index", false, Arrays.asList("recipientId")));
                TableInfo _infoConversationRecipientJoin = new TableInfo("ConversationRecipientJoin", _columnsConversationRecipientJoin, _foreignKeysConversationRecipientJoin, _indicesConversationRecipientJoin);
                TableInfo _existingConversationRecipientJoin = TableInfo.read(_db, "ConversationRecipientJoin");
                if (!_infoConversationRecipientJoin.equals(_existingConversationRecipientJoin)) {
                    return new RoomOpenHelper.ValidationResult(false, "ConversationRecipientJoin(com.rennevex.parrotone.models.clientSms.ConversationRecipientJoin).\n Expected:\n" + _infoConversationRecipientJoin + "\n Found:\n" + _existingConversationRecipientJoin);
                }
                HashMap<String, TableInfo.Column> _columnsConversationProfileEntity = new HashMap<>(5);
                // userId at 1 and conversationKey at 2 match PRIMARY KEY(userId, conversationKey).
                _columnsConversationProfileEntity.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
                _columnsConversationProfileEntity.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, 1));
                _columnsConversationProfileEntity.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsConversationProfileEntity.put("conversationKey", new TableInfo.Column("conversationKey", "TEXT", true, 2, null, 1));
                _columnsConversationProfileEntity.put("accountType", new TableInfo.Column("accountType", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysConversationProfileEntity = new HashSet<>(1);
                // The parent column is key, the text key of ConversationParrotEntity.
                _foreignKeysConversationProfileEntity.add(new TableInfo.ForeignKey("ConversationParrotEntity", "CASCADE", "NO ACTION", Arrays.asList("conversationKey"), Arrays.asList("key")));
                // No index is expected for ConversationProfileEntity, matching the absence of a
                // CREATE INDEX for it.
                HashSet<TableInfo.Index> _indicesConversationProfileEntity = new HashSet<>(0);
                TableInfo _infoConversationProfileEntity = new TableInfo("ConversationProfileEntity", _columnsConversationProfileEntity, _foreignKeysConversationProfileEntity, _indicesConversationProfileEntity);
                TableInfo _existingConversationProfileEntity = TableInfo.read(_db, "ConversationProfileEntity");
                if (!_infoConversationProfileEntity.equals(_existingConversationProfileEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ConversationProfileEntity(com.rennevex.parrotone.models.entity.ConversationProfileEntity).\n Expected:\n" + _infoConversationProfileEntity + "\n Found:\n" + _existingConversationProfileEntity);
                }
                HashMap<String, TableInfo.Column> _columnsConversationParrotEntity = new HashMap<>(12);
                // The text key is the only key column; six of the twelve columns carry a false NOT
                // NULL flag.
                _columnsConversationParrotEntity.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsConversationParrotEntity.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
                _columnsConversationParrotEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columnsConversationParrotEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsConversationParrotEntity.put("participantsCount", new TableInfo.Column("participantsCount", "INTEGER", true, 0, null, 1));
                _columnsConversationParrotEntity.put("notificationTopic", new TableInfo.Column("notificationTopic", "TEXT", false, 0, null, 1));
                _columnsConversationParrotEntity.put("snippet", new TableInfo.Column("snippet", "TEXT", false, 0, null, 1));
                _columnsConversationParrotEntity.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0, null, 1));
                _columnsConversationParrotEntity.put("recipientId", new TableInfo.Column("recipientId", "TEXT", false, 0, null, 1));
                _columnsConversationParrotEntity.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
                _columnsConversationParrotEntity.put("areOtherParticipantsAccountsDeleted", new TableInfo.Column("areOtherParticipantsAccountsDeleted", "INTEGER", true, 0, null, 1));
                _columnsConversationParrotEntity.put("conversationType", new TableInfo.Column("conversationType", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysConversationParrotEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesConversationParrotEntity = new HashSet<>(0);
                TableInfo _infoConversationParrotEntity = new TableInfo("ConversationParrotEntity", _columnsConversationParrotEntity, _foreignKeysConversationParrotEntity, _indicesConversationParrotEntity);
                TableInfo _existingConversationParrotEntity = TableInfo.read(_db, "ConversationParrotEntity");
                if (!_infoConversationParrotEntity.equals(_existingConversationParrotEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ConversationParrotEntity(com.rennevex.parrotone.models.entity.ConversationParrotEntity).\n Expected:\n" + _infoConversationParrotEntity + "\n Found:\n" + _existingConversationParrotEntity);
                }
                HashMap<String, TableInfo.Column> _columnsNotificationCounterEntity = new HashMap<>(2);
                // Two NOT NULL integer columns, with id as the key.
                _columnsNotificationCounterEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsNotificationCounterEntity.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysNotificationCounterEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesNotificationCounterEntity = new HashSet<>(0);
                TableInfo _infoNotificationCounterEntity = new TableInfo("NotificationCounterEntity", _columnsNotificationCounterEntity, _foreignKeysNotificationCounterEntity, _indicesNotificationCounterEntity);
                TableInfo _existingNotificationCounterEntity = TableInfo.read(_db, "NotificationCounterEntity");
                if (!_infoNotificationCounterEntity.equals(_existingNotificationCounterEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "NotificationCounterEntity(com.rennevex.parrotone.database.dao.NotificationCounterEntity).\n Expected:\n" + _infoNotificationCounterEntity + "\n Found:\n" + _existingNotificationCounterEntity);
                }
                HashMap<String, TableInfo.Column> _columnsUserWordEntity = new HashMap<>(4);
                // wordId is key position 1, matching its inline PRIMARY KEY.
                _columnsUserWordEntity.put("wordId", new TableInfo.Column("wordId", "INTEGER", true, 1, null, 1));
                _columnsUserWordEntity.put("dictionaryId", new TableInfo.Column("dictionaryId", "INTEGER", true, 0, null, 1));
                _columnsUserWordEntity.put("hint", new TableInfo.Column("hint", "TEXT", true, 0, null, 1));
                _columnsUserWordEntity.put("createDate", new TableInfo.Column("createDate", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysUserWordEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesUserWordEntity = new HashSet<>(0);
                TableInfo _infoUserWordEntity = new TableInfo("UserWordEntity", _columnsUserWordEntity, _foreignKeysUserWordEntity, _indicesUserWordEntity);
                TableInfo _existingUserWordEntity = TableInfo.read(_db, "UserWordEntity");
                if (!_infoUserWordEntity.equals(_existingUserWordEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "UserWordEntity(com.rennevex.parrotone.models.entity.UserWordEntity).\n Expected:\n" + _infoUserWordEntity + "\n Found:\n" + _existingUserWordEntity);
                }
                // Reached only when all 22 tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "55a09bc15dbbdcc4813d68bcf816e427", "9212e120766ff001ffc87e5a8cc417ce");
        // The helper configuration takes the context, the file name from the Room configuration
        // and the callback built above.
        SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory comes from the Room configuration, so the builder decides which SQLite open
        // helper runs these callbacks.
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Observers can only watch tables named in this list, so each name must match a created table
     * exactly.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS tables, so no shadow-table mapping; no views, so no view-to-table mapping.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PhraseEntity", "PhraseToPhraseEntity", "WordEntity", "WordToWordEntity", "WordToPhraseEntity", "PhraseToWordEntity", "DictionaryEntity", "ContactEntity", "ContactEmailEntity", "ContactPhoneEntity", "NotRegisteredContactIdEntity", "ContactRegisteredEntity", "ContactUserAvatarEntity", "WallStatusEntity", "MessageEntity", "ConversationEntity", "RecipientEntity", "ConversationRecipientJoin", "ConversationProfileEntity", "ConversationParrotEntity", "NotificationCounterEntity", "UserWordEntity");
    }

    /**
     * Deletes every row from all 22 tables in one transaction, then compacts the file; the table
     * structure and room_master_table stay.
     */
    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        // Opens the database for writing if it is not open yet.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Goes through RoomDatabase rather than _db so Room's transaction handling and change
            // tracking run around the deletes.
            super.beginTransaction();
            // Foreign keys are checked at commit, so the order of the deletes does not matter.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `PhraseEntity`");
            _db.execSQL("DELETE FROM `PhraseToPhraseEntity`");
            _db.execSQL("DELETE FROM `WordEntity`");
            _db.execSQL("DELETE FROM `WordToWordEntity`");
            _db.execSQL("DELETE FROM `WordToPhraseEntity`");
            _db.execSQL("DELETE FROM `PhraseToWordEntity`");
            _db.execSQL("DELETE FROM `DictionaryEntity`");
            // Deleting contacts fires the cascades at once, even with deferred checks, so emails
            // and phones are already gone when their own DELETE runs and RecipientEntity.creatorId
            // values become NULL.
            _db.execSQL("DELETE FROM `ContactEntity`");
            _db.execSQL("DELETE FROM `ContactEmailEntity`");
            _db.execSQL("DELETE FROM `ContactPhoneEntity`");
            _db.execSQL("DELETE FROM `NotRegisteredContactIdEntity`");
            _db.execSQL("DELETE FROM `ContactRegisteredEntity`");
            _db.execSQL("DELETE FROM `ContactUserAvatarEntity`");
            _db.execSQL("DELETE FROM `WallStatusEntity`");
            // DELETE does not reset AUTOINCREMENT counters, so after clearing, new MessageEntity
            // and UserWordEntity ids continue above the highest id used before.
            _db.execSQL("DELETE FROM `MessageEntity`");
            _db.execSQL("DELETE FROM `ConversationEntity`");
            _db.execSQL("DELETE FROM `RecipientEntity`");
            _db.execSQL("DELETE FROM `ConversationRecipientJoin`");
            _db.execSQL("DELETE FROM `ConversationProfileEntity`");
            _db.execSQL("DELETE FROM `ConversationParrotEntity`");
            _db.execSQL("DELETE FROM `NotificationCounterEntity`");
            _db.execSQL("DELETE FROM `UserWordEntity`");
            // Without this mark, endTransaction rolls back every delete above.
            super.setTransactionSuccessful();
        } finally {
            // In finally so the transaction is closed even when a DELETE throws; it commits only
            // if setTransactionSuccessful ran.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction; if the caller already held an outer
            // transaction, endTransaction only closed the nested level, so compaction is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Returns the single PhraseDaoImpl shared by all callers: the unlocked check is the fast path
     * once the field is set, and the second check under the lock stops two threads that both saw
     * null from each building one.
     */
    @Override
    public PhraseDao getConversationProfileDao() {
        if (this.phraseDao != null) {
            return this.phraseDao;
        }
        synchronized (this) {
            if (this.phraseDao == null) {
                this.phraseDao = new PhraseDaoImpl(this);
            }
        }
        return this.phraseDao;
    }

    /**
     * Returns the shared WordDaoImpl, built with this database the first time any thread asks.
     */
    @Override
    public WordDao getWordDao() {
        if (this.wordDao != null) {
            return this.wordDao;
        }
        synchronized (this) {
            if (this.wordDao == null) {
                this.wordDao = new WordDaoImpl(this);
            }
        }
        return this.wordDao;
    }

    /**
     * Returns the shared WordToWordDaoImpl through the same check, lock and check again.
     */
    @Override
    public WordToWordDao getProfileDao() {
        if (this.wordToWordDao != null) {
            return this.wordToWordDao;
        }
        synchronized (this) {
            if (this.wordToWordDao == null) {
                this.wordToWordDao = new WordToWordDaoImpl(this);
            }
        }
        return this.wordToWordDao;
    }

    /**
     * Returns the shared UserWordDaoImpl; the field is volatile, so a thread that skips the lock
     * still sees the finished object.
     */
    @Override
    public UserWordDao getContactGroupDao() {
        if (this.userWordDao != null) {
            return this.userWordDao;
        }
        synchronized (this) {
            if (this.userWordDao == null) {
                this.userWordDao = new UserWordDaoImpl(this);
            }
        }
        return this.userWordDao;
    }

    /**
     * Returns the shared MessageDaoImpl; all getters lock on this same database object, so
     * building one DAO briefly blocks threads building another.
     */
    @Override
    public MessageDao getUserWordDao() {
        if (this.messageDao != null) {
            return this.messageDao;
        }
        synchronized (this) {
            if (this.messageDao == null) {
                this.messageDao = new MessageDaoImpl(this);
            }
        }
        return this.messageDao;
    }

    /**
     * Returns the shared PhraseToPhraseDaoImpl, created once and reused for the life of this
     * database object.
     */
    @Override
    public PhraseToPhraseDao getSettingsDao() {
        if (this.phraseToPhraseDao != null) {
            return this.phraseToPhraseDao;
        }
        synchronized (this) {
            if (this.phraseToPhraseDao == null) {
                this.phraseToPhraseDao = new PhraseToPhraseDaoImpl(this);
            }
        }
        return this.phraseToPhraseDao;
    }

    /**
     * Returns the shared ConversationDaoImpl, built on the first call that finds the field null.
     */
    @Override
    public ConversationDao getConversationDao() {
        if (this.conversationDao != null) {
            return this.conversationDao;
        }
        synchronized (this) {
            if (this.conversationDao == null) {
                this.conversationDao = new ConversationDaoImpl(this);
            }
        }
        return this.conversationDao;
    }

    /**
     * Returns the shared WordToPhraseDaoImpl through the same locking pattern.
     */
    @Override
    public WordToPhraseDao getWordToPhraseDao() {
        if (this.wordToPhraseDao != null) {
            return this.wordToPhraseDao;
        }
        synchronized (this) {
            if (this.wordToPhraseDao == null) {
                this.wordToPhraseDao = new WordToPhraseDaoImpl(this);
            }
        }
        return this.wordToPhraseDao;
    }

    /**
     * Returns the shared ConversationParrotDaoImpl held in conversationParrotDao.
     */
    @Override
    public ConversationParrotDao getRecipientDao() {
        if (this.conversationParrotDao != null) {
            return this.conversationParrotDao;
        }
        synchronized (this) {
            if (this.conversationParrotDao == null) {
                this.conversationParrotDao = new ConversationParrotDaoImpl(this);
            }
        }
        return this.conversationParrotDao;
    }

    /**
     * Returns the shared NotificationCounterDaoRoomImpl through its NotificationCounterDaoBase
     * type.
     */
    @Override
    public NotificationCounterDaoBase getAccountDao() {
        if (this.notificationCounterDao != null) {
            return this.notificationCounterDao;
        }
        synchronized (this) {
            if (this.notificationCounterDao == null) {
                this.notificationCounterDao = new NotificationCounterDaoRoomImpl(this);
            }
        }
        return this.notificationCounterDao;
    }

    /**
     * Returns the shared WallStatusDaoImpl held in wallStatusDao.
     */
    @Override
    public WallStatusDao getNotificationDao() {
        if (this.wallStatusDao != null) {
            return this.wallStatusDao;
        }
        synchronized (this) {
            if (this.wallStatusDao == null) {
                this.wallStatusDao = new WallStatusDaoImpl(this);
            }
        }
        return this.wallStatusDao;
    }

    /**
     * Returns the shared PhraseToWordDaoImpl held in phraseToWordDao.
     */
    @Override
    public PhraseToWordDao getConversationParrotDao() {
        if (this.phraseToWordDao != null) {
            return this.phraseToWordDao;
        }
        synchronized (this) {
            if (this.phraseToWordDao == null) {
                this.phraseToWordDao = new PhraseToWordDaoImpl(this);
            }
        }
        return this.phraseToWordDao;
    }

    /**
     * Returns the shared DictionaryDaoImpl, created under the lock on first use.
     */
    @Override
    public DictionaryDao getDictionaryDao() {
        if (this.dictionaryDao != null) {
            return this.dictionaryDao;
        }
        synchronized (this) {
            if (this.dictionaryDao == null) {
                this.dictionaryDao = new DictionaryDaoImpl(this);
            }
        }
        return this.dictionaryDao;
    }

    /**
     * Returns the shared ContactDaoImpl; like the other DAOs it receives this database, so its
     * work goes through the connection and change tracking set up in onOpen.
     */
    @Override
    public ContactDao getContactDao() {
        if (this.contactDao != null) {
            return this.contactDao;
        }
        synchronized (this) {
            if (this.contactDao == null) {
                this.contactDao = new ContactDaoImpl(this);
            }
        }
        return this.contactDao;
    }
}
