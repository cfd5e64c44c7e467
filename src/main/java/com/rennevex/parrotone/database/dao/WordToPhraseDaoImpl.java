/*
 * Writes WordToPhraseEntity link rows and reads the WordEntity rows they point at. A link ties
 * word_id_with_relation to id_related within a dictionary_id and carries its own counter. Inserts
 * skip conflicting links and updates are keyed on all three ids, each wrapped in a transaction.
 * getRelatedWords joins the links to WordEntity, ranks by the link's counter, and maps each joined
 * row back to a WordEntity through StringListConverter.
 */
package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import com.rennevex.parrotone.database.StringListConverter;
import com.rennevex.parrotone.models.entity.WordEntity;
import com.rennevex.parrotone.models.entity.WordToPhraseEntity;

import java.util.ArrayList;
import java.util.List;

public final class WordToPhraseDaoImpl extends WordToPhraseDao {
  /**
   * The database shared by both adapters, the query and every transaction here.
   */
  private final androidx.room.RoomDatabase db;

  /**
   * INSERT OR IGNORE: a link that conflicts with a stored one is skipped, and the stored counter
   * is kept.
   */
  private final androidx.room.EntityInsertionAdapter<WordToPhraseEntity> insertAdapter;

  /**
   * Update keyed on word_id_with_relation, id_related and dictionary_id taken from the entity
   * itself.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<WordToPhraseEntity> updateAdapter;

  public WordToPhraseDaoImpl(androidx.room.RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<WordToPhraseEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `WordToPhraseEntity` (`word_id_with_relation`,`dictionary_id`,`id_related`,`counter`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, WordToPhraseEntity entity) {
        // Positions 1 to 4 must follow the column list in the insert text.
        statement.bindLong(1, entity.getWord_id_with_relation());
        statement.bindLong(2, entity.getDictionary_id());
        statement.bindLong(3, entity.getId_related());
        statement.bindLong(4, entity.getCounter());
      }
    };
    // The increment statement below is built but never stored, so nothing in this class uses it.
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<WordToPhraseEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: a link with no matching row changes nothing, while a constraint failure
        // throws.
        return "UPDATE OR ABORT `WordToPhraseEntity` SET `word_id_with_relation` = ?,`dictionary_id` = ?,`id_related` = ?,`counter` = ? WHERE `word_id_with_relation` = ? AND `id_related` = ? AND `dictionary_id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, WordToPhraseEntity entity) {
        statement.bindLong(1, entity.getWord_id_with_relation());
        statement.bindLong(2, entity.getDictionary_id());
        statement.bindLong(3, entity.getId_related());
        statement.bindLong(4, entity.getCounter());
        // Placeholders 5 to 7 follow the WHERE order (word_id_with_relation, id_related,
        // dictionary_id), not the SET order. Because the key is taken from the entity, an update
        // cannot turn one link into another.
        statement.bindLong(5, entity.getWord_id_with_relation());
        statement.bindLong(6, entity.getId_related());
        statement.bindLong(7, entity.getDictionary_id());
      }
    };
    new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE WordToPhraseEntity SET counter = counter + 1 WHERE dictionary_id = ? AND word_id_with_relation = ? AND id_related = ?";
        return _query;
      }
    };
  }

  @Override
  public List<WordEntity> getRelatedWords(final int wordId, final int fromDictionary) {
    // Both the link and the joined word must belong to fromDictionary, so a link whose id_related
    // matches a word_id only in another dictionary yields nothing. Example: links from word 7 to
    // word 12 (link counter 4) and to word 30 (link counter 9) return word 30 and then word 12.
    // Ties go to the shorter hint, and at most 50 rows are returned.
    final String _sql = "\n"
            + "            SELECT * FROM WordEntity INNER JOIN WordToPhraseEntity ON WordEntity.word_id = WordToPhraseEntity.id_related\n"
            + "            WHERE WordToPhraseEntity.word_id_with_relation = ? AND WordToPhraseEntity.dictionary_id = ? AND WordEntity.dictionary_id = ?\n"
            + "            ORDER BY WordToPhraseEntity.counter DESC,\n"
            + "            LENGTH(WordEntity.hint) ASC\n"
            + "            LIMIT 50\n"
            + "        ";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // wordId fills placeholder 1, and fromDictionary is bound twice, to 2 and 3, because both
    // tables are filtered on it.
    _statement.bindLong(_argIndex, wordId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fromDictionary);
    _argIndex = 3;
    _statement.bindLong(_argIndex, fromDictionary);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
    try {
      // SELECT * over the join returns two columns named dictionary_id and two named counter, one
      // of each per table, and lookup here is by name only.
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
      // Sized by the row count; no linked word gives an empty list, never null.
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
      // The cursor is closed and the pooled query is released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final WordToPhraseEntity word) {
    db.assertNotSuspendingTransaction();
    // A single insert still gets its own transaction; a conflict is skipped, not raised.
    db.beginTransaction();
    try {
      insertAdapter.insert(word);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends WordToPhraseEntity> words) {
    db.assertNotSuspendingTransaction();
    // The whole batch shares one transaction, so an exception rolls back every link in it.
    db.beginTransaction();
    try {
      insertAdapter.insert(words);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final WordToPhraseEntity word) {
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
  public void updateAll(final List<? extends WordToPhraseEntity> words) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Runs the update once per link; a constraint error on one throws and undoes the earlier
      // rows with the transaction.
      updateAdapter.handleMultiple(words);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
