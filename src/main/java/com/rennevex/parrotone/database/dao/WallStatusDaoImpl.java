/*
 * Stores and reads wall status rows in the WallStatusEntity table through Room. The constructor
 * compiles one insert and one update adapter. Each of the four write methods runs an adapter
 * inside its own transaction, so a failure rolls back the whole call. The lookup binds a user
 * token into a pooled query, maps each cursor row to a WallStatusEntity by column name, returns
 * the list newest first, and closes the cursor and releases the query in a finally block.
 */
package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennevex.parrotone.models.entity.WallStatusEntity;

import java.util.ArrayList;
import java.util.List;

public final class WallStatusDaoImpl extends WallStatusDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<WallStatusEntity> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<WallStatusEntity> updateAdapter;

  public WallStatusDaoImpl(RoomDatabase __db) {
    super();
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<WallStatusEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that would break a constraint instead of throwing, so a
        // conflicting status is dropped without notice.
        return "INSERT OR IGNORE INTO `WallStatusEntity` (`timestamp`,`status`,`userToken`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final WallStatusEntity entity) {
        stmt.bindLong(1, entity.getTimestamp());
        // A null status or user token is bound as SQL NULL instead of being passed to bindString.
        if (entity.getStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getStatus());
        }
        if (entity.getUserToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getUserToken());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<WallStatusEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by timestamp, so the timestamp must pick out the row to change; all
        // rows sharing that timestamp would be updated.
        return "UPDATE OR ABORT `WallStatusEntity` SET `timestamp` = ?,`status` = ?,`userToken` = ? WHERE `timestamp` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final WallStatusEntity entity) {
        stmt.bindLong(1, entity.getTimestamp());
        if (entity.getStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getStatus());
        }
        if (entity.getUserToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getUserToken());
        }
        // The timestamp is bound again for the WHERE clause, so SET timestamp keeps the same value
        // and an update can never move a status to a new time.
        stmt.bindLong(4, entity.getTimestamp());
      }
    };
  }

  @Override
  public List<WallStatusEntity> getByUserToken(final String userToken) {
    // Sorted by timestamp, largest first; stored times 100, 300 and 200 come back as 300, 200,
    // 100.
    final String _sql = "SELECT * FROM WallStatusEntity WHERE userToken = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null token binds NULL, and userToken = NULL never matches in SQL, so the result is an
    // empty list.
    if (userToken == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userToken);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Columns are looked up by name and throw if one is missing.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "userToken");
      final List<WallStatusEntity> _result = new ArrayList<WallStatusEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WallStatusEntity _item;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpUserToken;
        _tmpUserToken = _cursor.getString(_cursorIndexOfUserToken);
        _item = new WallStatusEntity(_tmpTimestamp,_tmpStatus,_tmpUserToken);
        _result.add(_item);
      }
      // With no matching rows the list is empty, not null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(WallStatusEntity wallStatuses) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(wallStatuses);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void insertAll(List<? extends WallStatusEntity> wallStatuses) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The whole list is inserted in one transaction; any rows OR IGNORE skips are not reported.
      insertionAdapter.insert(wallStatuses);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(WallStatusEntity wallStatus) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // An entity whose timestamp matches no row changes nothing and raises no error.
      updateAdapter.handle(wallStatus);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void updateAll(List<? extends WallStatusEntity> wallStatuses) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Updates each entity in turn within one transaction; if one throws, endTransaction rolls
      // back all of them.
      updateAdapter.handleMultiple(wallStatuses);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
