/*
 * Stores and reads MessageEntity rows in a Room-managed SQLite table named MessageEntity. It
 * covers single and batch inserts, updates keyed by id, deletes and flag updates selected by
 * thread id, and lookups that turn cursor rows back into entities. Every write runs between
 * beginTransaction and endTransaction, and setTransactionSuccessful comes only after the statement
 * succeeds, so an exception rolls the write back. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, find column positions by name, build one MessageEntity per row starting from
 * its id, and close the cursor and release the query in finally blocks. The LiveData variant keeps
 * its query for the life of its callable and reruns it whenever the table is invalidated.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennevex.parrotone.models.clientSms.MessageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete DAO bound to the one RoomDatabase passed to its constructor. Every method except
 * observeByConversationId does its database work synchronously on the calling thread.
 * observeByConversationId's query runs only when its LiveData refreshes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDaoImpl extends MessageDao {
  // Every statement, transaction and query in this class runs against this database. The adapters
  // and shared statements built in the constructor get the same instance, so their compiled
  // statements belong to it.
  private final RoomDatabase database;

  // Binds all 24 entity columns into the INSERT OR IGNORE statement. Room's adapter reuses one
  // compiled statement for a whole list, binding and executing it once per entity.
  private final EntityInsertionAdapter<MessageEntity> insertionAdapterOfMessageEntity;

  // Binds the 24 SET values plus the id a second time for the WHERE clause. Both update and
  // updateAll use it.
  private final EntityDeletionOrUpdateAdapter<MessageEntity> updateAdapterOfMessageEntity;


  // Reusable DELETE of the whole table. Each use must acquire a statement and release it
  // afterwards so the cached statement can be handed out again.
  private final SharedSQLiteStatement deleteAllStatement;

  // Builds the adapters and shared statements. Room compiles their SQL lazily, on the first
  // acquire, rather than here.
  public MessageDaoImpl(RoomDatabase database) {
    this.database = database;
    // The order of the column list is the contract for bind below: the k-th column receives
    // placeholder k, and id is last at position 24.
    this.insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(database) {
      @Override
      public String createQuery() {
        // An id of 0 is stored as NULL so that SQLite assigns a new row id
        return "INSERT OR IGNORE INTO `MessageEntity` (`threadId`,`contentId`,`address`,`boxId`,`type`,`date`,`dateSent`,`seen`,`read`,`locked`,`subId`,`linkPreview`,`link`,`linkChecked`,`body`,`errorCode`,`deliveryStatus`,`readReportString`,`errorType`,`messageSize`,`messageType`,`subject`,`textContentType`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, final MessageEntity value) {
        // Primitive fields such as threadId, contentId and date are bound without a null check;
        // only the String fields below can end up as NULL.
        stmt.bindLong(1, value.getThreadId());
        stmt.bindLong(2, value.getContentId());
        // A null address becomes SQL NULL rather than an empty string, and findById later reads it
        // back as null.
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        stmt.bindLong(4, value.getBoxId());
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        stmt.bindLong(6, value.getDate());
        stmt.bindLong(7, value.getDateSent());
        // SQLite has no boolean type, so flags are stored as integers: true becomes 1 and false 0.
        // The readers below turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.getSeen() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getRead() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getLocked() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        stmt.bindLong(11, value.getSubId());
        if (value.getLinkPreview() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLinkPreview());
        }
        if (value.getLink() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLink());
        }
        final int _tmp_3;
        _tmp_3 = value.getLinkChecked() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        if (value.getBody() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBody());
        }
        stmt.bindLong(16, value.getErrorCode());
        stmt.bindLong(17, value.getDeliveryStatus());
        if (value.getReadReportString() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getReadReportString());
        }
        stmt.bindLong(19, value.getErrorType());
        stmt.bindLong(20, value.getMessageSize());
        stmt.bindLong(21, value.getMessageType());
        if (value.getSubject() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSubject());
        }
        if (value.getTextContentType() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTextContentType());
        }
        // Bound last to line up with the final nullif placeholder. Reordering the column list
        // without moving this bind would shift values into the wrong columns.
        stmt.bindLong(24, value.getId());
      }
    };
    // Rows are matched on id through the WHERE placeholder at position 25. If an entity's id is
    // changed in memory before update, the update targets the row with the new id, or no row at
    // all.
    this.updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. The caller's
        // transaction then rolls back the batch's earlier rows too, because
        // setTransactionSuccessful is never reached.
        return "UPDATE OR ABORT `MessageEntity` SET `threadId` = ?,`contentId` = ?,`address` = ?,`boxId` = ?,`type` = ?,`date` = ?,`dateSent` = ?,`seen` = ?,`read` = ?,`locked` = ?,`subId` = ?,`linkPreview` = ?,`link` = ?,`linkChecked` = ?,`body` = ?,`errorCode` = ?,`deliveryStatus` = ?,`readReportString` = ?,`errorType` = ?,`messageSize` = ?,`messageType` = ?,`subject` = ?,`textContentType` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, final MessageEntity value) {
        // Positions 1 to 24 follow the SET list above. The id bound at 24 equals the key bound at
        // 25, so the row's id is rewritten with its own value.
        stmt.bindLong(1, value.getThreadId());
        stmt.bindLong(2, value.getContentId());
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        stmt.bindLong(4, value.getBoxId());
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        stmt.bindLong(6, value.getDate());
        stmt.bindLong(7, value.getDateSent());
        final int _tmp;
        // Uses the same 1/0 encoding as the insert, so rows written by either path match the seen
        // = 0 and read = 0 filters in getLatestByConversationId.
        _tmp = value.getSeen() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getRead() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getLocked() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        stmt.bindLong(11, value.getSubId());
        if (value.getLinkPreview() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLinkPreview());
        }
        if (value.getLink() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLink());
        }
        final int _tmp_3;
        _tmp_3 = value.getLinkChecked() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        if (value.getBody() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBody());
        }
        stmt.bindLong(16, value.getErrorCode());
        stmt.bindLong(17, value.getDeliveryStatus());
        if (value.getReadReportString() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getReadReportString());
        }
        stmt.bindLong(19, value.getErrorType());
        stmt.bindLong(20, value.getMessageSize());
        stmt.bindLong(21, value.getMessageType());
        if (value.getSubject() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSubject());
        }
        if (value.getTextContentType() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTextContentType());
        }
        stmt.bindLong(24, value.getId());
        // Key for the WHERE clause
        stmt.bindLong(25, value.getId());
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MessageEntity SET seen = 1 WHERE threadId = ? AND seen = 0";
        return _query;
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MessageEntity SET linkPreview = ?, link = ?, linkChecked = 1 WHERE id = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MessageEntity SET linkChecked = 1 WHERE id = ?";
        return _query;
      }
    };
    // Kept for deleteAll, which acquires and releases it around each call.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MessageEntity";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<? extends MessageEntity> entities) {
    // Room rejects blocking DAO calls made from inside a suspending transaction on this thread.
    // This check throws before any work starts.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The adapter acquires its statement once, binds and executes it per entity, and releases
      // it. An empty list executes nothing and commits an empty transaction.
      insertionAdapterOfMessageEntity.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends MessageEntity> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handleMultiple returns the total number of rows changed; that count is discarded here.
      updateAdapterOfMessageEntity.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement goes back to the cache even when the delete throws.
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

  @Override
  public void deleteByIds(final List<Long> ids) {
    database.assertNotSuspendingTransaction();
    // Deletes every message of the given thread ids
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM MessageEntity WHERE threadId IN (");
    // This count fixes how many placeholders are written. The loop below must bind exactly that
    // many values, one per list element in list order.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on every call instead of cached, because each list size produces different SQL
    // text.
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element is bound as SQL NULL, which matches no row because threadId IN (NULL) is
      // never true.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only execution is inside the transaction; the SQL is built and compiled before it begins. A
    // thrown error leaves the table unchanged.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public MessageEntity findById(final long id) {
    final String _sql = "SELECT * FROM MessageEntity WHERE id = ? LIMIT 1";
    // Borrows a pooled query object sized for one argument. It must be released exactly once,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null supplies no cancellation signal; the
    // cursor reads from the database until it is closed.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name instead of assumed from SELECT *, so the mapping
      // does not depend on the table's column order. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfBoxId = CursorUtil.getColumnIndexOrThrow(_cursor, "boxId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateSent = CursorUtil.getColumnIndexOrThrow(_cursor, "dateSent");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfSubId = CursorUtil.getColumnIndexOrThrow(_cursor, "subId");
      final int _cursorIndexOfLinkPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "linkPreview");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfLinkChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "linkChecked");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
      final int _cursorIndexOfReadReportString = CursorUtil.getColumnIndexOrThrow(_cursor, "readReportString");
      final int _cursorIndexOfErrorType = CursorUtil.getColumnIndexOrThrow(_cursor, "errorType");
      final int _cursorIndexOfMessageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSize");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfTextContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "textContentType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final MessageEntity _result;
      // moveToFirst returns false on an empty result, which leads to the null return below.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        // The id is read first because MessageEntity's constructor needs it; every other column is
        // applied through a setter afterwards.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new MessageEntity(_tmpId);
        final long _tmpThreadId;
        _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
        _result.setThreadId(_tmpThreadId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.setContentId(_tmpContentId);
        final String _tmpAddress;
        // Cursor.getString returns null for a NULL column, so nullable text fields come back as
        // null, just as they were bound.
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final int _tmpBoxId;
        _tmpBoxId = _cursor.getInt(_cursorIndexOfBoxId);
        _result.setBoxId(_tmpBoxId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final long _tmpDateSent;
        _tmpDateSent = _cursor.getLong(_cursorIndexOfDateSent);
        _result.setDateSent(_tmpDateSent);
        final boolean _tmpSeen;
        final int _tmp;
        // Any non-zero stored value reads as true: a stored 1 or 2 both give seen == true, and
        // only 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        _tmpSeen = _tmp != 0;
        _result.setSeen(_tmpSeen);
        final boolean _tmpRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp_1 != 0;
        _result.setRead(_tmpRead);
        final boolean _tmpLocked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
        _tmpLocked = _tmp_2 != 0;
        _result.setLocked(_tmpLocked);
        final int _tmpSubId;
        _tmpSubId = _cursor.getInt(_cursorIndexOfSubId);
        _result.setSubId(_tmpSubId);
        final String _tmpLinkPreview;
        _tmpLinkPreview = _cursor.getString(_cursorIndexOfLinkPreview);
        _result.setLinkPreview(_tmpLinkPreview);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        _result.setLink(_tmpLink);
        final boolean _tmpLinkChecked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfLinkChecked);
        _tmpLinkChecked = _tmp_3 != 0;
        _result.setLinkChecked(_tmpLinkChecked);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _result.setBody(_tmpBody);
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _result.setErrorCode(_tmpErrorCode);
        final int _tmpDeliveryStatus;
        _tmpDeliveryStatus = _cursor.getInt(_cursorIndexOfDeliveryStatus);
        _result.setDeliveryStatus(_tmpDeliveryStatus);
        final String _tmpReadReportString;
        _tmpReadReportString = _cursor.getString(_cursorIndexOfReadReportString);
        _result.setReadReportString(_tmpReadReportString);
        final int _tmpErrorType;
        _tmpErrorType = _cursor.getInt(_cursorIndexOfErrorType);
        _result.setErrorType(_tmpErrorType);
        final int _tmpMessageSize;
        _tmpMessageSize = _cursor.getInt(_cursorIndexOfMessageSize);
        _result.setMessageSize(_tmpMessageSize);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.setSubject(_tmpSubject);
        final String _tmpTextContentType;
        _tmpTextContentType = _cursor.getString(_cursorIndexOfTextContentType);
        _result.setTextContentType(_tmpTextContentType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both steps run even when mapping throws, so neither the cursor nor the pooled query is
      // leaked.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MessageEntity findByIdAndTag(final long contentId, final String type) {
    final String _sql = "SELECT * FROM MessageEntity WHERE contentId = ? AND type = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 2;
    // A null type is bound as NULL, and type = NULL is never true in SQL, so a null argument
    // always gives a null result.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfBoxId = CursorUtil.getColumnIndexOrThrow(_cursor, "boxId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateSent = CursorUtil.getColumnIndexOrThrow(_cursor, "dateSent");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfSubId = CursorUtil.getColumnIndexOrThrow(_cursor, "subId");
      final int _cursorIndexOfLinkPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "linkPreview");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfLinkChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "linkChecked");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
      final int _cursorIndexOfReadReportString = CursorUtil.getColumnIndexOrThrow(_cursor, "readReportString");
      final int _cursorIndexOfErrorType = CursorUtil.getColumnIndexOrThrow(_cursor, "errorType");
      final int _cursorIndexOfMessageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSize");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfTextContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "textContentType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final MessageEntity _result;
      // Maps the row the same way as findById: null when nothing matches, otherwise an entity
      // built from its id and filled column by column.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new MessageEntity(_tmpId);
        final long _tmpThreadId;
        _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
        _result.setThreadId(_tmpThreadId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.setContentId(_tmpContentId);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final int _tmpBoxId;
        _tmpBoxId = _cursor.getInt(_cursorIndexOfBoxId);
        _result.setBoxId(_tmpBoxId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final long _tmpDateSent;
        _tmpDateSent = _cursor.getLong(_cursorIndexOfDateSent);
        _result.setDateSent(_tmpDateSent);
        final boolean _tmpSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        _tmpSeen = _tmp != 0;
        _result.setSeen(_tmpSeen);
        final boolean _tmpRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp_1 != 0;
        _result.setRead(_tmpRead);
        final boolean _tmpLocked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
        _tmpLocked = _tmp_2 != 0;
        _result.setLocked(_tmpLocked);
        final int _tmpSubId;
        _tmpSubId = _cursor.getInt(_cursorIndexOfSubId);
        _result.setSubId(_tmpSubId);
        final String _tmpLinkPreview;
        _tmpLinkPreview = _cursor.getString(_cursorIndexOfLinkPreview);
        _result.setLinkPreview(_tmpLinkPreview);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        _result.setLink(_tmpLink);
        final boolean _tmpLinkChecked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfLinkChecked);
        _tmpLinkChecked = _tmp_3 != 0;
        _result.setLinkChecked(_tmpLinkChecked);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _result.setBody(_tmpBody);
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _result.setErrorCode(_tmpErrorCode);
        final int _tmpDeliveryStatus;
        _tmpDeliveryStatus = _cursor.getInt(_cursorIndexOfDeliveryStatus);
        _result.setDeliveryStatus(_tmpDeliveryStatus);
        final String _tmpReadReportString;
        _tmpReadReportString = _cursor.getString(_cursorIndexOfReadReportString);
        _result.setReadReportString(_tmpReadReportString);
        final int _tmpErrorType;
        _tmpErrorType = _cursor.getInt(_cursorIndexOfErrorType);
        _result.setErrorType(_tmpErrorType);
        final int _tmpMessageSize;
        _tmpMessageSize = _cursor.getInt(_cursorIndexOfMessageSize);
        _result.setMessageSize(_tmpMessageSize);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessageType(_tmpMessageType);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.setSubject(_tmpSubject);
        final String _tmpTextContentType;
        _tmpTextContentType = _cursor.getString(_cursorIndexOfTextContentType);
        _result.setTextContentType(_tmpTextContentType);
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
  public List<MessageEntity> findAllByConversationId(final long threadId) {
    final String _sql = "SELECT * FROM MessageEntity WHERE threadId = ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfBoxId = CursorUtil.getColumnIndexOrThrow(_cursor, "boxId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateSent = CursorUtil.getColumnIndexOrThrow(_cursor, "dateSent");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfSubId = CursorUtil.getColumnIndexOrThrow(_cursor, "subId");
      final int _cursorIndexOfLinkPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "linkPreview");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfLinkChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "linkChecked");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
      final int _cursorIndexOfReadReportString = CursorUtil.getColumnIndexOrThrow(_cursor, "readReportString");
      final int _cursorIndexOfErrorType = CursorUtil.getColumnIndexOrThrow(_cursor, "errorType");
      final int _cursorIndexOfMessageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSize");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfTextContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "textContentType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized to the row count up front, so adding each mapped row never makes the list grow.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once and goes straight
      // to the return on an empty cursor.
      while (_cursor.moveToNext()) {
        final MessageEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new MessageEntity(_tmpId);
        final long _tmpThreadId;
        _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
        _item.setThreadId(_tmpThreadId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.setContentId(_tmpContentId);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final int _tmpBoxId;
        _tmpBoxId = _cursor.getInt(_cursorIndexOfBoxId);
        _item.setBoxId(_tmpBoxId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpDateSent;
        _tmpDateSent = _cursor.getLong(_cursorIndexOfDateSent);
        _item.setDateSent(_tmpDateSent);
        final boolean _tmpSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        _tmpSeen = _tmp != 0;
        _item.setSeen(_tmpSeen);
        final boolean _tmpRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp_1 != 0;
        _item.setRead(_tmpRead);
        final boolean _tmpLocked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
        _tmpLocked = _tmp_2 != 0;
        _item.setLocked(_tmpLocked);
        final int _tmpSubId;
        _tmpSubId = _cursor.getInt(_cursorIndexOfSubId);
        _item.setSubId(_tmpSubId);
        final String _tmpLinkPreview;
        _tmpLinkPreview = _cursor.getString(_cursorIndexOfLinkPreview);
        _item.setLinkPreview(_tmpLinkPreview);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        _item.setLink(_tmpLink);
        final boolean _tmpLinkChecked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfLinkChecked);
        _tmpLinkChecked = _tmp_3 != 0;
        _item.setLinkChecked(_tmpLinkChecked);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _item.setBody(_tmpBody);
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final int _tmpDeliveryStatus;
        _tmpDeliveryStatus = _cursor.getInt(_cursorIndexOfDeliveryStatus);
        _item.setDeliveryStatus(_tmpDeliveryStatus);
        final String _tmpReadReportString;
        _tmpReadReportString = _cursor.getString(_cursorIndexOfReadReportString);
        _item.setReadReportString(_tmpReadReportString);
        final int _tmpErrorType;
        _tmpErrorType = _cursor.getInt(_cursorIndexOfErrorType);
        _item.setErrorType(_tmpErrorType);
        final int _tmpMessageSize;
        _tmpMessageSize = _cursor.getInt(_cursorIndexOfMessageSize);
        _item.setMessageSize(_tmpMessageSize);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmpSubject);
        final String _tmpTextContentType;
        _tmpTextContentType = _cursor.getString(_cursorIndexOfTextContentType);
        _item.setTextContentType(_tmpTextContentType);
        // Rows are appended in cursor order, which keeps the date DESC order from the SQL.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<MessageEntity>> observeByConversationId(final long threadId) {
    final String _sql = "SELECT * FROM MessageEntity WHERE threadId = ? ORDER BY date DESC";
    // Acquired here but not released in this method; it stays bound to threadId for every rerun of
    // the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    // The table array tells the invalidation tracker which table's changes trigger a rerun. false
    // means each run is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[] {"MessageEntity"}, false, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfBoxId = CursorUtil.getColumnIndexOrThrow(_cursor, "boxId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfDateSent = CursorUtil.getColumnIndexOrThrow(_cursor, "dateSent");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfSubId = CursorUtil.getColumnIndexOrThrow(_cursor, "subId");
          final int _cursorIndexOfLinkPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "linkPreview");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfLinkChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "linkChecked");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
          final int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
          final int _cursorIndexOfReadReportString = CursorUtil.getColumnIndexOrThrow(_cursor, "readReportString");
          final int _cursorIndexOfErrorType = CursorUtil.getColumnIndexOrThrow(_cursor, "errorType");
          final int _cursorIndexOfMessageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSize");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfTextContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "textContentType");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized and filled in cursor order, as in findAllByConversationId, so each refresh
          // delivers the thread newest first.
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item = new MessageEntity(_tmpId);
            final long _tmpThreadId;
            _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
            _item.setThreadId(_tmpThreadId);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            _item.setContentId(_tmpContentId);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final int _tmpBoxId;
            _tmpBoxId = _cursor.getInt(_cursorIndexOfBoxId);
            _item.setBoxId(_tmpBoxId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final long _tmpDateSent;
            _tmpDateSent = _cursor.getLong(_cursorIndexOfDateSent);
            _item.setDateSent(_tmpDateSent);
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSeen);
            _tmpSeen = _tmp != 0;
            _item.setSeen(_tmpSeen);
            final boolean _tmpRead;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp_1 != 0;
            _item.setRead(_tmpRead);
            final boolean _tmpLocked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_2 != 0;
            _item.setLocked(_tmpLocked);
            final int _tmpSubId;
            _tmpSubId = _cursor.getInt(_cursorIndexOfSubId);
            _item.setSubId(_tmpSubId);
            final String _tmpLinkPreview;
            _tmpLinkPreview = _cursor.getString(_cursorIndexOfLinkPreview);
            _item.setLinkPreview(_tmpLinkPreview);
            final String _tmpLink;
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
            _item.setLink(_tmpLink);
            final boolean _tmpLinkChecked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfLinkChecked);
            _tmpLinkChecked = _tmp_3 != 0;
            _item.setLinkChecked(_tmpLinkChecked);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.setBody(_tmpBody);
            final int _tmpErrorCode;
            _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
            _item.setErrorCode(_tmpErrorCode);
            final int _tmpDeliveryStatus;
            _tmpDeliveryStatus = _cursor.getInt(_cursorIndexOfDeliveryStatus);
            _item.setDeliveryStatus(_tmpDeliveryStatus);
            final String _tmpReadReportString;
            _tmpReadReportString = _cursor.getString(_cursorIndexOfReadReportString);
            _item.setReadReportString(_tmpReadReportString);
            final int _tmpErrorType;
            _tmpErrorType = _cursor.getInt(_cursorIndexOfErrorType);
            _item.setErrorType(_tmpErrorType);
            final int _tmpMessageSize;
            _tmpMessageSize = _cursor.getInt(_cursorIndexOfMessageSize);
            _item.setMessageSize(_tmpMessageSize);
            final int _tmpMessageType;
            _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
            _item.setMessageType(_tmpMessageType);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            _item.setSubject(_tmpSubject);
            final String _tmpTextContentType;
            _tmpTextContentType = _cursor.getString(_cursorIndexOfTextContentType);
            _item.setTextContentType(_tmpTextContentType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run, because the query must stay usable for the
          // next refresh.
          _cursor.close();
        }
      }

      // The query is reused on every refresh, so it is only released with the callable
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<MessageEntity> getLatestByConversationId(final long threadId) {
    // For a thread holding rows with (seen, read) of (0,0), (1,0) and (0,1), only the (0,0) row is
    // returned.
    final String _sql = "SELECT * FROM MessageEntity WHERE threadId = ? AND seen = 0 AND read = 0 ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfBoxId = CursorUtil.getColumnIndexOrThrow(_cursor, "boxId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateSent = CursorUtil.getColumnIndexOrThrow(_cursor, "dateSent");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfSubId = CursorUtil.getColumnIndexOrThrow(_cursor, "subId");
      final int _cursorIndexOfLinkPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "linkPreview");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfLinkChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "linkChecked");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfDeliveryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryStatus");
      final int _cursorIndexOfReadReportString = CursorUtil.getColumnIndexOrThrow(_cursor, "readReportString");
      final int _cursorIndexOfErrorType = CursorUtil.getColumnIndexOrThrow(_cursor, "errorType");
      final int _cursorIndexOfMessageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSize");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfTextContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "textContentType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new MessageEntity(_tmpId);
        final long _tmpThreadId;
        _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
        _item.setThreadId(_tmpThreadId);
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.setContentId(_tmpContentId);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final int _tmpBoxId;
        _tmpBoxId = _cursor.getInt(_cursorIndexOfBoxId);
        _item.setBoxId(_tmpBoxId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final long _tmpDateSent;
        _tmpDateSent = _cursor.getLong(_cursorIndexOfDateSent);
        _item.setDateSent(_tmpDateSent);
        final boolean _tmpSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        _tmpSeen = _tmp != 0;
        _item.setSeen(_tmpSeen);
        final boolean _tmpRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp_1 != 0;
        _item.setRead(_tmpRead);
        final boolean _tmpLocked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
        _tmpLocked = _tmp_2 != 0;
        _item.setLocked(_tmpLocked);
        final int _tmpSubId;
        _tmpSubId = _cursor.getInt(_cursorIndexOfSubId);
        _item.setSubId(_tmpSubId);
        final String _tmpLinkPreview;
        _tmpLinkPreview = _cursor.getString(_cursorIndexOfLinkPreview);
        _item.setLinkPreview(_tmpLinkPreview);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        _item.setLink(_tmpLink);
        final boolean _tmpLinkChecked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfLinkChecked);
        _tmpLinkChecked = _tmp_3 != 0;
        _item.setLinkChecked(_tmpLinkChecked);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _item.setBody(_tmpBody);
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final int _tmpDeliveryStatus;
        _tmpDeliveryStatus = _cursor.getInt(_cursorIndexOfDeliveryStatus);
        _item.setDeliveryStatus(_tmpDeliveryStatus);
        final String _tmpReadReportString;
        _tmpReadReportString = _cursor.getString(_cursorIndexOfReadReportString);
        _item.setReadReportString(_tmpReadReportString);
        final int _tmpErrorType;
        _tmpErrorType = _cursor.getInt(_cursorIndexOfErrorType);
        _item.setErrorType(_tmpErrorType);
        final int _tmpMessageSize;
        _tmpMessageSize = _cursor.getInt(_cursorIndexOfMessageSize);
        _item.setMessageSize(_tmpMessageSize);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessageType(_tmpMessageType);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _item.setSubject(_tmpSubject);
        final String _tmpTextContentType;
        _tmpTextContentType = _cursor.getString(_cursorIndexOfTextContentType);
        _item.setTextContentType(_tmpTextContentType);
        _result.add(_item);
      }
      // An empty list, never null, when the thread has nothing unseen and unread.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void removeByIds(final List<Long> ids) {
    database.assertNotSuspendingTransaction();
    // Marks every message of the given thread ids as read and seen
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE MessageEntity SET read = 1, seen = 1 WHERE threadId IN (");
    final int _inputSize = ids.size();
    // Placeholders are built the same way as in deleteByIds. With ids [3, 3] the list is IN (?,?),
    // and the duplicate matches the same rows, which are updated once.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element is bound as NULL, which matches no thread and so changes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    try {
      // One execution covers every listed thread. Rows already at read = 1 and seen = 1 are
      // rewritten with the same values.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void upsert(final MessageEntity... message) {
    // Runs the base implementation inside a single transaction
    database.beginTransaction();
    try {
      // If the inherited method calls insert or update on this object, their own begin and end
      // pairs nest inside this transaction, and nothing commits until the outer endTransaction.
      super.upsert(message);
      database.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached. An exception from super.upsert skips
      // that call, so the work is rolled back.
      database.endTransaction();
    }
  }

  @Override
  public void update(final MessageEntity message) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle returns the number of rows changed, 0 or 1 here because id is the key; the count is
      // discarded.
      updateAdapterOfMessageEntity.handle(message);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(final MessageEntity message) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Single-entity form of the adapter call: it acquires, binds, executes and releases the
      // shared statement once.
      insertionAdapterOfMessageEntity.insert(message);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
