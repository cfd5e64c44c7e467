/*
 * Stores PhraseToWordEntity link rows, keyed by phrase_id_with_relation, id_related and
 * dictionary_id and carrying a counter, and answers which PhraseEntity rows a given id links to.
 * Each write method runs one of the two adapters from the constructor inside a transaction that
 * commits only when the adapter returns normally. findRelatedPhrases joins the link rows to
 * PhraseEntity through id_related and builds a PhraseEntity from every joined row, in the order
 * and up to the limit set by the SQL.
 */
package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.rennevex.parrotone.models.entity.PhraseEntity;
import com.rennevex.parrotone.models.entity.PhraseToWordEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class PhraseToWordDaoImpl extends PhraseToWordDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PhraseToWordEntity> __insertionAdapterOfPhraseToWordEntity;
    private final EntityDeletionOrUpdateAdapter<PhraseToWordEntity> __updateAdapterOfPhraseToWordEntity;

    public PhraseToWordDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPhraseToWordEntity = new EntityInsertionAdapter<PhraseToWordEntity>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips, with no exception, a link that would violate a table constraint
                // such as a repeated key, leaving the stored row and its counter as they were.
                return "INSERT OR IGNORE INTO `PhraseToWordEntity` (`phrase_id_with_relation`,`dictionary_id`,`id_related`,`counter`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PhraseToWordEntity value) {
                statement.bindLong(1, value.getPhrase_id_with_relation());
                statement.bindLong(2, value.getDictionary_id());
                statement.bindLong(3, value.getId_related());
                statement.bindLong(4, value.getCounter());
            }
        };
        this.__updateAdapterOfPhraseToWordEntity = new EntityDeletionOrUpdateAdapter<PhraseToWordEntity>(__db) {
            @Override
            public String createQuery() {
                // Slots 5 to 7 follow the WHERE order phrase_id_with_relation, id_related,
                // dictionary_id, not the SET order, so the bindings below must change with any
                // edit to this clause. OR ABORT turns a constraint violation into an exception
                // that rolls back the caller's transaction.
                return "UPDATE OR ABORT `PhraseToWordEntity` SET `phrase_id_with_relation` = ?,`dictionary_id` = ?,`id_related` = ?,`counter` = ? WHERE `phrase_id_with_relation` = ? AND `id_related` = ? AND `dictionary_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PhraseToWordEntity value) {
                statement.bindLong(1, value.getPhrase_id_with_relation());
                statement.bindLong(2, value.getDictionary_id());
                statement.bindLong(3, value.getId_related());
                statement.bindLong(4, value.getCounter());
                // The key slots repeat the entity's own values, so an update changes the counter
                // of the link it already names and cannot re-point it; an unmatched link updates
                // nothing.
                statement.bindLong(5, value.getPhrase_id_with_relation());
                statement.bindLong(6, value.getId_related());
                statement.bindLong(7, value.getDictionary_id());
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE PhraseToWordEntity SET counter = counter + 1 WHERE dictionary_id = ? AND phrase_id_with_relation = ? AND id_related = ?";
            }
        };
    }

    @Override
    public List<PhraseEntity> findRelatedPhrases(int id, int dictionaryId) {
        // Keeps phrases named by id_related in links from the given id, with both link and phrase
        // in dictionaryId, capped at 50. The DESC on the last line applies to hint, so among links
        // with equal counters the later-sorting hint comes first: with counters tied, "bear"
        // precedes "apple", and NULL hints come last.
        final String _sql = "\n" +
                "            SELECT * FROM PhraseEntity INNER JOIN PhraseToWordEntity ON PhraseEntity.phrase_id = PhraseToWordEntity.id_related\n" +
                "            WHERE PhraseToWordEntity.phrase_id_with_relation = ? AND PhraseToWordEntity.dictionary_id = ? AND PhraseEntity.dictionary_id = ?\n" +
                "            ORDER BY PhraseToWordEntity.counter DESC, PhraseEntity.hint\n" +
                "            DESC LIMIT 50\n" +
                "        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, dictionaryId);
        _argIndex = 3;
        // dictionaryId fills two slots because the link table and PhraseEntity are each filtered
        // on it.
        _statement.bindLong(_argIndex, dictionaryId);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfPhraseId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phrase_id");
            // Both joined tables have a dictionary_id column; the WHERE holds both at
            // dictionaryId, so whichever one this name resolves to gives the same value.
            final int _cursorIndexOfDictionaryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dictionary_id");
            final int _cursorIndexOfHint = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
            final int _cursorIndexOfTranslation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
            final int _cursorIndexOfNormalized = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "normalized");
            final int _cursorIndexOfGender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfCounter = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
            final int _cursorIndexOfDictionaryId_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dictionary_id");
            final int _cursorIndexOfCounter_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
            // No matching links, or links only to phrases in other dictionaries, produce an empty
            // list.
            final List<PhraseEntity> _result = new ArrayList<PhraseEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PhraseEntity _item;
                final int _item_phrase_id;
                _item_phrase_id = _cursor.getInt(_cursorIndexOfPhraseId);
                final int _item_dictionary_id;
                _item_dictionary_id = _cursor.getInt(_cursorIndexOfDictionaryId);
                final String _item_hint;
                _item_hint = _cursor.getString(_cursorIndexOfHint);
                final String _item_translation;
                _item_translation = _cursor.getString(_cursorIndexOfTranslation);
                final String _item_normalized;
                _item_normalized = _cursor.getString(_cursorIndexOfNormalized);
                final int _item_gender;
                _item_gender = _cursor.getInt(_cursorIndexOfGender);
                final int _item_counter;
                _item_counter = _cursor.getInt(_cursorIndexOfCounter);
                // Columns repeated by the join are read but not used
                final int _item_dictionary_id_1;
                _item_dictionary_id_1 = _cursor.getInt(_cursorIndexOfDictionaryId_1);
                final int _item_counter_1;
                _item_counter_1 = _cursor.getInt(_cursorIndexOfCounter_1);
                // Arguments go positionally as phrase id, dictionary id, hint, translation,
                // normalized, gender, counter.
                _item = new PhraseEntity(_item_phrase_id,_item_dictionary_id,_item_hint,_item_translation,_item_normalized,_item_gender,_item_counter);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(PhraseToWordEntity item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A link that conflicts with a stored row is ignored, so the transaction still commits
            // with nothing written.
            this.__insertionAdapterOfPhraseToWordEntity.insert(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<? extends PhraseToWordEntity> items) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All links go in under one transaction; an exception part way undoes those already
            // written in this call.
            this.__insertionAdapterOfPhraseToWordEntity.insert(items);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(PhraseToWordEntity item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Matches only the row carrying the item's own three key values.
            this.__updateAdapterOfPhraseToWordEntity.handle(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateAll(List<? extends PhraseToWordEntity> items) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // An abort on any item rolls back the updates already applied to earlier items in the
            // list.
            this.__updateAdapterOfPhraseToWordEntity.handleMultiple(items);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
