/*
 * Stores and reads WordEntity rows through Room. The update and most lookups key a row on the pair
 * word_id and dictionary_id. The constructor builds four reusable statement holders on one
 * database: an insert that skips conflicting rows, a full-row update, and two counter updates.
 * Every write method runs its work inside a transaction. Each read acquires a pooled query, binds
 * arguments in the order of the SQL placeholders, and maps cursor rows to WordEntity column by
 * column, with translations and keywords passing through StringListConverter. Each read closes its
 * cursor and releases its query in a finally block; single-row lookups return null on no match,
 * and list lookups return at most 50 rows ranked by counter.
 */
package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import com.rennevex.parrotone.database.StringListConverter;
import com.rennevex.parrotone.models.entity.WordEntity;

import java.util.ArrayList;
import java.util.List;

public final class WordDaoImpl extends WordDao {
  /**
   * The database that every statement, query and transaction in this class runs against.
   */
  private final androidx.room.RoomDatabase db;

  /**
   * Backs insert and insertAll with INSERT OR IGNORE: a row that conflicts with a UNIQUE or
   * PRIMARY KEY constraint is skipped without error, and the stored row keeps its old values,
   * counter included.
   */
  private final androidx.room.EntityInsertionAdapter<WordEntity> insertAdapter;

  /**
   * Backs update and updateAll; it rewrites every column of the row matched by the entity's own
   * word_id and dictionary_id.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<WordEntity> updateAdapter;

  /**
   * Adds one to counter inside SQL, so the old value is never read into Java first.
   */
  private final androidx.room.SharedSQLiteStatement incrementCounterStatement;

  /**
   * Overwrites counter with a value chosen by the caller.
   */
  private final androidx.room.SharedSQLiteStatement setCounterStatement;

