/*
 * Reads and writes phrase rows through Room, where a row is found by the pair of phrase_id and
 * dictionary_id. The constructor prepares the insert and update adapters and the two shared
 * counter statements. searchPhrases ranks the matching rows of one dictionary into PhraseEntity
 * objects, while each write method wraps its statement in a transaction that commits only if
 * setTransactionSuccessful is reached before endTransaction. Borrowed query objects and shared
 * statements are handed back in finally blocks.
 */
package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.rennevex.parrotone.models.entity.PhraseEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class PhraseDaoImpl extends PhraseDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PhraseEntity> __insertionAdapterOfPhraseEntity;
    private final EntityDeletionOrUpdateAdapter<PhraseEntity> __updateAdapterOfPhraseEntity;
    /**
     * Reused across incrementCounter calls instead of being compiled each time; setCounterQuery
     * does the same for setCounter.
     */
    private final SharedSQLiteStatement incrementCounterQuery;
    private final SharedSQLiteStatement setCounterQuery;

    public PhraseDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPhraseEntity = new EntityInsertionAdapter<PhraseEntity>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE leaves an existing row untouched when an inserted phrase would violate
                // a table constraint, such as repeating a stored key, and raises no error.
                return "INSERT OR IGNORE INTO `PhraseEntity` (`phrase_id`,`dictionary_id`,`hint`,`translation`,`normalized`,`gender`,`counter`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PhraseEntity value) {
                statement.bindLong(1, value.getPhrase_id());
                statement.bindLong(2, value.getDictionary_id());
                // Null strings go through bindNull rather than bindString, so a phrase without
                // hint, translation or normalized text is stored with SQL NULL in that column; the
                // update binding repeats the same pattern.
                if (value.getHint() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getHint());
                }
                if (value.getTranslation() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTranslation());
                }
                if (value.getNormalized() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getNormalized());
                }
                statement.bindLong(6, value.getGender());
                statement.bindLong(7, value.getCounter());
            }
        };
        this.__updateAdapterOfPhraseEntity = new EntityDeletionOrUpdateAdapter<PhraseEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw, which skips
                // setTransactionSuccessful in the caller and rolls back the whole transaction.
                return "UPDATE OR ABORT `PhraseEntity` SET `phrase_id` = ?,`dictionary_id` = ?,`hint` = ?,`translation` = ?,`normalized` = ?,`gender` = ?,`counter` = ? WHERE `phrase_id` = ? AND `dictionary_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PhraseEntity value) {
                statement.bindLong(1, value.getPhrase_id());
                statement.bindLong(2, value.getDictionary_id());
                if (value.getHint() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getHint());
                }
                if (value.getTranslation() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTranslation());
                }
                if (value.getNormalized() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getNormalized());
                }
                statement.bindLong(6, value.getGender());
                statement.bindLong(7, value.getCounter());
                // Slots 8 and 9 take the key from the same entity as slots 1 and 2, so an update
                // can only touch the row matching the entity's own key: an entity with phrase 7 in
                // dictionary 2 rewrites row (7, 2) or, if that row is absent, nothing.
                statement.bindLong(8, value.getPhrase_id());
                statement.bindLong(9, value.getDictionary_id());
            }
        };
        this.incrementCounterQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The addition happens inside SQLite in a single statement, with no read into Java
                // first; a stored counter of 4 becomes 5. Placeholder 1 is the dictionary id and
                // placeholder 2 the phrase id.
                return "UPDATE PhraseEntity SET counter = counter + 1 WHERE dictionary_id = ? AND phrase_id = ?";
            }
        };
        this.setCounterQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Writes an absolute counter instead of a step; placeholders are counter, then
                // dictionary id, then phrase id.
                return "UPDATE PhraseEntity SET counter = ? WHERE dictionary_id = ? AND phrase_id = ?";
            }
        };
    }

    @Override
    public List<PhraseEntity> searchPhrases(String normalized, int dictionaryId) {
        // normalized is used as the LIKE pattern exactly as given, with no wildcards added, so
        // "cat%" matches "catalog" while "cat" matches only "cat", with ASCII case ignored by
        // SQLite's default LIKE. Hits are ranked by counter, highest first, then by shorter hint,
        // where a NULL hint sorts first among ties, and at most 50 come back.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PhraseEntity WHERE dictionary_id = ? AND normalized LIKE ? ORDER BY counter DESC, LENGTH(hint) ASC LIMIT 50", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, dictionaryId);
        _argIndex = 2;
        // A null pattern binds SQL NULL; LIKE NULL is never true, so the search returns an empty
        // list.
        if (normalized == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, normalized);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfPhraseId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phrase_id");
            int _cursorIndexOfDictionaryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dictionary_id");
            int _cursorIndexOfHint = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
            int _cursorIndexOfTranslation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
            int _cursorIndexOfNormalized = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "normalized");
            int _cursorIndexOfGender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            int _cursorIndexOfCounter = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
            List<PhraseEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                int _item_phrase_id;
                _item_phrase_id = _cursor.getInt(_cursorIndexOfPhraseId);
                int _item_dictionary_id;
                _item_dictionary_id = _cursor.getInt(_cursorIndexOfDictionaryId);
                String _item_hint;
                _item_hint = _cursor.getString(_cursorIndexOfHint);
                String _item_translation;
                _item_translation = _cursor.getString(_cursorIndexOfTranslation);
                String _item_normalized;
                _item_normalized = _cursor.getString(_cursorIndexOfNormalized);
                int _item_gender;
                _item_gender = _cursor.getInt(_cursorIndexOfGender);
                int _item_counter;
                _item_counter = _cursor.getInt(_cursorIndexOfCounter);
                // Values are passed positionally as phrase id, dictionary id, hint, translation,
                // normalized, gender, counter; column indexes were looked up by name, so the
                // table's column order does not matter here.
                final PhraseEntity _item = new PhraseEntity(_item_phrase_id, _item_dictionary_id, _item_hint, _item_translation, _item_normalized, _item_gender, _item_counter);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void incrementCounter(int phraseId, int dictionaryId) {
        this.__db.assertNotSuspendingTransaction();
        // Takes a shared compiled statement; it must be handed back via release() in the finally block,
        // or it is not released for reuse.
        SupportSQLiteStatement _stmt = this.incrementCounterQuery.acquire();
        int _argIndex = 1;
        // dictionaryId goes into slot 1 even though it is the method's second parameter, to match
        // the SQL's WHERE order; swapping the two would bump a different phrase or none.
        _stmt.bindLong(_argIndex, dictionaryId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, phraseId);
        // Binding happens before the transaction opens. The affected-row count from
        // executeUpdateDelete is dropped, so an unknown id pair changes nothing and reports
        // nothing.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction, so the statement is free for the next call however
            // the update ended.
            this.incrementCounterQuery.release(_stmt);
        }
    }

    @Override
    public void setCounter(int phraseId, int dictionaryId, int counter) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.setCounterQuery.acquire();
        int _argIndex = 1;
        // Slot order is counter, dictionary id, phrase id, unlike the parameter order phraseId,
        // dictionaryId, counter.
        _stmt.bindLong(_argIndex, counter);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, dictionaryId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, phraseId);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.setCounterQuery.release(_stmt);
        }
    }

    @Override
    public void insert(PhraseEntity item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPhraseEntity.insert(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<? extends PhraseEntity> items) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All phrases go in under one transaction; an exception part way rolls back those
            // already inserted in this call.
            this.__insertionAdapterOfPhraseEntity.insert(items);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(PhraseEntity item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfPhraseEntity.handle(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateAll(List<? extends PhraseEntity> items) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Each item is updated by its own key; an abort on any one of them rolls back the
            // whole batch.
            this.__updateAdapterOfPhraseEntity.handleMultiple(items);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
