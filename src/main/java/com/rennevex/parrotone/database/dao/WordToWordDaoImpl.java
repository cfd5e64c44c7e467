/*
 * Writes WordToWordEntity link rows and reads the WordEntity rows they point at. A link joins
 * word_id_with_relation to id_related within one dictionary_id and has its own counter. The insert
 * ignores conflicting links and the update is keyed on all three ids, with each write in its own
 * transaction. getRelatedWords joins links to words, ranks them by the link's counter, and
 * converts each row back into a WordEntity, rebuilding translations and keywords with
 * StringListConverter.
 */
package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import com.rennevex.parrotone.database.StringListConverter;
import com.rennevex.parrotone.models.entity.WordEntity;
import com.rennevex.parrotone.models.entity.WordToWordEntity;

import java.util.ArrayList;
import java.util.List;

public final class WordToWordDaoImpl extends WordToWordDao {
  /**
   * The database behind both adapters, the join query and all transactions in this class.
   */
  private final androidx.room.RoomDatabase db;

  /**
   * INSERT OR IGNORE: a conflicting link is dropped without error, and the existing row and its
   * counter stay as they were.
   */
  private final androidx.room.EntityInsertionAdapter<WordToWordEntity> insertAdapter;

  /**
   * Full-row update matched on word_id_with_relation, id_related and dictionary_id.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<WordToWordEntity> updateAdapter;

  public WordToWordDaoImpl(androidx.room.RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<WordToWordEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `WordToWordEntity` (`word_id_with_relation`,`dictionary_id`,`id_related`,`counter`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, WordToWordEntity entity) {
        // Bind positions 1 to 4 track the column order written in the insert SQL.
        statement.bindLong(1, entity.getWord_id_with_relation());
        statement.bindLong(2, entity.getDictionary_id());
        statement.bindLong(3, entity.getId_related());
        statement.bindLong(4, entity.getCounter());
      }
    };
    // Built but not kept in a field, so the increment statement below is not used by this class.
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<WordToWordEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: no matching row means no change, and a constraint failure throws.
        return "UPDATE OR ABORT `WordToWordEntity` SET `word_id_with_relation` = ?,`dictionary_id` = ?,`id_related` = ?,`counter` = ? WHERE `word_id_with_relation` = ? AND `id_related` = ? AND `dictionary_id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, WordToWordEntity entity) {
        statement.bindLong(1, entity.getWord_id_with_relation());
        statement.bindLong(2, entity.getDictionary_id());
        statement.bindLong(3, entity.getId_related());
        statement.bindLong(4, entity.getCounter());
        // Placeholders 5 to 7 use the WHERE order (word_id_with_relation, id_related,
        // dictionary_id), which differs from the SET order. The key values come from the entity
        // being saved.
        statement.bindLong(5, entity.getWord_id_with_relation());
        statement.bindLong(6, entity.getId_related());
        statement.bindLong(7, entity.getDictionary_id());
      }
    };
    new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE WordToWordEntity SET counter = counter + 1 WHERE dictionary_id = ? AND word_id_with_relation = ? AND id_related = ?";
        return _query;
      }
    };
  }

  @Override
  public List<WordEntity> getRelatedWords(final int wordId, final int fromDictionary) {
    // The filter on WordEntity.dictionary_id keeps words from other dictionaries out even when
    // their word_id equals id_related. Example: word 4 linked to word 9 (link counter 2) and to
    // word 15 (link counter 6) yields 15 and then 9. Ties sort by shorter hint, with a limit of
    // 50.
    final String _sql = "\n"
            + "            SELECT * FROM WordEntity INNER JOIN WordToWordEntity ON WordEntity.word_id = WordToWordEntity.id_related\n"
            + "            WHERE WordToWordEntity.word_id_with_relation = ? AND WordToWordEntity.dictionary_id = ? AND WordEntity.dictionary_id = ?\n"
            + "            ORDER BY WordToWordEntity.counter DESC,\n"
            + "            LENGTH(WordEntity.hint) ASC\n"
            + "            LIMIT 50\n"
            + "        ";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Placeholder 1 is wordId; fromDictionary appears twice, at 2 and 3, once for each table's
    // dictionary_id.
    _statement.bindLong(_argIndex, wordId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fromDictionary);
    _argIndex = 3;
    _statement.bindLong(_argIndex, fromDictionary);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
    try {
      // Because of the join, dictionary_id and counter each occur twice in the result, and all
      // lookups here are by column name.
      final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_id");
      final int _cursorIndexOfDictionaryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dictionary_id");
      final int _cursorIndexOfHint = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
      final int _cursorIndexOfTranslations = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "translations");
      final int _cursorIndexOfKeywords = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
      final int _cursorIndexOfNormalized = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "normalized");
      final int _cursorIndexOfGender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfCounter = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfDictionaryId_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dictionary_id");
      final int _cursorIndexOfCounter_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      // The list is sized from the cursor count, and an empty join gives an empty list rather than
      // null.
      final List<WordEntity> _result = new ArrayList<WordEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WordEntity _item;
        final int _tmpWord_id;
        _tmpWord_id = _cursor.getInt(_cursorIndexOfWordId);
        final int _tmpDictionary_id;
        _tmpDictionary_id = _cursor.getInt(_cursorIndexOfDictionaryId);
        final String _tmpHint;
        _tmpHint = _cursor.getString(_cursorIndexOfHint);
        final ArrayList<String> _tmpTranslations;
        _tmpTranslations = StringListConverter.toStringList(_cursor.getString(_cursorIndexOfTranslations));
        final ArrayList<String> _tmpKeywords;
        _tmpKeywords = StringListConverter.toStringList(_cursor.getString(_cursorIndexOfKeywords));
        final String _tmpNormalized;
        _tmpNormalized = _cursor.getString(_cursorIndexOfNormalized);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        final int _tmpDictionary_id_1;
        _tmpDictionary_id_1 = _cursor.getInt(_cursorIndexOfDictionaryId_1);
        final int _tmpCounter_1;
        _tmpCounter_1 = _cursor.getInt(_cursorIndexOfCounter_1);
        _item = new WordEntity(_tmpWord_id,_tmpDictionary_id,_tmpHint,_tmpTranslations,_tmpKeywords,_tmpNormalized,_tmpGender,_tmpCounter);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed in finally, whatever happens during
      // mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final WordToWordEntity word) {
    db.assertNotSuspendingTransaction();
    // A single insert runs in its own transaction, and an ignored conflict still commits cleanly.
    db.beginTransaction();
    try {
      insertAdapter.insert(word);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends WordToWordEntity> words) {
    db.assertNotSuspendingTransaction();
    // One transaction covers the batch; an exception before setTransactionSuccessful rolls back
    // all of it.
    db.beginTransaction();
    try {
      insertAdapter.insert(words);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final WordToWordEntity word) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      updateAdapter.handle(word);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends WordToWordEntity> words) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handleMultiple updates each link in turn, and a failure on any one throws and rolls back
      // the whole batch.
      updateAdapter.handleMultiple(words);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