  public WordDaoImpl(androidx.room.RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<WordEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `WordEntity` (`word_id`,`dictionary_id`,`hint`,`translations`,`keywords`,`normalized`,`gender`,`counter`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, WordEntity entity) {
        // Placeholders are bound by position, so 1 to 8 must follow the column list in the query
        // text; changing the order on one side alone writes values into the wrong columns.
        statement.bindLong(1, entity.getWord_id());
        statement.bindLong(2, entity.getDictionary_id());
        // hint and normalized may be null; a null field is written as SQL NULL rather than passed
        // to bindString.
        if (entity.getHint() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHint());
        }
        final String _tmp;
        // The translations list is stored as one text value made by
        // StringListConverter.toJsonString, and a null result from the converter stores NULL;
        // keywords below take the same path.
        _tmp = StringListConverter.toJsonString(entity.getTranslations());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = StringListConverter.toJsonString(entity.getKeywords());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        if (entity.getNormalized() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getNormalized());
        }
        statement.bindLong(7, entity.getGender());
        statement.bindLong(8, entity.getCounter());
      }
    };
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<WordEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: a constraint failure stops this statement and throws, while an entity
        // with no matching row changes nothing and raises nothing.
        return "UPDATE OR ABORT `WordEntity` SET `word_id` = ?,`dictionary_id` = ?,`hint` = ?,`translations` = ?,`keywords` = ?,`normalized` = ?,`gender` = ?,`counter` = ? WHERE `word_id` = ? AND `dictionary_id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, WordEntity entity) {
        // Placeholders 1 to 8 mirror the insert binding, so a column change must be made in both
        // bind methods.
        statement.bindLong(1, entity.getWord_id());
        statement.bindLong(2, entity.getDictionary_id());
        if (entity.getHint() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHint());
        }
        final String _tmp;
        _tmp = StringListConverter.toJsonString(entity.getTranslations());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = StringListConverter.toJsonString(entity.getKeywords());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        if (entity.getNormalized() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getNormalized());
        }
        statement.bindLong(7, entity.getGender());
        statement.bindLong(8, entity.getCounter());
        // Placeholders 9 and 10 for the WHERE clause repeat the entity's word_id and
        // dictionary_id, which are also written by SET, so this update cannot move a row to a
        // different key.
        statement.bindLong(9, entity.getWord_id());
        statement.bindLong(10, entity.getDictionary_id());
      }
    };
    this.incrementCounterStatement = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // dictionary_id comes before word_id here, so callers bind in that order even though the
        // Java methods take wordId first.
        final String _query = "UPDATE WordEntity SET counter = counter + 1 WHERE dictionary_id = ? AND word_id = ?";
        return _query;
      }
    };
    this.setCounterStatement = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE WordEntity SET counter = ? WHERE dictionary_id = ? AND word_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<? extends WordEntity> words) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    // The whole list goes through one transaction. If an exception escapes before
    // setTransactionSuccessful, endTransaction rolls back every row of the batch; conflicting rows
    // are ignored and do not count as failures.
    db.beginTransaction();
    try {
      insertAdapter.insert(words);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends WordEntity> words) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handleMultiple runs the update once per entity; a constraint error on any one throws, and
      // the rows already updated roll back with the transaction.
      updateAdapter.handleMultiple(words);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public WordEntity getWordByHint(final String hint, final int fromLanguage) {
    // The argument is compared with the normalized column, not hint, and by exact equality;
    // getWordsByHint does pattern matching on the same column.
    final String _sql = "SELECT * FROM WordEntity WHERE dictionary_id = ? AND normalized = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fromLanguage);
    _argIndex = 2;
    // A null argument binds NULL, and normalized = NULL is never true in SQL, so the method then
    // returns null.
    if (hint == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hint);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query; getColumnIndexOrThrow fails at once
      // if the result lacks a column the mapping needs.
      final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_id");
      final int _cursorIndexOfDictionaryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dictionary_id");
      final int _cursorIndexOfHint = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
      final int _cursorIndexOfTranslations = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "translations");
      final int _cursorIndexOfKeywords = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
      final int _cursorIndexOfNormalized = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "normalized");
      final int _cursorIndexOfGender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfCounter = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final WordEntity _result;
      // Only the first row is read. The query has no ORDER BY, so if several rows share the
      // dictionary and normalized value, SQLite decides which one comes back; no match gives null.
      if(_cursor.moveToFirst()) {
        final int _tmpWord_id;
        _tmpWord_id = _cursor.getInt(_cursorIndexOfWordId);
        final int _tmpDictionary_id;
        _tmpDictionary_id = _cursor.getInt(_cursorIndexOfDictionaryId);
        final String _tmpHint;
        _tmpHint = _cursor.getString(_cursorIndexOfHint);
        final ArrayList<String> _tmpTranslations;
        // toStringList turns the stored text back into a list, the reverse of toJsonString in the
        // adapters.
        _tmpTranslations = StringListConverter.toStringList(_cursor.getString(_cursorIndexOfTranslations));
        final ArrayList<String> _tmpKeywords;
        _tmpKeywords = StringListConverter.toStringList(_cursor.getString(_cursorIndexOfKeywords));
        final String _tmpNormalized;
        _tmpNormalized = _cursor.getString(_cursorIndexOfNormalized);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _result = new WordEntity(_tmpWord_id,_tmpDictionary_id,_tmpHint,_tmpTranslations,_tmpKeywords,_tmpNormalized,_tmpGender,_tmpCounter);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even if mapping
      // throws; the query object must not be touched after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WordEntity getWordById(final int wordId, final int dictionaryId) {
    // Uses the same mapping as getWordByHint but matches on the key pair the update uses; a pair
    // with no row gives null.
    final String _sql = "SELECT * FROM WordEntity WHERE dictionary_id = ? AND word_id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // dictionaryId goes to placeholder 1 because it comes first in the SQL, the reverse of the
    // parameter order.
    _statement.bindLong(_argIndex, dictionaryId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, wordId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_id");
      final int _cursorIndexOfDictionaryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dictionary_id");
      final int _cursorIndexOfHint = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
      final int _cursorIndexOfTranslations = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "translations");
      final int _cursorIndexOfKeywords = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
      final int _cursorIndexOfNormalized = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "normalized");
      final int _cursorIndexOfGender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfCounter = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final WordEntity _result;
      if(_cursor.moveToFirst()) {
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
        _result = new WordEntity(_tmpWord_id,_tmpDictionary_id,_tmpHint,_tmpTranslations,_tmpKeywords,_tmpNormalized,_tmpGender,_tmpCounter);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WordEntity> getWordsByHint(final String word, final int fromLanguage) {
    // normalized is matched with LIKE and the argument is bound unchanged, so the caller adds any
    // % or _ wildcards. SQLite's default LIKE ignores ASCII case, so "cat%" also matches
    // "Category". The inner SELECT only filters; the outer query sorts and limits.
    final String _sql = "\n"
            + "        SELECT * FROM ( SELECT * FROM WordEntity WHERE dictionary_id = ? AND normalized LIKE ? ) as result\n"
            + "        ORDER BY result.counter DESC, LENGTH(hint) ASC  LIMIT 50\n"
            + "        ";
    // Ranking example: rows (counter 5, hint "cats"), (3, "cat") and (3, "catalog") come back as
    // cats, cat, catalog, with the higher counter first and then the shorter hint. Only the first
    // 50 rows are returned.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fromLanguage);
    _argIndex = 2;
    // A null word makes normalized LIKE NULL yield NULL for every row, so the result is an empty
    // list.
    if (word == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, word);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_id");
      final int _cursorIndexOfDictionaryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dictionary_id");
      final int _cursorIndexOfHint = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
      final int _cursorIndexOfTranslations = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "translations");
      final int _cursorIndexOfKeywords = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
      final int _cursorIndexOfNormalized = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "normalized");
      final int _cursorIndexOfGender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfCounter = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      // The row count, at most 50, sizes the list up front; no match gives an empty list, never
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
        _item = new WordEntity(_tmpWord_id,_tmpDictionary_id,_tmpHint,_tmpTranslations,_tmpKeywords,_tmpNormalized,_tmpGender,_tmpCounter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WordEntity> getWordsByNormalized(final String word, final int fromLanguage) {
    // Matches and ranks like getWordsByHint, with one more filter, LENGTH(translations) > 2. Rows
    // whose stored translations text is NULL or two characters or fewer are dropped: a 2-character
    // value fails 2 > 2, and a 3-character value passes.
    final String _sql = "SELECT * FROM WordEntity WHERE LENGTH(translations) > 2 AND dictionary_id = ? AND normalized LIKE ? ORDER BY counter DESC, LENGTH(hint) ASC LIMIT 50";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fromLanguage);
    _argIndex = 2;
    if (word == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, word);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_id");
      final int _cursorIndexOfDictionaryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dictionary_id");
      final int _cursorIndexOfHint = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
      final int _cursorIndexOfTranslations = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "translations");
      final int _cursorIndexOfKeywords = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
      final int _cursorIndexOfNormalized = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "normalized");
      final int _cursorIndexOfGender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfCounter = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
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
        _item = new WordEntity(_tmpWord_id,_tmpDictionary_id,_tmpHint,_tmpTranslations,_tmpKeywords,_tmpNormalized,_tmpGender,_tmpCounter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getMaxWordId() {
    // This returns the largest word_id across all dictionaries, not a
    // counter; an empty table yields null.
    final String _sql = "SELECT MAX(word_id) FROM WordEntity";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
    try {
      final Integer _result;
      // MAX over zero rows still returns one row, holding NULL, so moveToFirst succeeds and the
      // isNull check is what produces null; the else branch handles a cursor with no row at all.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void incrementCounter(final int wordId, final int dictionaryId) {
    db.assertNotSuspendingTransaction();
    // The compiled statement is acquired from a shared holder and must be handed back with release() in
    // the finally block so it can be reused.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = incrementCounterStatement.acquire();
    int _argIndex = 1;
    // Placeholder 1 takes dictionaryId and placeholder 2 takes wordId, matching the SQL; swapping
    // them would increment a different word or none.
    _stmt.bindLong(_argIndex, dictionaryId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, wordId);
    // A pair with no matching row updates nothing and raises no error.
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      incrementCounterStatement.release(_stmt);
    }
  }

  /**
   * Overwrites the stored count with the given value in its own transaction, whereas
   * incrementCounter adds to the count already stored.
   */
  @Override
  public void updateCounters(final int wordId, final int dictionaryId, final int counter) {
    db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = setCounterStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, counter);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dictionaryId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, wordId);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      setCounterStatement.release(_stmt);
    }
  }

  @Override
  public void upsert(final List<WordEntity> wordEntities) {
    // Whatever the inherited upsert writes commits as one unit. If it throws,
    // setTransactionSuccessful is skipped and endTransaction rolls those writes back.
    db.beginTransaction();
    try {
      super.upsert(wordEntities);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(final WordEntity word) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Even one insert runs in its own transaction, and a conflicting row is skipped by OR
      // IGNORE.
      insertAdapter.insert(word);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final WordEntity word) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle updates only the row matching the entity's word_id and dictionary_id; if there is
      // no such row, nothing changes.
      updateAdapter.handle(word);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
