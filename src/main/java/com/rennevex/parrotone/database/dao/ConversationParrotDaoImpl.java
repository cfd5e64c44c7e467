/*
 * Stores and reads conversation rows and their participant profile rows in a Room-backed SQLite
 * database, as the concrete ConversationParrotDao. Writes go through insertion and update adapters
 * or pooled shared statements, each inside its own transaction; the transaction commits only if
 * setTransactionSuccessful is reached, so an exception rolls back the whole call. Reads map cursor
 * columns back to entities, turning 0/1 integers into booleans and the conversationType text into
 * a ConversationType through typeConverter. The two LiveData conversation queries first scan
 * conversations to collect their keys, then fill participant lists through loadParticipants, then
 * pair each conversation with its list. Apart from upsert, each synchronous public method first
 * calls assertNotMainThread.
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

import com.rennevex.parrotone.database.ConversationTypeConverter;
import com.rennevex.parrotone.models.ConversationType;
import com.rennevex.parrotone.models.entity.ConversationParrotEntity;
import com.rennevex.parrotone.models.entity.ConversationParrotWithData;
import com.rennevex.parrotone.models.entity.ConversationProfileEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Overrides the abstract queries of ConversationParrotDao and wraps its upsert in a transaction.
 * One instance holds one set of prepared adapters and statements for the database passed to the
 * constructor.
 */
public final class ConversationParrotDaoImpl extends ConversationParrotDao {
  /**
   * Converts between ConversationType and the text kept in the conversationType column. It is used
   * on each write of that column and on each read of a conversation row.
   */
  private final ConversationTypeConverter typeConverter = new ConversationTypeConverter();

  /**
   * Database that every query and transaction runs against. It also supplies the invalidation
   * tracker that re-runs the LiveData queries.
   */
  private final RoomDatabase database;

  /**
   * Inserts conversation rows with INSERT OR IGNORE. A row that would break a uniqueness
   * constraint on the table is skipped, and the stored row keeps its values.
   */
  private final EntityInsertionAdapter<ConversationParrotEntity> conversationInsertionAdapter;

  /**
   * Inserts profile rows with INSERT OR IGNORE, so a conflicting profile is skipped rather than
   * replacing the stored one.
   */
  private final EntityInsertionAdapter<ConversationProfileEntity> profileInsertionAdapter;

  /**
   * Updates a conversation row found by its key. The key column is rewritten with that same value,
   * so this adapter never changes a row's key.
   */
  private final EntityDeletionOrUpdateAdapter<ConversationParrotEntity> conversationUpdateAdapter;

  /**
   * Updates a profile row found by the pair of userId and conversationKey.
   */
  private final EntityDeletionOrUpdateAdapter<ConversationProfileEntity> profileUpdateAdapter;

  /**
   * Pooled statement that empties the conversation table; deleteAll acquires and releases it on
   * each call.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Pooled statement that sets unread to 0 for one key; deleteProfilesByParrotId uses it.
   */
  private final SharedSQLiteStatement markReadStatement;

