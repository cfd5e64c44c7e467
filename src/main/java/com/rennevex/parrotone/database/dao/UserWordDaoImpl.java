/*
 * Stores and reads user word rows in the UserWordEntity table through Room. The constructor builds
 * four reusable statements (insert, update and two deletes), and each write method runs one of
 * them inside its own database transaction, so a failure partway through a list rolls the whole
 * call back. The list and single-row reads bind their arguments into a pooled query, map each
 * cursor row to a UserWordEntity by column name, and close the cursor and release the query in a
 * finally block. The observing read instead passes its bound query to Room's invalidation tracker,
 * which re-runs it whenever the table changes.
 */
package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennevex.parrotone.models.entity.UserWordEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserWordDaoImpl extends UserWordDao {
  /**
   * Shared by every adapter and statement built below; all transactions in this class begin and
   * end on it.
   */
  private final RoomDatabase database;

  /**
   * Built once in the constructor and reused by insert and insertAll.
   */
  private final EntityInsertionAdapter<UserWordEntity> insertionAdapter;

  /**
   * Used by update and updateAll; it finds each row by its wordId.
   */
  private final EntityDeletionOrUpdateAdapter<UserWordEntity> updateAdapter;

  /**
   * Compiled once and then acquired, bound and released on each deleteById call.
   */
  private final SharedSQLiteStatement deleteByWordIdStatement;

  /**
   * Compiled once and then acquired, bound and released on each deleteByCategory call.
   */
  private final SharedSQLiteStatement deleteByDictionaryIdStatement;

  public UserWordDaoImpl(RoomDatabase __db) {
    super();
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<UserWordEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a wordId of 0 into NULL, so an entity with no id yet is inserted without an
        // explicit id instead of with 0. OR IGNORE skips a row that would break a constraint
        // instead of throwing, so that row is simply not stored.
        return "INSERT OR IGNORE INTO `UserWordEntity` (`wordId`,`dictionaryId`,`hint`,`createDate`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final UserWordEntity entity) {
        // Bind positions 1 to 4 follow the column order in the INSERT above.
        stmt.bindLong(1, entity.getWordId());
        stmt.bindLong(2, entity.getDictionaryId());
        // A null hint is bound as SQL NULL through bindNull instead of being passed to bindString.
        if (entity.getHint() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getHint());
        }
        stmt.bindLong(4, entity.getCreateDate());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<UserWordEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, and the caller's transaction then ends
        // without success and is rolled back.
        return "UPDATE OR ABORT `UserWordEntity` SET `wordId` = ?,`dictionaryId` = ?,`hint` = ?,`createDate` = ? WHERE `wordId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final UserWordEntity entity) {
        stmt.bindLong(1, entity.getWordId());
        stmt.bindLong(2, entity.getDictionaryId());
        if (entity.getHint() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getHint());
        }
        stmt.bindLong(4, entity.getCreateDate());
        // The wordId is bound a second time for the WHERE clause, so the key is both the match and
        // the new value and cannot change here; an entity with wordId 7 rewrites only row 7.
        stmt.bindLong(5, entity.getWordId());
      }
    };
    this.deleteByWordIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM UserWordEntity WHERE wordId = ?";
        return query;
      }
    };
    this.deleteByDictionaryIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM UserWordEntity WHERE dictionaryId = ?";
        return query;
      }
    };
  }

  @Override
  public void insertAll(final List<? extends UserWordEntity> words) {
    // Fails fast if the calling thread is inside a suspending transaction, where a blocking
    // transaction here is not allowed.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The whole list is inserted in one transaction; rows that OR IGNORE skips do not cause an
      // error.
      this.insertionAdapter.insert(words);
      this.database.setTransactionSuccessful();
    } finally {
      // Runs even when an insert throws; without setTransactionSuccessful the transaction is
      // rolled back instead of committed.
      this.database.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends UserWordEntity> words) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Runs the update once per entity; an entity whose wordId matches no row changes nothing and
      // raises no error.
      this.updateAdapter.handleMultiple(words);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteByCategory(final int categoryId) {
    this.database.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts, and it must be released
    // after use so the next caller can reuse it.
    final SupportSQLiteStatement stmt = this.deleteByDictionaryIdStatement.acquire();
    stmt.bindLong(1, categoryId);
    this.database.beginTransaction();
    try {
      // The number of deleted rows is returned but not used; deleting from an empty dictionary
      // just removes nothing.
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Released after endTransaction, even when the delete throws.
      this.deleteByDictionaryIdStatement.release(stmt);
    }
  }

  @Override
  public void deleteById(final int wordId) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement stmt = this.deleteByWordIdStatement.acquire();
    stmt.bindLong(1, wordId);
    this.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Released after endTransaction so the shared statement is free for the next deleteById.
      this.deleteByWordIdStatement.release(stmt);
    }
  }

  @Override
  public UserWordEntity findByWordAndLanguage(final String word, final int languageId) {
    // languageId is compared with dictionaryId and word with hint, as bound below.
    final String _sql = "SELECT * FROM UserWordEntity WHERE dictionaryId = ? AND hint = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, languageId);
    _argIndex = 2;
    // A null word binds NULL, and because hint = NULL is never true in SQL, no row matches and the
    // method returns null.
    if (word == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, word);
    }
    this.database.assertNotSuspendingTransaction();
    // The query runs without a transaction; false means the cursor is not copied into memory, and
    // null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Columns are looked up by name and throw if one is missing, so the mapping does not depend
      // on the table's column order.
      final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
      final int _cursorIndexOfDictionaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryId");
      final int _cursorIndexOfHint = CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      final UserWordEntity _result;
      // Only the first matching row is read; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpWordId;
        _tmpWordId = _cursor.getInt(_cursorIndexOfWordId);
        final int _tmpDictionaryId;
        _tmpDictionaryId = _cursor.getInt(_cursorIndexOfDictionaryId);
        final String _tmpHint;
        _tmpHint = _cursor.getString(_cursorIndexOfHint);
        final long _tmpCreateDate;
        _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate);
        _result = new UserWordEntity(_tmpWordId,_tmpDictionaryId,_tmpHint,_tmpCreateDate);
      } else {
        // If no row matches, the method returns null rather than throwing.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserWordEntity> findAllByUserId(final int categoryId) {
    // Sorted by wordId, largest first, with ties broken by hint A to Z; stored ids 3, 5 and 4 come
    // back as 5, 4, 3.
    final String _sql = "SELECT * FROM UserWordEntity WHERE dictionaryId = ? ORDER BY wordId DESC, hint ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
      final int _cursorIndexOfDictionaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryId");
      final int _cursorIndexOfHint = CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
      // The row count sizes the list up front; no matching rows gives an empty list, never null.
      final List<UserWordEntity> _result = new ArrayList<UserWordEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserWordEntity _item;
        final int _tmpWordId;
        _tmpWordId = _cursor.getInt(_cursorIndexOfWordId);
        final int _tmpDictionaryId;
        _tmpDictionaryId = _cursor.getInt(_cursorIndexOfDictionaryId);
        final String _tmpHint;
        _tmpHint = _cursor.getString(_cursorIndexOfHint);
        final long _tmpCreateDate;
        _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate);
        _item = new UserWordEntity(_tmpWordId,_tmpDictionaryId,_tmpHint,_tmpCreateDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<UserWordEntity>> observeAllByUserId(final int categoryId) {
    // Same query and order as findAllByUserId, but its result is delivered through LiveData.
    final String _sql = "SELECT * FROM UserWordEntity WHERE dictionaryId = ? ORDER BY wordId DESC, hint ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    // Room re-runs the callable whenever UserWordEntity is invalidated; false means it does not
    // run inside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"UserWordEntity"}, false, new Callable<List<UserWordEntity>>() {
      @Override
      public List<UserWordEntity> call() throws Exception {
        // Every re-run reuses the one statement bound above, so this LiveData always queries the
        // categoryId it was created with.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordId");
          final int _cursorIndexOfDictionaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "dictionaryId");
          final int _cursorIndexOfHint = CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
          final List<UserWordEntity> _result = new ArrayList<UserWordEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserWordEntity _item;
            final int _tmpWordId;
            _tmpWordId = _cursor.getInt(_cursorIndexOfWordId);
            final int _tmpDictionaryId;
            _tmpDictionaryId = _cursor.getInt(_cursorIndexOfDictionaryId);
            final String _tmpHint;
            _tmpHint = _cursor.getString(_cursorIndexOfHint);
            final long _tmpCreateDate;
            _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate);
            _item = new UserWordEntity(_tmpWordId,_tmpDictionaryId,_tmpHint,_tmpCreateDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement has to outlive every re-run.
          _cursor.close();
        }
      }

      // The query is released only once the LiveData's callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void upsert(final List<UserWordEntity> words) {
    // Wraps the parent class's upsert in one transaction, so all of its writes commit together or
    // are rolled back together.
    database.beginTransaction();
    try {
      super.upsert(words);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(UserWordEntity word) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // A single entity goes through the same OR IGNORE insert as insertAll, so a conflicting row
      // is skipped silently.
      insertionAdapter.insert(word);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(final UserWordEntity word) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // If no row has this wordId, nothing is updated and no error is raised.
      this.updateAdapter.handle(word);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
