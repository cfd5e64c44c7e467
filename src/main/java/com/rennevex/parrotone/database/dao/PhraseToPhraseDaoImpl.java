/*
 * Stores links between phrases, each a row keyed by phrase_id_with_relation, id_related and
 * dictionary_id with its own counter, and reads the phrases a given phrase links to. The
 * constructor builds the insert and update adapters used by the four write methods, each of which
 * runs inside a transaction that commits only if the adapter returns normally. findRelatedPhrases
 * joins the link table to PhraseEntity and builds a PhraseEntity from each joined row.
 */
package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.rennevex.parrotone.models.entity.PhraseEntity;
import com.rennevex.parrotone.models.entity.PhraseToPhraseEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class PhraseToPhraseDaoImpl extends PhraseToPhraseDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PhraseToPhraseEntity> __insertionAdapterOfPhraseToPhraseEntity;
    private final EntityDeletionOrUpdateAdapter<PhraseToPhraseEntity> __updateAdapterOfPhraseToPhraseEntity;

    public PhraseToPhraseDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPhraseToPhraseEntity = new EntityInsertionAdapter<PhraseToPhraseEntity>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE drops, without error, a link that would violate a table constraint
                // such as a repeated key, so adding the same link twice keeps the first row and
                // its counter.
                return "INSERT OR IGNORE INTO `PhraseToPhraseEntity` (`phrase_id_with_relation`,`dictionary_id`,`id_related`,`counter`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PhraseToPhraseEntity value) {
                statement.bindLong(1, value.getPhrase_id_with_relation());
                statement.bindLong(2, value.getDictionary_id());
                statement.bindLong(3, value.getId_related());
                statement.bindLong(4, value.getCounter());
            }
        };
        this.__updateAdapterOfPhraseToPhraseEntity = new EntityDeletionOrUpdateAdapter<PhraseToPhraseEntity>(__db) {
            @Override
            public String createQuery() {
                // The WHERE lists the key as phrase_id_with_relation, id_related, dictionary_id,
                // an order different from SET, and the bindings for slots 5 to 7 follow that WHERE
                // order, so editing one means editing the other. OR ABORT makes a constraint
                // violation throw and roll back the caller's transaction.
                return "UPDATE OR ABORT `PhraseToPhraseEntity` SET `phrase_id_with_relation` = ?,`dictionary_id` = ?,`id_related` = ?,`counter` = ? WHERE `phrase_id_with_relation` = ? AND `id_related` = ? AND `dictionary_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PhraseToPhraseEntity value) {
                statement.bindLong(1, value.getPhrase_id_with_relation());
                statement.bindLong(2, value.getDictionary_id());
                statement.bindLong(3, value.getId_related());
                statement.bindLong(4, value.getCounter());
                // Key slots reuse the entity's own values, so an update rewrites the counter of
                // the existing link but never re-points it; a link with no stored row changes
                // nothing.
                statement.bindLong(5, value.getPhrase_id_with_relation());
                statement.bindLong(6, value.getId_related());
                statement.bindLong(7, value.getDictionary_id());
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE PhraseToPhraseEntity SET counter = counter + 1 WHERE dictionary_id = ? AND phrase_id_with_relation = ? AND id_related = ?";
            }
        };
    }

    @Override
    public List<PhraseEntity> findRelatedPhrases(int id, int dictionaryId) {
        // Starts from link rows whose phrase_id_with_relation is the given id and keeps the
        // PhraseEntity named by each link's id_related, requiring both rows to carry dictionaryId;
        // a link to a phrase missing from that dictionary drops out of the inner join. Results are
        // ranked by link counter, highest first, then by shorter hint, and capped at 50.
        final String _sql = "\n" +
                "            SELECT * FROM PhraseEntity INNER JOIN PhraseToPhraseEntity ON PhraseEntity.phrase_id = PhraseToPhraseEntity.id_related\n" +
                "            WHERE PhraseToPhraseEntity.phrase_id_with_relation = ? AND PhraseToPhraseEntity.dictionary_id = ? AND PhraseEntity.dictionary_id = ?\n" +
                "            ORDER BY PhraseToPhraseEntity.counter DESC,\n" +
                "            LENGTH(PhraseEntity.hint) ASC\n" +
                "            LIMIT 50\n" +
                "        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, dictionaryId);
        _argIndex = 3;
        // dictionaryId is bound twice, once for the link table and once for PhraseEntity, because
        // the SQL filters each table separately.
        _statement.bindLong(_argIndex, dictionaryId);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfPhraseId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phrase_id");
            // Both tables have a dictionary_id column; the WHERE pins both to dictionaryId, so
            // whichever one this name resolves to yields that value.
            final int _cursorIndexOfDictionaryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dictionary_id");
            final int _cursorIndexOfHint = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
            final int _cursorIndexOfTranslation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
            final int _cursorIndexOfNormalized = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "normalized");
            final int _cursorIndexOfGender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfCounter = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
            final int _cursorIndexOfDictionaryId_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dictionary_id");
            final int _cursorIndexOfCounter_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
            // An id with no links, or whose linked phrases all lie outside the dictionary, gives
            // an empty list.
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
                // Built positionally as phrase id, dictionary id, hint, translation, normalized,
                // gender, counter.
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
    public void insert(PhraseToPhraseEntity item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A conflicting link is ignored, so this commits even when nothing was stored.
            this.__insertionAdapterOfPhraseToPhraseEntity.insert(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<? extends PhraseToPhraseEntity> items) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Every link is inserted in the same transaction; an exception part way rolls back the
            // links already written.
            this.__insertionAdapterOfPhraseToPhraseEntity.insert(items);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(PhraseToPhraseEntity item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Updates only the row keyed by the item's own three key values.
            this.__updateAdapterOfPhraseToPhraseEntity.handle(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateAll(List<? extends PhraseToPhraseEntity> items) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // One failing update aborts its statement and rolls back every earlier item in this
            // batch.
            this.__updateAdapterOfPhraseToPhraseEntity.handleMultiple(items);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
