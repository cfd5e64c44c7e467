/*
 * Reads and writes SMS conversation rows, the recipient rows and the join rows that link them, and
 * hands message inserts and deletes to a MessageDaoImpl built on the same database. Writes go
 * through write, which wraps one adapter call in a transaction, or through executeForIds, which
 * expands an id list into an IN clause. Reads go through queryConversations, whose rows
 * readConversation maps by column name, and the LiveData variants rerun that query whenever the
 * ConversationEntity table is invalidated. getRecipientsWithData reads the recipients and then,
 * for each one, fetches the contact named by its creatorId with that contact's emails and phones
 * through queryRows.
 */
package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennevex.parrotone.models.clientSms.ConversationEntity;
import com.rennevex.parrotone.models.clientSms.ConversationEntitySync;
import com.rennevex.parrotone.models.clientSms.ConversationRecipientJoin;
import com.rennevex.parrotone.models.clientSms.MessageEntity;
import com.rennevex.parrotone.models.clientSms.RecipientEntity;
import com.rennevex.parrotone.models.clientSms.RecipientWithData;
import com.rennevex.parrotone.models.entity.ContactEmailEntity;
import com.rennevex.parrotone.models.entity.ContactEntity;
import com.rennevex.parrotone.models.entity.ContactPhoneEntity;
import com.rennevex.parrotone.models.entity.ContactWithData;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the SMS conversations, their recipients and the join rows between them. Inserts
 * skip rows whose key exists (a REPLACE would cascade-delete the join rows); every write runs in
 * its own transaction.
 */
public final class ConversationDaoImpl extends ConversationDao {
  private final RoomDatabase database;

  /**
   * Built on the same RoomDatabase, so message writes share this DAO's connection and its
   * transaction handling.
   */
  private final MessageDaoImpl messageDao;

  private final EntityInsertionAdapter<ConversationEntity> insertionAdapter;

  /**
   * Matches rows by conversationId and serves both the single update and the batch update.
   */
  private final EntityDeletionOrUpdateAdapter<ConversationEntity> updateAdapter;

  private final EntityInsertionAdapter<RecipientEntity> recipientInsertionAdapter;

  private final EntityInsertionAdapter<ConversationRecipientJoin> joinInsertionAdapter;