  /**
   * Only hands SQL text to Room; the statements are compiled when first acquired. The order of
   * binds in each bind method must match the column order in its createQuery string.
   */
  public ConversationParrotDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.conversationInsertionAdapter = new EntityInsertionAdapter<ConversationParrotEntity>(__db) {
      @Override
      public String createQuery() {
        // Twelve placeholders, bound in this column order by bind below. A change to the column
        // list or to the bind order must be mirrored in the other.
        return "INSERT OR IGNORE INTO `ConversationParrotEntity` (`key`,`unread`,`timestamp`,`title`,`participantsCount`,`notificationTopic`,`snippet`,`senderId`,`recipientId`,`avatar`,`areOtherParticipantsAccountsDeleted`,`conversationType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationParrotEntity value) {
        // A nullable text column binds SQL NULL when its getter returns null, because bindString
        // does not accept null.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0. Reads treat any
        // nonzero value as true.
        _tmp = value.getUnread() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getTimestamp());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        stmt.bindLong(5, value.getParticipantsCount());
        if (value.getNotificationTopic() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotificationTopic());
        }
        if (value.getSnippet() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSnippet());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSenderId());
        }
        if (value.getRecipientId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRecipientId());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAvatar());
        }
        final int _tmpDeleted;
        _tmpDeleted = value.getAreOtherParticipantsAccountsDeleted() ? 1 : 0;
        stmt.bindLong(11, _tmpDeleted);
        final String _tmpType;
        // The enum is stored through typeConverter, and a null result from the converter is stored
        // as SQL NULL.
        _tmpType = typeConverter.toApiQuery(value.getConversationType());
        if (_tmpType == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmpType);
        }
      }
    };
    this.profileInsertionAdapter = new EntityInsertionAdapter<ConversationProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders, in the same order that bind fills them below.
        return "INSERT OR IGNORE INTO `ConversationProfileEntity` (`userId`,`userName`,`url`,`conversationKey`,`accountType`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationProfileEntity value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getConversationKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConversationKey());
        }
        if (value.getAccountType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAccountType());
        }
      }
    };
    this.conversationUpdateAdapter = new EntityDeletionOrUpdateAdapter<ConversationParrotEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 12 set each column and parameter 13 selects the row. OR ABORT makes a
        // constraint violation throw, and the throw rolls back the surrounding transaction.
        return "UPDATE OR ABORT `ConversationParrotEntity` SET `key` = ?,`unread` = ?,`timestamp` = ?,`title` = ?,`participantsCount` = ?,`notificationTopic` = ?,`snippet` = ?,`senderId` = ?,`recipientId` = ?,`avatar` = ?,`areOtherParticipantsAccountsDeleted` = ?,`conversationType` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationParrotEntity value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        final int _tmp;
        _tmp = value.getUnread() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getTimestamp());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        stmt.bindLong(5, value.getParticipantsCount());
        if (value.getNotificationTopic() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotificationTopic());
        }
        if (value.getSnippet() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSnippet());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSenderId());
        }
        if (value.getRecipientId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRecipientId());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAvatar());
        }
        final int _tmpDeleted;
        _tmpDeleted = value.getAreOtherParticipantsAccountsDeleted() ? 1 : 0;
        stmt.bindLong(11, _tmpDeleted);
        final String _tmpType;
        _tmpType = typeConverter.toApiQuery(value.getConversationType());
        if (_tmpType == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmpType);
        }
        // Binds the same key again for the WHERE clause, so the row is found by the entity's
        // current key. If no row has that key, nothing changes and no row is inserted.
        if (value.getKey() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getKey());
        }
      }
    };
    this.profileUpdateAdapter = new EntityDeletionOrUpdateAdapter<ConversationProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // A profile is identified by the pair userId and conversationKey. A profile with the same
        // userId under another conversationKey is left alone.
        return "UPDATE OR ABORT `ConversationProfileEntity` SET `userId` = ?,`userName` = ?,`url` = ?,`conversationKey` = ?,`accountType` = ? WHERE `userId` = ? AND `conversationKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationProfileEntity value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getConversationKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConversationKey());
        }
        if (value.getAccountType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAccountType());
        }
        // Parameters 6 and 7 repeat userId and conversationKey, in that order, for the WHERE
        // clause.
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getConversationKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getConversationKey());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every conversation row is removed. ConversationProfileEntity is not
        // named, so this statement deletes no profile rows itself.
        final String _query = "DELETE FROM ConversationParrotEntity";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ConversationParrotEntity WHERE `key` = ? ";
        return _query;
      }
    };
    this.markReadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the unread column; the other columns keep their values. A key with no row
        // changes nothing.
        final String _query = "UPDATE ConversationParrotEntity SET unread = 0 WHERE `key` = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts all conversations in one transaction, with the adapter reusing one compiled statement
   * for each element. If any insert throws, endTransaction runs without the success flag and every
   * row from this call is rolled back. Rows skipped by OR IGNORE do not count as failures.
   */
  @Override
  public void insertAll(final List<? extends ConversationParrotEntity> parrots) {
    // Throws IllegalStateException on the main thread unless the database was built to allow
    // main-thread queries.
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      conversationInsertionAdapter.insert(parrots);
      // Must stay the last step inside try. Reaching it marks the transaction for commit, and
      // endTransaction in finally then commits; if it is skipped, the transaction rolls back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Updates each conversation by key inside one transaction. The affected-row count from
   * handleMultiple is discarded, so callers cannot tell whether a key matched. An OR ABORT failure
   * on any element also rolls back the earlier updates from the same call.
   */
  @Override
  public void updateAll(final List<? extends ConversationParrotEntity> parrots) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      conversationUpdateAdapter.handleMultiple(parrots);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotMainThread();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  /**
   * Builds its SQL for the exact size of the list, so the statement is compiled on each call and
   * is not pooled. For example, ids a, b, c give IN (?,?,?), with a, b and c bound to parameters 1
   * to 3. An empty list gives IN (), which SQLite treats as matching no row.
   */
  @Override
  public void deleteByIds(final List<String> ids) {
    database.assertNotMainThread();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ConversationParrotEntity WHERE `key` IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    // Parameters are numbered from 1 in list order. A null element binds NULL, and key IN (NULL)
    // is never true, so a null id deletes nothing.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction begins; only the execute runs inside it.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the row whose key equals parrotId, or null when none matches. A null parrotId binds
   * NULL, and key = NULL is never true, so that call also returns null.
   */
  @Override
  public ConversationParrotEntity findParrotById(final String parrotId) {
    final String _sql = "SELECT * FROM ConversationParrotEntity WHERE `key` = ?";
    // Pooled query object with room for one argument. It is released in finally together with the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parrotId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parrotId);
    }
    database.assertNotMainThread();
    // false requests no in-memory copy of the cursor, since it is read only once; null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Each column index is looked up by name once. getColumnIndexOrThrow throws if SELECT * no
      // longer returns a column, for example after a schema change.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParticipantsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participantsCount");
      final int _cursorIndexOfNotificationTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationTopic");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientId");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfAreOtherParticipantsAccountsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "areOtherParticipantsAccountsDeleted");
      final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationType");
      final ConversationParrotEntity _result;
      // Only the first row is read; any further matching row is ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final boolean _tmpUnread;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnread);
        _tmpUnread = _tmp != 0;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final int _tmpParticipantsCount;
        _tmpParticipantsCount = _cursor.getInt(_cursorIndexOfParticipantsCount);
        final String _tmpNotificationTopic;
        _tmpNotificationTopic = _cursor.getString(_cursorIndexOfNotificationTopic);
        final String _tmpSnippet;
        _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        final String _tmpRecipientId;
        _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        final boolean _tmpAreOtherParticipantsAccountsDeleted;
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfAreOtherParticipantsAccountsDeleted);
        _tmpAreOtherParticipantsAccountsDeleted = _tmpDeleted != 0;
        final ConversationType _tmpConversationType;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfConversationType);
        // Stored text is turned back into a ConversationType by the same converter that wrote it.
        _tmpConversationType = typeConverter.fromApiQuery(_tmpType);
        _result = new ConversationParrotEntity(_tmpKey,_tmpUnread,_tmpTimestamp,_tmpTitle,_tmpParticipantsCount,_tmpNotificationTopic,_tmpSnippet,_tmpSenderId,_tmpRecipientId,_tmpAvatar,_tmpAreOtherParticipantsAccountsDeleted,_tmpConversationType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that re-runs the query while it is observed, whenever
   * ConversationParrotEntity or ConversationProfileEntity changes. A participant edit therefore
   * also refreshes the result. The ids are bound once here, so later changes to parrotIds do not
   * affect the query. Results follow cursor order rather than parrotIds, and an unknown id
   * produces no entry.
   */
  @Override
  public LiveData<List<ConversationParrotWithData>> observeParrotsByIds(final List<String> parrotIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ConversationParrotEntity WHERE `key` IN (");
    final int _inputSize = parrotIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per id; for example, two ids give IN (?,?) and _argCount 2.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : parrotIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // false means call() is not wrapped in a transaction, so the conversation query and the
    // profile query in loadParticipants run as separate reads.
    return database.getInvalidationTracker().createLiveData(new String[]{"ConversationProfileEntity","ConversationParrotEntity"}, false, new Callable<List<ConversationParrotWithData>>() {
      @Override
      public List<ConversationParrotWithData> call() throws Exception {
        // true lets Room copy the result into memory when it fits, because the cursor is walked
        // twice: once for keys and once for rows.
        final Cursor _cursor = DBUtil.query(database, _statement, true, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfParticipantsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participantsCount");
          final int _cursorIndexOfNotificationTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationTopic");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientId");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfAreOtherParticipantsAccountsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "areOtherParticipantsAccountsDeleted");
          final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationType");
          // Maps each conversation key to the list that loadParticipants will fill. It is filled
          // in a first pass so that all keys are known before the batched profile query runs.
          final ArrayMap<String, ArrayList<ConversationProfileEntity>> _collectionParticipants = new ArrayMap<String, ArrayList<ConversationProfileEntity>>();
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            // Rows that share a key share one list; the check keeps the existing list instead of
            // replacing it.
            if (_collectionParticipants.get(_tmpKey) == null) {
              _collectionParticipants.put(_tmpKey, new ArrayList<ConversationProfileEntity>());
            }
          }
          // Rewinds to before the first row, so the second loop's moveToNext starts at row 0.
          _cursor.moveToPosition(-1);
          // Fills the lists in place; the map's values are the same ArrayList objects that are
          // read back below.
          loadParticipants(_collectionParticipants);
          // Capacity matches the row count: one wrapper per conversation row, even when several
          // rows share a key.
          final List<ConversationParrotWithData> _result = new ArrayList<ConversationParrotWithData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConversationParrotEntity _tmpConversation;
            // The conversation is null only when all twelve columns are NULL; any non-null column
            // produces an entity.
            if (! (_cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfUnread) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParticipantsCount) && _cursor.isNull(_cursorIndexOfNotificationTopic) && _cursor.isNull(_cursorIndexOfSnippet) && _cursor.isNull(_cursorIndexOfSenderId) && _cursor.isNull(_cursorIndexOfRecipientId) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfAreOtherParticipantsAccountsDeleted) && _cursor.isNull(_cursorIndexOfConversationType))) {
              final String _tmpEntityKey;
              _tmpEntityKey = _cursor.getString(_cursorIndexOfKey);
              final boolean _tmpUnread;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfUnread);
              _tmpUnread = _tmp != 0;
              final long _tmpTimestamp;
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final int _tmpParticipantsCount;
              _tmpParticipantsCount = _cursor.getInt(_cursorIndexOfParticipantsCount);
              final String _tmpNotificationTopic;
              _tmpNotificationTopic = _cursor.getString(_cursorIndexOfNotificationTopic);
              final String _tmpSnippet;
              _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
              final String _tmpSenderId;
              _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
              final String _tmpRecipientId;
              _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
              final String _tmpAvatar;
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
              final boolean _tmpAreOtherParticipantsAccountsDeleted;
              final int _tmpDeleted;
              _tmpDeleted = _cursor.getInt(_cursorIndexOfAreOtherParticipantsAccountsDeleted);
              _tmpAreOtherParticipantsAccountsDeleted = _tmpDeleted != 0;
              final ConversationType _tmpConversationType;
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfConversationType);
              _tmpConversationType = typeConverter.fromApiQuery(_tmpType);
              _tmpConversation = new ConversationParrotEntity(_tmpEntityKey,_tmpUnread,_tmpTimestamp,_tmpTitle,_tmpParticipantsCount,_tmpNotificationTopic,_tmpSnippet,_tmpSenderId,_tmpRecipientId,_tmpAvatar,_tmpAreOtherParticipantsAccountsDeleted,_tmpConversationType);
            } else {
              _tmpConversation = null;
            }
            ArrayList<ConversationProfileEntity> _tmpParticipantsCollection;
            final String _tmpRelationKey;
            // Reads the key again to find this row's participant list, which was filled after the
            // first pass.
            _tmpRelationKey = _cursor.getString(_cursorIndexOfKey);
            _tmpParticipantsCollection = _collectionParticipants.get(_tmpRelationKey);
            // The fallback keeps participants non-null even if the key is missing from the map.
            if(_tmpParticipantsCollection == null) {
              _tmpParticipantsCollection = new ArrayList<ConversationProfileEntity>();
            }
            // A new wrapper for each row. The conversation may be null, but participants is always
            // a list.
            final ConversationParrotWithData _tmpData = new ConversationParrotWithData();
            _tmpData.setConversation(_tmpConversation);
            _tmpData.setParticipants(_tmpParticipantsCollection);
            _result.add(_tmpData);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query to Room when the callable is garbage collected. The query has to
      // outlive each call() because the LiveData re-runs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Uses the same two-pass build as observeParrotsByIds, but over every conversation row and with
   * zero bound parameters. It re-runs when either of the two tables changes.
   */
  @Override
  public LiveData<List<ConversationParrotWithData>> observeAllParrotsWithData() {
    final String _sql = "SELECT * FROM ConversationParrotEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return database.getInvalidationTracker().createLiveData(new String[]{"ConversationProfileEntity","ConversationParrotEntity"}, false, new Callable<List<ConversationParrotWithData>>() {
      @Override
      public List<ConversationParrotWithData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, true, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfParticipantsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "participantsCount");
          final int _cursorIndexOfNotificationTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationTopic");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientId");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfAreOtherParticipantsAccountsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "areOtherParticipantsAccountsDeleted");
          final int _cursorIndexOfConversationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationType");
          final ArrayMap<String, ArrayList<ConversationProfileEntity>> _collectionParticipants = new ArrayMap<String, ArrayList<ConversationProfileEntity>>();
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            if (_collectionParticipants.get(_tmpKey) == null) {
              _collectionParticipants.put(_tmpKey, new ArrayList<ConversationProfileEntity>());
            }
          }
          _cursor.moveToPosition(-1);
          // With more than 999 conversations, loadParticipants splits the keys into batches, so
          // one run can issue several profile queries.
          loadParticipants(_collectionParticipants);
          final List<ConversationParrotWithData> _result = new ArrayList<ConversationParrotWithData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConversationParrotEntity _tmpConversation;
            if (! (_cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfUnread) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParticipantsCount) && _cursor.isNull(_cursorIndexOfNotificationTopic) && _cursor.isNull(_cursorIndexOfSnippet) && _cursor.isNull(_cursorIndexOfSenderId) && _cursor.isNull(_cursorIndexOfRecipientId) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfAreOtherParticipantsAccountsDeleted) && _cursor.isNull(_cursorIndexOfConversationType))) {
              final String _tmpEntityKey;
              _tmpEntityKey = _cursor.getString(_cursorIndexOfKey);
              final boolean _tmpUnread;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfUnread);
              _tmpUnread = _tmp != 0;
              final long _tmpTimestamp;
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final int _tmpParticipantsCount;
              _tmpParticipantsCount = _cursor.getInt(_cursorIndexOfParticipantsCount);
              final String _tmpNotificationTopic;
              _tmpNotificationTopic = _cursor.getString(_cursorIndexOfNotificationTopic);
              final String _tmpSnippet;
              _tmpSnippet = _cursor.getString(_cursorIndexOfSnippet);
              final String _tmpSenderId;
              _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
              final String _tmpRecipientId;
              _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
              final String _tmpAvatar;
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
              final boolean _tmpAreOtherParticipantsAccountsDeleted;
              final int _tmpDeleted;
              _tmpDeleted = _cursor.getInt(_cursorIndexOfAreOtherParticipantsAccountsDeleted);
              _tmpAreOtherParticipantsAccountsDeleted = _tmpDeleted != 0;
              final ConversationType _tmpConversationType;
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfConversationType);
              _tmpConversationType = typeConverter.fromApiQuery(_tmpType);
              _tmpConversation = new ConversationParrotEntity(_tmpEntityKey,_tmpUnread,_tmpTimestamp,_tmpTitle,_tmpParticipantsCount,_tmpNotificationTopic,_tmpSnippet,_tmpSenderId,_tmpRecipientId,_tmpAvatar,_tmpAreOtherParticipantsAccountsDeleted,_tmpConversationType);
            } else {
              _tmpConversation = null;
            }
            ArrayList<ConversationProfileEntity> _tmpParticipantsCollection;
            final String _tmpRelationKey;
            _tmpRelationKey = _cursor.getString(_cursorIndexOfKey);
            _tmpParticipantsCollection = _collectionParticipants.get(_tmpRelationKey);
            if(_tmpParticipantsCollection == null) {
              _tmpParticipantsCollection = new ArrayList<ConversationProfileEntity>();
            }
            final ConversationParrotWithData _tmpData = new ConversationParrotWithData();
            _tmpData.setConversation(_tmpConversation);
            _tmpData.setParticipants(_tmpParticipantsCollection);
            _result.add(_tmpData);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every profile row whose userId column equals parrotId, in cursor order, or an empty
   * list when none matches. The conversationKey column is not part of the filter.
   */
  @Override
  public List<ConversationProfileEntity> findProfilesByParrotId(final String parrotId) {
    final String _sql = "SELECT * FROM ConversationProfileEntity WHERE userId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parrotId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parrotId);
    }
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationKey");
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
      // Sized from the row count so the list does not need to grow.
      final List<ConversationProfileEntity> _result = new ArrayList<ConversationProfileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConversationProfileEntity _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpConversationKey;
        _tmpConversationKey = _cursor.getString(_cursorIndexOfConversationKey);
        final String _tmpAccountType;
        _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
        // Each profile is built from all five columns; a NULL column gives a null field.
        _item = new ConversationProfileEntity(_tmpUserId,_tmpUserName,_tmpUrl,_tmpConversationKey,_tmpAccountType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Gives a LiveData over the same userId filter as findProfilesByParrotId. It watches only
   * ConversationProfileEntity, so changes to the conversation table do not trigger a re-run.
   */
  @Override
  public LiveData<List<ConversationProfileEntity>> observeProfilesByParrotId(final String parrotId) {
    final String _sql = "SELECT * FROM ConversationProfileEntity WHERE userId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parrotId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parrotId);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"ConversationProfileEntity"}, false, new Callable<List<ConversationProfileEntity>>() {
      @Override
      public List<ConversationProfileEntity> call() throws Exception {
        // false requests no copy, because each run reads the cursor once.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationKey");
          final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
          final List<ConversationProfileEntity> _result = new ArrayList<ConversationProfileEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConversationProfileEntity _item;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpConversationKey;
            _tmpConversationKey = _cursor.getString(_cursorIndexOfConversationKey);
            final String _tmpAccountType;
            _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
            _item = new ConversationProfileEntity(_tmpUserId,_tmpUserName,_tmpUrl,_tmpConversationKey,_tmpAccountType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released when the callable is garbage collected, as in the conversation queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Inserts participant rows in one transaction. If any insert throws, every profile from this
   * call is rolled back; conflicts skipped by OR IGNORE do not count as failures.
   */
  @Override
  public void insertProfiles(final List<ConversationProfileEntity> parrotParticipants) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      profileInsertionAdapter.insert(parrotParticipants);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /** Marks the conversation with the given key as read. */
  @Override
  public void deleteProfilesByParrotId(final String parrotId) {
    database.assertNotMainThread();
    // Runs the mark-read update rather than a delete. Only the unread column of the conversation
    // whose key equals parrotId changes, and no profile row is touched.
    final SupportSQLiteStatement _stmt = markReadStatement.acquire();
    int _argIndex = 1;
    if (parrotId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, parrotId);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      markReadStatement.release(_stmt);
    }
  }

  /**
   * Updates each profile matched by userId and conversationKey inside one transaction. A profile
   * with no matching row is skipped and is not inserted.
   */
  @Override
  public void updateProfiles(final List<ConversationProfileEntity> parrotProfile) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      profileUpdateAdapter.handleMultiple(parrotProfile);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Runs the inherited upsert inside one transaction, passing componentInit through unchanged, so
   * all its writes through this database commit together or not at all. On Android, a method it
   * calls that opens its own transaction nests inside this one. If that inner transaction ends
   * without success, the whole transaction rolls back.
   */
  @Override
  public void upsert(final List<ConversationParrotEntity> parrots,
      final List<ConversationProfileEntity> parrotParticipants, final boolean componentInit) {
    database.beginTransaction();
    try {
      super.upsert(parrots, parrotParticipants, componentInit);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Adds profile rows whose conversationKey equals a map key to that key's list, in cursor order.
   * It returns nothing and appends to the existing lists rather than clearing them.
   */
  private void loadParticipants(final ArrayMap<String, ArrayList<ConversationProfileEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set returns at once, so no query with an empty IN list is issued.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are loaded recursively in batches of 999.
    if(_map.size() > 999) {
      // Example: 2500 keys give batches of 999, 999 and 502. Each inner map holds the same
      // ArrayList objects as _map, so filling a batch also fills the caller's lists.
      ArrayMap<String, ArrayList<ConversationProfileEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<ConversationProfileEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When a batch reaches 999 keys it is loaded and a fresh map is started. The counter reset
        // keeps every batch at exactly 999 until the remainder.
        if(_tmpIndex == 999) {
          loadParticipants(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<ConversationProfileEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Loads the last partial batch; it is skipped when the key count is an exact multiple of
      // 999.
      if(_tmpIndex > 0) {
        loadParticipants(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Explicit column list; getColumnIndex below still looks each column up by name.
    _stringBuilder.append("SELECT `userId`,`userName`,`url`,`conversationKey`,`accountType` FROM `ConversationProfileEntity` WHERE `conversationKey` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The key set's iteration order decides the parameter numbers, which does not matter for IN.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing. Without a conversationKey column no row can
      // be matched, so the method returns and nothing is added.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "conversationKey");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(_cursor, "userName");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfConversationKey = CursorUtil.getColumnIndex(_cursor, "conversationKey");
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndex(_cursor, "accountType");
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<ConversationProfileEntity> _tmpRelation = _map.get(_tmpKey);
        // Rows whose key has no list in the map are skipped.
        if (_tmpRelation != null) {
          final ConversationProfileEntity _tmpProfile;
          final String _tmpUserId;
          // A missing column gives null for that field instead of failing.
          if (_cursorIndexOfUserId == -1) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          final String _tmpUserName;
          if (_cursorIndexOfUserName == -1) {
            _tmpUserName = null;
          } else {
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
          }
          final String _tmpUrl;
          if (_cursorIndexOfUrl == -1) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final String _tmpConversationKey;
          if (_cursorIndexOfConversationKey == -1) {
            _tmpConversationKey = null;
          } else {
            _tmpConversationKey = _cursor.getString(_cursorIndexOfConversationKey);
          }
          final String _tmpAccountType;
          if (_cursorIndexOfAccountType == -1) {
            _tmpAccountType = null;
          } else {
            _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
          }
          _tmpProfile = new ConversationProfileEntity(_tmpUserId,_tmpUserName,_tmpUrl,_tmpConversationKey,_tmpAccountType);
          _tmpRelation.add(_tmpProfile);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Single-entity form of insertAll. A conflicting row is skipped without error, and the new row
   * id is not returned.
   */
  @Override
  public void insert(final ConversationParrotEntity parrot) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      conversationInsertionAdapter.insert(parrot);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Single-entity update by key. A key with no row leaves the table unchanged and raises no error.
   */
  @Override
  public void update(final ConversationParrotEntity parrot) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      conversationUpdateAdapter.handle(parrot);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
