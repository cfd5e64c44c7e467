/*
 * Backs the badge counters with Room. Three counts and one unread flag are exposed as LiveData
 * built by observeInt or isUnread. Each LiveData holds its own acquired query, reruns it through
 * queryInt whenever a listed table changes, and releases it only when its Callable is finalized.
 * saveCounter writes the counter row through an INSERT OR REPLACE adapter and clear zeroes it with
 * a shared statement, each in its own transaction.
 */
package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * Room DAO for the badge counters. Each LiveData re-runs its single-value query when one of the
 * tables it reads changes.
 */
public final class NotificationCounterDaoRoomImpl extends NotificationCounterDaoBase {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<NotificationCounterEntity> insertionAdapter;

  private final SharedSQLiteStatement clearStatement;

  public NotificationCounterDaoRoomImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<NotificationCounterEntity>(__db) {
      @Override
      public String createQuery() {
        // REPLACE overwrites the single counter row kept under its id.
        return "INSERT OR REPLACE INTO `NotificationCounterEntity` (`id`,`unread`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final NotificationCounterEntity entity) {
        // The id chooses the row. getUnreadCount reads only the row with id 0.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUnread());
      }
    };
    this.clearStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE NotificationCounterEntity SET unread = 0";
      }
    };
  }

  @Override
  public LiveData<Integer> getBadgeCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ContactRegisteredEntity WHERE isNewContact = 1", 0);
    return observeInt(new String[]{"ContactRegisteredEntity"}, _statement);
  }

  @Override
  public LiveData<Integer> getUnreadCount() {
    // The id is fixed at 0, so the query takes no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT unread FROM NotificationCounterEntity WHERE id = 0", 0);
    return observeInt(new String[]{"NotificationCounterEntity"}, _statement);
  }

  @Override
  public LiveData<Integer> getTotalUnreadCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ConversationParrotEntity WHERE unread = 1", 0);
    return observeInt(new String[]{"ConversationParrotEntity"}, _statement);
  }

  @Override
  public LiveData<Boolean> isUnread(final String conversationKey) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT unread FROM ConversationParrotEntity WHERE `key` = ?", 1);
    // A null key is bound as NULL. Since "key = NULL" is never true in SQL, no row matches and the
    // LiveData emits null.
    if (conversationKey == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, conversationKey);
    }
    // Only ConversationParrotEntity is watched, so any write to that table reruns the lookup for
    // this key.
    return database.getInvalidationTracker().createLiveData(new String[]{"ConversationParrotEntity"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Integer _value = queryInt(_statement);
        // No row for the key gives null.
        return _value == null ? null : _value != 0;
      }

      // The statement lives as long as this Callable, which is as long as the LiveData that uses
      // it, and goes back to the pool only when the Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void saveCounter(final NotificationCounterEntity counter) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(counter);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and returned after it ends,
    // in the finally, so it is released on failure too.
    final SupportSQLiteStatement _stmt = clearStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearStatement.release(_stmt);
    }
  }

  /**
   * The Callable takes ownership of the caller's statement, so callers must not release it
   * themselves.
   */
  private LiveData<Integer> observeInt(final String[] tables, final RoomSQLiteQuery _statement) {
    return database.getInvalidationTracker().createLiveData(tables, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        return queryInt(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The first column of the first row, or null when there is no row or the value is NULL.
  private Integer queryInt(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // moveToFirst is false on an empty result. COUNT(*) always returns a row, so getBadgeCount
      // emits 0 rather than null, while getUnreadCount with no saved row emits null.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        return _cursor.getInt(0);
      }
      return null;
    } finally {
      _cursor.close();
    }
  }
}