  /**
   * Builds all four adapters once. Room's shared statements then reuse their compiled SQL across
   * calls instead of recompiling it for each row.
   */
  public ConversationDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.messageDao = new MessageDaoImpl(__db);
    this.insertionAdapter = new EntityInsertionAdapter<ConversationEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match the bind indexes 1 to 8 used by bindConversation.
        return "INSERT OR IGNORE INTO `ConversationEntity` (`conversationId`,`archived`,`blocked`,`count`,`date`,`snippet`,`read`,`me`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationEntity value) {
        bindConversation(stmt, value);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ConversationEntity>(__db) {
      @Override
      public String createQuery() {
        // Indexes 1 to 8 come from bindConversation and the WHERE key is index 9. A conversation
        // whose id has no row updates nothing, and OR ABORT fails only this statement on a
        // constraint error.
        return "UPDATE OR ABORT `ConversationEntity` SET `conversationId` = ?,`archived` = ?,`blocked` = ?,`count` = ?,`date` = ?,`snippet` = ?,`read` = ?,`me` = ? WHERE `conversationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationEntity value) {
        bindConversation(stmt, value);
        // Index 9 repeats the same id, so the row matched is the one with this id, and setting
        // conversationId leaves it unchanged.
        stmt.bindLong(9, value.getConversationId());
      }
    };
    this.recipientInsertionAdapter = new EntityInsertionAdapter<RecipientEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `RecipientEntity` (`recipientId`,`creatorId`,`address`,`lastUpdate`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecipientEntity value) {
        stmt.bindLong(1, value.getRecipientId());
        // A null creatorId is stored as SQL NULL. findContactsWithData then returns no contacts
        // for this recipient.
        if (value.getCreatorId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreatorId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        stmt.bindLong(4, value.getLastUpdate());
      }
    };
    this.joinInsertionAdapter = new EntityInsertionAdapter<ConversationRecipientJoin>(__db) {
      @Override
      public String createQuery() {
        // A conflict on the join table's keys is skipped rather than failing the whole batch.
        return "INSERT OR IGNORE INTO `ConversationRecipientJoin` (`conversationId`,`recipientId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationRecipientJoin value) {
        stmt.bindLong(1, value.getConversationId());
        stmt.bindLong(2, value.getRecipientId());
      }
    };
  }

  /**
   * Booleans are stored as 0 or 1, which readConversation turns back with != 0. For example,
   * archived true binds 1 and reads back as true.
   */
  private static void bindConversation(SupportSQLiteStatement stmt, ConversationEntity value) {
    stmt.bindLong(1, value.getConversationId());
    stmt.bindLong(2, value.getArchived() ? 1 : 0);
    stmt.bindLong(3, value.getBlocked() ? 1 : 0);
    stmt.bindLong(4, value.getCount());
    stmt.bindLong(5, value.getDate());
    // snippet is the only nullable column here and is stored as SQL NULL when absent.
    if (value.getSnippet() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getSnippet());
    }
    stmt.bindLong(7, value.getRead() ? 1 : 0);
    stmt.bindLong(8, value.getMe() ? 1 : 0);
  }

  /** Runs one adapter call inside a transaction. */
  private void write(Runnable action) {
    // Room throws here if the call is made inside a suspending transaction. If action throws,
    // setTransactionSuccessful is skipped and endTransaction in the finally rolls the work back.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      action.run();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(final ConversationEntity data) {
    // Same statement and transaction as insertConversation.
    write(() -> insertionAdapter.insert(data));
  }

  @Override
  public void insertAll(final List<? extends ConversationEntity> data) {
    // The whole list goes into one transaction, so a failure on any row also rolls back the rows
    // inserted before it.
    write(() -> insertionAdapter.insert(data));
  }

  @Override
  public void update(final ConversationEntity data) {
    write(() -> updateAdapter.handle(data));
  }

  @Override
  public void updateAll(final List<? extends ConversationEntity> data) {
    // Every entity is updated inside the same single transaction.
    write(() -> updateAdapter.handleMultiple(data));
  }

  @Override
  public void insertConversation(final ConversationEntity conversation) {
    write(() -> insertionAdapter.insert(conversation));
  }

  @Override
  public void insertMessages(final List<MessageEntity> messages) {
    // Delegated as is; the transaction handling is whatever MessageDaoImpl does.
    messageDao.insertAll(messages);
  }

  @Override
  public void insertRecipients(final RecipientEntity... recipients) {
    // All the varargs recipients are inserted in one transaction.
    write(() -> recipientInsertionAdapter.insert(recipients));
  }

  @Override
  public void insertConversationRecipientJoins(final ConversationRecipientJoin... joins) {
    write(() -> joinInsertionAdapter.insert(joins));
  }

  /** Runs "sql (?,?,...)" with one placeholder per id; null ids match nothing. */
  private void executeForIds(final String sql, final List<Long> ids) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(sql);
    _stringBuilder.append(" (");
    // For ids [3, 7] the SQL becomes "... IN (?,?)". An empty list gives "IN ()", which SQLite
    // accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    // The statement is compiled on every call because the number of placeholders changes with the
    // list size.
    final SupportSQLiteStatement _stmt = database.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    // Placeholders are 1-based, so ids[0] binds to index 1. In the [3, 7] example, index 1 gets 3
    // and index 2 gets 7.
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteConversations(final List<Long> conversationIds) {
    executeForIds("DELETE FROM ConversationEntity WHERE conversationId IN", conversationIds);
  }

  @Override
  public void deleteConversationsByIds(final List<Long> conversationIds) {
    // Runs the same statement as deleteConversations.
    executeForIds("DELETE FROM ConversationEntity WHERE conversationId IN", conversationIds);
  }

  @Override
  public void markConversationsUnread(final List<Long> ids) {
    // Unread is stored as read = 0, the same 0/1 encoding that bindConversation writes.
    executeForIds("UPDATE ConversationEntity SET read = 0 WHERE conversationId IN", ids);
  }

  @Override
  public void markConversationsRead(final List<Long> ids) {
    executeForIds("UPDATE ConversationEntity SET read = 1 WHERE conversationId IN", ids);
  }

  @Override
  public void deleteAllMessages() {
    messageDao.deleteAll();
  }

  @Override
  public void deleteAllRecipients() {
    // Removes every recipient row in a single transaction.
    write(() -> database.compileStatement("DELETE FROM RecipientEntity").executeUpdateDelete());
  }

  @Override
  public void deleteAllConversations() {
    write(() -> database.compileStatement("DELETE FROM ConversationEntity").executeUpdateDelete());
  }

  /**
   * Columns are looked up by name, so the column order of SELECT * does not matter. A missing
   * column makes getColumnIndexOrThrow throw IllegalArgumentException. Integer flags become
   * booleans through != 0.
   */
  private static ConversationEntity readConversation(Cursor c) {
    return new ConversationEntity(
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "conversationId")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "archived")) != 0,
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "blocked")) != 0,
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "count")),
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "date")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "snippet")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "read")) != 0,
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "me")) != 0);
  }

  private List<ConversationEntity> queryConversations(final String sql, final Long id) {
    // The argument count must match the SQL's placeholders. A null id means the query has no '?',
    // while getConversationById passes its id and gets one bound argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, id == null ? 0 : 1);
    if (id != null) {
      _statement.bindLong(1, id);
    }
    database.assertNotSuspendingTransaction();
    // Runs without a cancellation signal and returns the raw cursor, which must be closed in the
    // finally below.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getCount sizes the list up front, so the loop never has to grow it.
      final List<ConversationEntity> _result = new ArrayList<ConversationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readConversation(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed and the statement is released back to Room's pool even when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  private LiveData<List<ConversationEntity>> observeConversations(final String sql) {
    // Passing false runs the query outside a transaction. The LiveData reruns queryConversations
    // whenever ConversationEntity is written and while it has active observers.
    return database.getInvalidationTracker().createLiveData(new String[]{"ConversationEntity"}, false, () -> queryConversations(sql, null));
  }

  @Override
  public List<ConversationEntity> getAllConversations() {
    return queryConversations("SELECT * FROM ConversationEntity ORDER BY date DESC", null);
  }

  @Override
  public LiveData<List<ConversationEntity>> getAllConversationsLiveData() {
    return observeConversations("SELECT * FROM ConversationEntity ORDER BY date DESC");
  }

  /** The blocked conversations, newest first. */
  @Override
  public LiveData<List<ConversationEntity>> observeConversations() {
    return observeConversations("SELECT * FROM ConversationEntity WHERE blocked = 1 ORDER BY date DESC");
  }

  @Override
  public LiveData<List<ConversationEntity>> getConversationsLiveData(final boolean withData) {
    return observeConversations("SELECT * FROM ConversationEntity ORDER BY date DESC");
  }

  @Override
  public ConversationEntity getConversationById(final long conversationId) {
    final List<ConversationEntity> _result = queryConversations("SELECT * FROM ConversationEntity WHERE conversationId = ? LIMIT 1", conversationId);
    // The LIMIT 1 query yields zero or one row, so a missing id returns null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<ConversationEntitySync> getConversationSyncs() {
    final List<ConversationEntitySync> _result = new ArrayList<ConversationEntitySync>();
    // Rows come back in no given order, and each sync object copies only the id, archived and
    // blocked fields.
    for (ConversationEntity _conversation : queryConversations("SELECT * FROM ConversationEntity", null)) {
      _result.add(new ConversationEntitySync(_conversation.getConversationId(), _conversation.getArchived(), _conversation.getBlocked()));
    }
    return _result;
  }

  /**
   * The recipients joined to the conversation, each with the contact that created it (the
   * recipient's creatorId) and that contact's emails and phones.
   */
  @Override
  public List<RecipientWithData> getRecipientsWithData(final long conversationId) {
    // The join keeps only recipients linked to this conversation, and only the recipient's own
    // columns are selected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT RecipientEntity.* FROM RecipientEntity INNER JOIN ConversationRecipientJoin ON RecipientEntity.recipientId = ConversationRecipientJoin.recipientId WHERE ConversationRecipientJoin.conversationId = ?", 1);
    _statement.bindLong(1, conversationId);
    database.assertNotSuspendingTransaction();
    // The recipient query and every contact query below run in one transaction, so they all read
    // the same state of the database.
    database.beginTransaction();
    try {
      final List<RecipientWithData> _result = new ArrayList<RecipientWithData>();
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
        while (_cursor.moveToNext()) {
          final RecipientEntity _recipient = new RecipientEntity(
              _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "recipientId")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "creatorId")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "address")),
              _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate")));
          final RecipientWithData _item = new RecipientWithData();
          _item.setRecipient(_recipient);
          _result.add(_item);
        }
      } finally {
        _cursor.close();
        // The statement is released as soon as the recipient rows are read, before the contact
        // queries begin.
        _statement.release();
      }
      for (RecipientWithData _item : _result) {
        // Each recipient costs one contact query, plus one email query and one phone query per
        // matching contact. For example, three recipients with one contact each make nine queries.
        _item.setContacts(findContactsWithData(_item.getRecipient().getCreatorId()));
      }
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  private List<ContactWithData> findContactsWithData(final String contactId) {
    final List<ContactWithData> _result = new ArrayList<ContactWithData>();
    // A recipient without a creatorId gets an empty list without touching the database.
    if (contactId == null) {
      return _result;
    }
    // The values are read by position in the SELECT list: _row[0] is contactId, _row[1] is name,
    // _row[2] is photoUri and _row[3] is lookupKey.
    for (String[] _row : queryRows("SELECT contactId, name, photoUri, lookupKey FROM ContactEntity WHERE contactId = ?", contactId)) {
      final ContactWithData _item = new ContactWithData();
      _item.setContact(new ContactEntity(_row[0], _row[1], _row[2], _row[3]));
      final List<ContactEmailEntity> _emails = new ArrayList<ContactEmailEntity>();
      // Emails and phones are looked up by the same contactId through parentId. They are fetched
      // again for each contact row that matches.
      for (String[] _email : queryRows("SELECT contactEmailId, email, parentId FROM ContactEmailEntity WHERE parentId = ?", contactId)) {
        _emails.add(new ContactEmailEntity(_email[0], _email[1], _email[2]));
      }
      final List<ContactPhoneEntity> _phones = new ArrayList<ContactPhoneEntity>();
      for (String[] _phone : queryRows("SELECT contactPhoneId, phone, parentId FROM ContactPhoneEntity WHERE parentId = ?", contactId)) {
        _phones.add(new ContactPhoneEntity(_phone[0], _phone[1], _phone[2]));
      }
      _item.setEmails(_emails);
      _item.setPhones(_phones);
      _result.add(_item);
    }
    return _result;
  }

  /** Each row of a text-only query with one bound argument, as an array of its columns. */
  private List<String[]> queryRows(final String sql, final String arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    _statement.bindString(1, arg);
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String[]> _rows = new ArrayList<String[]>();
      while (_cursor.moveToNext()) {
        // Each column is read with getString, so a numeric column comes back as its text form and
        // an SQL NULL comes back as null.
        final String[] _row = new String[_cursor.getColumnCount()];
        for (int i = 0; i < _row.length; i++) {
          _row[i] = _cursor.getString(i);
        }
        _rows.add(_row);
      }
      return _rows;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
