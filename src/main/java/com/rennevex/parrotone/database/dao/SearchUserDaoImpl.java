/*
 * Keeps search-result users and their geolocation and avatar rows in a Room-managed SQLite
 * database, and reads them back as combined SearchUserWithData objects. The constructor builds
 * every statement adapter once against the shared RoomDatabase handle, and each write method wraps
 * its adapter call in a transaction on that handle. observeAll reads all user rows, collects their
 * userId values as keys in two maps, and fills those maps with child rows through batched IN
 * queries matched on parentId. It then walks the user cursor a second time to pair each user with
 * its lists. The returned LiveData re-runs that whole read whenever any of the three tables
 * changes.
 */
package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennevex.parrotone.models.entity.searchUser.SearchUserAvatarEntity;
import com.rennevex.parrotone.models.entity.searchUser.SearchUserEntity;
import com.rennevex.parrotone.models.entity.searchUser.SearchUserGeolocationEntity;
import com.rennevex.parrotone.models.entity.searchUser.SearchUserWithData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements SearchUserDao for one RoomDatabase; the adapters and the shared delete statement
 * below are created in the constructor and reused for the life of this object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchUserDaoImpl extends SearchUserDao {
  // Database every statement runs against; all transactions in this class begin and end on this
  // handle.
  private final RoomDatabase __db;

  // Because the statement is INSERT OR IGNORE, a user whose key already exists is skipped, not
  // replaced, and no exception is raised.
  private final EntityInsertionAdapter<SearchUserEntity> __insertionAdapterOfSearchUserEntity;

  // Inserts geolocation rows, also with OR IGNORE, so an existing key leaves the stored row
  // unchanged.
  private final EntityInsertionAdapter<SearchUserGeolocationEntity> __insertionAdapterOfSearchUserGeolocationEntity;

  // Inserts avatar rows with OR IGNORE; unlike geolocations, the id is bound exactly as the entity
  // holds it.
  private final EntityInsertionAdapter<SearchUserAvatarEntity> __insertionAdapterOfSearchUserAvatarEntity;

  // Updates a user row matched by userId; OR ABORT makes a constraint violation throw and undo
  // that statement.
  private final EntityDeletionOrUpdateAdapter<SearchUserEntity> __updateAdapterOfSearchUserEntity;

  private final EntityDeletionOrUpdateAdapter<SearchUserGeolocationEntity> __updateAdapterOfSearchUserGeolocationEntity;

  private final EntityDeletionOrUpdateAdapter<SearchUserAvatarEntity> __updateAdapterOfSearchUserAvatarEntity;

  // Reusable statement that empties the user table; callers must pair acquire with release so it
  // can be shared.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchUserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchUserEntity = new EntityInsertionAdapter<SearchUserEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder positions 1 to 10 that bind writes to, so
        // the two must change together.
        return "INSERT OR IGNORE INTO `SearchUserEntity` (`userId`,`username`,`wallStatus`,`accountType`,`isDeleted`,`age`,`lastActive`,`setupCompleted`,`distance`,`coveredByRadius`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SearchUserEntity entity) {
        // Nullable string fields bind SQL NULL when absent instead of calling bindString with
        // null.
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUsername());
        }
        if (entity.getWallStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getWallStatus());
        }
        if (entity.getAccountType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAccountType());
        }
        // Boolean fields are stored as INTEGER: true binds 1, false binds 0, and a null Boolean
        // binds NULL, so three states survive the round trip.
        final Integer _tmp;
        if (entity.isDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = entity.isDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        // Age is a nullable Integer and is widened to a long for bindLong.
        if (entity.getAge() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getAge());
        }
        final Integer _tmp_1;
        if (entity.getLastActive() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getLastActive() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        final Integer _tmp_2;
        if (entity.getSetupCompleted() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.getSetupCompleted() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_2);
        }
        // Distance is a nullable Double and is bound as a REAL value.
        if (entity.getDistance() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getDistance());
        }
        final Integer _tmp_3;
        if (entity.getCoveredByRadius() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getCoveredByRadius() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
      }
    };
    this.__insertionAdapterOfSearchUserGeolocationEntity = new EntityInsertionAdapter<SearchUserGeolocationEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) inserts an id of 0 as NULL; for an integer primary key SQLite then assigns
        // the key itself instead of storing 0.
        return "INSERT OR IGNORE INTO `SearchUserGeolocationEntity` (`searchUserGeolocationId`,`lat`,`lng`,`name`,`parentId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SearchUserGeolocationEntity entity) {
        // Id, lat and lng are read from primitive getters and bound with no null check.
        statement.bindLong(1, entity.getSearchUserGeolocationId());
        statement.bindDouble(2, entity.getLat());
        statement.bindDouble(3, entity.getLng());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getParentId());
        }
      }
    };
    this.__insertionAdapterOfSearchUserAvatarEntity = new EntityInsertionAdapter<SearchUserAvatarEntity>(__db) {
      @Override
      public String createQuery() {
        // The id placeholder has no nullif, so an avatar id of 0 is inserted as the literal value
        // 0.
        return "INSERT OR IGNORE INTO `SearchUserAvatarEntity` (`id`,`original`,`p40`,`p70`,`ratio`,`position`,`parentId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SearchUserAvatarEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getOriginal() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOriginal());
        }
        if (entity.getP40() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getP40());
        }
        if (entity.getP70() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getP70());
        }
        // Ratio and position are primitives and always bind a value.
        statement.bindDouble(5, entity.getRatio());
        statement.bindLong(6, entity.getPosition());
        if (entity.getParentId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getParentId());
        }
      }
    };
    this.__updateAdapterOfSearchUserEntity = new EntityDeletionOrUpdateAdapter<SearchUserEntity>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders: the ten SET values, then userId again for the WHERE clause.
        return "UPDATE OR ABORT `SearchUserEntity` SET `userId` = ?,`username` = ?,`wallStatus` = ?,`accountType` = ?,`isDeleted` = ?,`age` = ?,`lastActive` = ?,`setupCompleted` = ?,`distance` = ?,`coveredByRadius` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SearchUserEntity entity) {
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        if (entity.getUsername() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUsername());
        }
        if (entity.getWallStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getWallStatus());
        }
        if (entity.getAccountType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAccountType());
        }
        final Integer _tmp;
        if (entity.isDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = entity.isDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        if (entity.getAge() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getAge());
        }
        final Integer _tmp_1;
        if (entity.getLastActive() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getLastActive() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        final Integer _tmp_2;
        if (entity.getSetupCompleted() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.getSetupCompleted() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_2);
        }
        if (entity.getDistance() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getDistance());
        }
        final Integer _tmp_3;
        if (entity.getCoveredByRadius() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getCoveredByRadius() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
        // The WHERE value repeats the entity's own userId, so this update never moves a row to a
        // different key; a null userId matches nothing because = NULL is never true in SQL.
        if (entity.getUserId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getUserId());
        }
      }
    };
    this.__updateAdapterOfSearchUserGeolocationEntity = new EntityDeletionOrUpdateAdapter<SearchUserGeolocationEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `SearchUserGeolocationEntity` SET `searchUserGeolocationId` = ?,`lat` = ?,`lng` = ?,`name` = ?,`parentId` = ? WHERE `searchUserGeolocationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SearchUserGeolocationEntity entity) {
        statement.bindLong(1, entity.getSearchUserGeolocationId());
        statement.bindDouble(2, entity.getLat());
        statement.bindDouble(3, entity.getLng());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getParentId());
        }
        // Same pattern: the sixth parameter repeats the geolocation id, so the row is found by its
        // current key.
        statement.bindLong(6, entity.getSearchUserGeolocationId());
      }
    };
    this.__updateAdapterOfSearchUserAvatarEntity = new EntityDeletionOrUpdateAdapter<SearchUserAvatarEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `SearchUserAvatarEntity` SET `id` = ?,`original` = ?,`p40` = ?,`p70` = ?,`ratio` = ?,`position` = ?,`parentId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SearchUserAvatarEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getOriginal() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOriginal());
        }
        if (entity.getP40() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getP40());
        }
        if (entity.getP70() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getP70());
        }
        statement.bindDouble(5, entity.getRatio());
        statement.bindLong(6, entity.getPosition());
        if (entity.getParentId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getParentId());
        }
        // The eighth parameter repeats the avatar id for the WHERE clause.
        statement.bindLong(8, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every user row goes; the geolocation and avatar tables are
        // not named by this statement.
        final String _query = "DELETE FROM SearchUserEntity";
        return _query;
      }
    };
  }

  // Adds geolocation rows to the lists already stored in _map, keyed by user id and matched on
  // parentId; it changes those lists in place and returns nothing.
  private void __fetchRelationshipSearchUserGeolocationEntity(
      final ArrayMap<String, ArrayList<SearchUserGeolocationEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is nothing to look up, so no query is built.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into chunks so each query stays under SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into chunks of the bind limit and recurses on each one. For example, with
      // a limit of N and 2N+3 keys it makes three calls, of N, N and 3 keys.
      ArrayMap<String, ArrayList<SearchUserGeolocationEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<SearchUserGeolocationEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk holds the caller's own list objects, so rows added during the recursive call
        // end up in the caller's map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipSearchUserGeolocationEntity(_tmpInnerMap);
          // A fresh map is started for the next chunk; the previous one has already been queried.
          _tmpInnerMap = new ArrayMap<String, ArrayList<SearchUserGeolocationEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last, partly filled chunk; when the key count is an exact multiple of the limit
      // this is skipped.
      if(_tmpIndex > 0) {
        __fetchRelationshipSearchUserGeolocationEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `searchUserGeolocationId`,`lat`,`lng`,`name`,`parentId` FROM `SearchUserGeolocationEntity` WHERE `parentId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Writes one comma-separated placeholder per key; three keys give "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The key placeholders are the only parameters, so the argument count equals the number of
    // keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order; any order works because results are matched back by
    // parentId, not by position.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentId");
      // Without a parentId column no row can be matched to a list, so the lists are left as they
      // were.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfSearchUserGeolocationId = CursorUtil.getColumnIndex(_cursor, "searchUserGeolocationId");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndex(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndex(_cursor, "lng");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndex(_cursor, "parentId");
      while (_cursor.moveToNext()) {
        // Looks up the owning list by the row's parentId; a row whose key is not in the map is
        // dropped.
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<SearchUserGeolocationEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final double _tmpLat;
          // Columns missing from the cursor fall back to 0 for numbers and null for strings.
          if (_cursorIndexOfLat == -1) {
            _tmpLat = 0;
          } else {
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
          }
          final double _tmpLng;
          if (_cursorIndexOfLng == -1) {
            _tmpLng = 0;
          } else {
            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
          }
          final String _tmpName;
          if (_cursorIndexOfName == -1) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpParentId;
          if (_cursorIndexOfParentId == -1) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
          }
          // The constructor takes no id, so the id is set afterwards and only when the column is
          // present; otherwise the entity keeps whatever its constructor leaves.
          final SearchUserGeolocationEntity _item_1 = new SearchUserGeolocationEntity(_tmpLat,_tmpLng,_tmpName,_tmpParentId);
          if (_cursorIndexOfSearchUserGeolocationId != -1) {
            final int _tmpSearchUserGeolocationId;
            _tmpSearchUserGeolocationId = _cursor.getInt(_cursorIndexOfSearchUserGeolocationId);
            _item_1.setSearchUserGeolocationId(_tmpSearchUserGeolocationId);
          }
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Avatar version of the geolocation helper above: same empty check, chunking, IN query and
  // parentId matching.
  private void __fetchRelationshipSearchUserAvatarEntity(
      final ArrayMap<String, ArrayList<SearchUserAvatarEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into chunks so each query stays under SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<SearchUserAvatarEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<SearchUserAvatarEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipSearchUserAvatarEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<SearchUserAvatarEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipSearchUserAvatarEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`original`,`p40`,`p70`,`ratio`,`position`,`parentId` FROM `SearchUserAvatarEntity` WHERE `parentId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfOriginal = CursorUtil.getColumnIndex(_cursor, "original");
      // The p40 and p70 columns are read into differently named locals; they map to the third and
      // fourth constructor arguments.
      final int _cursorIndexOfAvatar40Url = CursorUtil.getColumnIndex(_cursor, "p40");
      final int _cursorIndexOfAvatar70Url = CursorUtil.getColumnIndex(_cursor, "p70");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndex(_cursor, "ratio");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndex(_cursor, "parentId");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<SearchUserAvatarEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final int _tmpId;
          if (_cursorIndexOfId == -1) {
            _tmpId = 0;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          final String _tmpOriginal;
          if (_cursorIndexOfOriginal == -1) {
            _tmpOriginal = null;
          } else {
            _tmpOriginal = _cursor.getString(_cursorIndexOfOriginal);
          }
          final String _tmpAvatar40Url;
          if (_cursorIndexOfAvatar40Url == -1) {
            _tmpAvatar40Url = null;
          } else {
            _tmpAvatar40Url = _cursor.getString(_cursorIndexOfAvatar40Url);
          }
          final String _tmpAvatar70Url;
          if (_cursorIndexOfAvatar70Url == -1) {
            _tmpAvatar70Url = null;
          } else {
            _tmpAvatar70Url = _cursor.getString(_cursorIndexOfAvatar70Url);
          }
          final double _tmpRatio;
          if (_cursorIndexOfRatio == -1) {
            _tmpRatio = 0;
          } else {
            _tmpRatio = _cursor.getDouble(_cursorIndexOfRatio);
          }
          final int _tmpPosition;
          if (_cursorIndexOfPosition == -1) {
            _tmpPosition = 0;
          } else {
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
          }
          final String _tmpParentId;
          if (_cursorIndexOfParentId == -1) {
            _tmpParentId = null;
          } else {
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
          }
          // Unlike geolocations, the avatar id is passed to the constructor, so a missing id
          // column yields 0.
          final SearchUserAvatarEntity _item_1 = new SearchUserAvatarEntity(_tmpId,_tmpOriginal,_tmpAvatar40Url,_tmpAvatar70Url,_tmpRatio,_tmpPosition,_tmpParentId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Inserts the whole list in one transaction: all rows commit together, or an exception rolls
  // them all back. The assertion throws if the call runs while a suspending transaction is active.
  @Override
  public void insertAll(final List<? extends SearchUserEntity> user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Users whose userId is already stored are silently skipped by OR IGNORE.
      __insertionAdapterOfSearchUserEntity.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends SearchUserEntity> user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one UPDATE per entity; entities with no matching userId change nothing, and an
      // aborting row throws, which rolls back the whole list.
      __updateAdapterOfSearchUserEntity.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it is
    // returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns LiveData that reloads every user with its geolocation and avatar lists; the query
  // object is acquired once and reused on each reload.
  @Override
  public LiveData<List<SearchUserWithData>> observeAll() {
    final String _sql = "SELECT * FROM SearchUserEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing all three tables means a write to any of them, including child-only writes, triggers
    // a reload; true makes Room run the read in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"SearchUserGeolocationEntity",
        "SearchUserAvatarEntity",
        "SearchUserEntity"}, true, new Callable<List<SearchUserWithData>>() {
      @Override
      public List<SearchUserWithData> call() throws Exception {
        // The transaction keeps the user query and both child queries on one consistent view of
        // the data.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Unlike the child helpers, which fall back to defaults, these lookups throw if a user
            // column is missing.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
            final int _cursorIndexOfWallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "wallStatus");
            final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
            final int _cursorIndexOfLastActive = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActive");
            final int _cursorIndexOfSetupCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "setupCompleted");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfCoveredByRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "coveredByRadius");
            final ArrayMap<String, ArrayList<SearchUserGeolocationEntity>> _collectionUserGeolocation = new ArrayMap<String, ArrayList<SearchUserGeolocationEntity>>();
            final ArrayMap<String, ArrayList<SearchUserAvatarEntity>> _collectionUserAvatar = new ArrayMap<String, ArrayList<SearchUserAvatarEntity>>();
            // The first pass only registers each userId with empty lists; a repeated key reuses
            // the list already in the map.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfUserId);
              ArrayList<SearchUserGeolocationEntity> _tmpUserGeolocationCollection = _collectionUserGeolocation.get(_tmpKey);
              if (_tmpUserGeolocationCollection == null) {
                _tmpUserGeolocationCollection = new ArrayList<SearchUserGeolocationEntity>();
                _collectionUserGeolocation.put(_tmpKey, _tmpUserGeolocationCollection);
              }
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfUserId);
              ArrayList<SearchUserAvatarEntity> _tmpUserAvatarCollection = _collectionUserAvatar.get(_tmpKey_1);
              if (_tmpUserAvatarCollection == null) {
                _tmpUserAvatarCollection = new ArrayList<SearchUserAvatarEntity>();
                _collectionUserAvatar.put(_tmpKey_1, _tmpUserAvatarCollection);
              }
            }
            // Rewinds to before the first row so the second pass below visits every row again.
            _cursor.moveToPosition(-1);
            // Both calls fill the lists inside the two maps, so they must run before the second
            // pass reads them.
            __fetchRelationshipSearchUserGeolocationEntity(_collectionUserGeolocation);
            __fetchRelationshipSearchUserAvatarEntity(_collectionUserAvatar);
            final List<SearchUserWithData> _result = new ArrayList<SearchUserWithData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final SearchUserWithData _item;
              final SearchUserEntity _tmpSearchUser;
              final boolean _tmp;
              // A row whose columns are all NULL produces a null searchUser, but the item still
              // gets its two lists.
              _tmp = _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfWallStatus) && _cursor.isNull(_cursorIndexOfAccountType) && _cursor.isNull(_cursorIndexOfIsDeleted) && _cursor.isNull(_cursorIndexOfAge) && _cursor.isNull(_cursorIndexOfLastActive) && _cursor.isNull(_cursorIndexOfSetupCompleted) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfCoveredByRadius);
              if (_tmp) {
                _tmpSearchUser = null;
              } else {
                final String _tmpUserId;
                // userId is read with no null check, so a NULL key arrives here as a null string.
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpUsername;
                if (_cursor.isNull(_cursorIndexOfUsername)) {
                  _tmpUsername = null;
                } else {
                  _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                }
                final String _tmpWallStatus;
                if (_cursor.isNull(_cursorIndexOfWallStatus)) {
                  _tmpWallStatus = null;
                } else {
                  _tmpWallStatus = _cursor.getString(_cursorIndexOfWallStatus);
                }
                final String _tmpAccountType;
                if (_cursor.isNull(_cursorIndexOfAccountType)) {
                  _tmpAccountType = null;
                } else {
                  _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
                }
                final Boolean _tmpIsDeleted;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
                }
                if (_tmp_1 == null) {
                  _tmpIsDeleted = null;
                } else {
                  // Any nonzero stored value reads as true; 2 becomes true and 0 becomes false.
                  _tmpIsDeleted = _tmp_1 != 0;
                }
                final Integer _tmpAge;
                if (_cursor.isNull(_cursorIndexOfAge)) {
                  _tmpAge = null;
                } else {
                  _tmpAge = _cursor.getInt(_cursorIndexOfAge);
                }
                final Boolean _tmpLastActive;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfLastActive)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getInt(_cursorIndexOfLastActive);
                }
                if (_tmp_2 == null) {
                  _tmpLastActive = null;
                } else {
                  _tmpLastActive = _tmp_2 != 0;
                }
                final Boolean _tmpSetupCompleted;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfSetupCompleted)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getInt(_cursorIndexOfSetupCompleted);
                }
                if (_tmp_3 == null) {
                  _tmpSetupCompleted = null;
                } else {
                  _tmpSetupCompleted = _tmp_3 != 0;
                }
                final Double _tmpDistance;
                if (_cursor.isNull(_cursorIndexOfDistance)) {
                  _tmpDistance = null;
                } else {
                  _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                }
                final Boolean _tmpCoveredByRadius;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfCoveredByRadius)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getInt(_cursorIndexOfCoveredByRadius);
                }
                if (_tmp_4 == null) {
                  _tmpCoveredByRadius = null;
                } else {
                  _tmpCoveredByRadius = _tmp_4 != 0;
                }
                _tmpSearchUser = new SearchUserEntity(_tmpUserId,_tmpUsername,_tmpWallStatus,_tmpAccountType,_tmpIsDeleted,_tmpAge,_tmpLastActive,_tmpSetupCompleted,_tmpDistance,_tmpCoveredByRadius);
              }
              // Looks the lists up again by the same userId; the fallback keeps each item's list
              // non-null even when no key entry exists.
              ArrayList<SearchUserGeolocationEntity> _tmpUserGeolocationCollection_1 = _collectionUserGeolocation.get(_cursor.getString(_cursorIndexOfUserId));
              if (_tmpUserGeolocationCollection_1 == null) {
                _tmpUserGeolocationCollection_1 = new ArrayList<SearchUserGeolocationEntity>();
              }
              ArrayList<SearchUserAvatarEntity> _tmpUserAvatarCollection_1 = _collectionUserAvatar.get(_cursor.getString(_cursorIndexOfUserId));
              if (_tmpUserAvatarCollection_1 == null) {
                _tmpUserAvatarCollection_1 = new ArrayList<SearchUserAvatarEntity>();
              }
              _item = new SearchUserWithData();
              // Items sharing a userId share the same list objects, since both lookups return the
              // one list stored for that key.
              _item.setSearchUser(_tmpSearchUser);
              _item.setUserGeolocation(_tmpUserGeolocationCollection_1);
              _item.setUserAvatar(_tmpUserAvatarCollection_1);
              _result.add(_item);
            }
            // Marks the read-only transaction successful before returning, so endTransaction
            // commits instead of rolling back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Returns the reused query object to Room's pool once this callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public void insertGeolocations(final List<SearchUserGeolocationEntity> geolocation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // OR IGNORE skips existing keys, and an id of 0 is given a new key through nullif.
      __insertionAdapterOfSearchUserGeolocationEntity.insert(geolocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAvatars(final List<SearchUserAvatarEntity> avatars) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchUserAvatarEntity.insert(avatars);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Builds "SELECT COUNT(*) = ? FROM SearchUserEntity WHERE userId IN (...)", which yields 1 when
  // the number of stored rows matching the ids equals itemCount. For example, ids [a,b,c] with
  // itemCount 3 and only a and b stored give COUNT 2, 2 = 3 is 0, so the result is false.
  @Override
  public boolean isAllAlreadyInDb(final List<String> userIds, final int itemCount) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" FROM SearchUserEntity WHERE userId IN (");
    final int _inputSize = userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One extra parameter for itemCount on top of one per user id.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // itemCount fills the first placeholder, so the ids start binding at index 2.
    _statement.bindLong(_argIndex, itemCount);
    _argIndex = 2;
    // A repeated id still matches its stored row only once, because IN tests each row rather than
    // counting list entries; a null id matches no row.
    for (String _item : userIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final boolean _result;
        // An aggregate with no GROUP BY returns one row; false is only a fallback for an empty
        // cursor.
        if(_cursor.moveToFirst()) {
          final int _tmp;
          _tmp = _cursor.getInt(0);
          _result = _tmp != 0;
        } else {
          _result = false;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // This statement is created per call, so it is released here along with the cursor.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGeolocations(final List<SearchUserGeolocationEntity> geolocation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One UPDATE per geolocation, matched by its id; the whole list commits or rolls back
      // together.
      __updateAdapterOfSearchUserGeolocationEntity.handleMultiple(geolocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAvatars(final List<SearchUserAvatarEntity> avatars) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One UPDATE per avatar, matched by id, inside a single transaction.
      __updateAdapterOfSearchUserAvatarEntity.handleMultiple(avatars);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<SearchUserEntity> users,
      final List<SearchUserGeolocationEntity> geolocations,
      final List<SearchUserAvatarEntity> avatars) {
    __db.beginTransaction();
    try {
      // The superclass body runs inside this transaction. Any transaction it opens on the same
      // database nests in this one, so the users, geolocations and avatars commit together, and a
      // throw rolls all of them back.
      super.upsert(users, geolocations, avatars);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final SearchUserEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-row variant of insertAll; an existing userId is silently ignored.
      __insertionAdapterOfSearchUserEntity.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SearchUserEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates the row with this userId; the affected-row count from handle is not returned to
      // the caller.
      __updateAdapterOfSearchUserEntity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
