/*
 * Maps five contact tables to Java objects through Room adapters and hand-written SQL. Writes go
 * through write(), which runs one adapter call inside a transaction, or through execute(), which
 * binds string arguments to a compiled statement. Reads go through query(), which maps each cursor
 * row with a RowReader. getContactsWithData joins contacts to their emails and phones in memory,
 * and the LiveData getters rerun a read when Room's invalidation tracker sees a change to the
 * tables they name. Binders fill placeholders by position and readers find columns by name, so a
 * schema change needs matching edits in both.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennevex.parrotone.models.entity.ContactEmailEntity;
import com.rennevex.parrotone.models.entity.ContactEntity;
import com.rennevex.parrotone.models.entity.ContactPhoneEntity;
import com.rennevex.parrotone.models.entity.ContactRegisteredEntity;
import com.rennevex.parrotone.models.entity.ContactWithData;
import com.rennevex.parrotone.models.entity.NotRegisteredContactIdEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the device contacts (ContactEntity with its emails and phones) and for the
 * registered and not registered contact lists. Inserts skip rows whose key exists; updates and
 * deletes match on the primary key; every write runs in its own transaction.
 */
public final class ContactDaoImpl extends ContactDao {
  /**
   * Every adapter, transaction and query below runs against this one database.
   */
  private final RoomDatabase database;

  /**
   * Each entity gets three adapters: insert, update by key and delete by key. Each adapter is
   * built once in the constructor with its SQL and binding, then reused for every call.
   */
  private final EntityInsertionAdapter<ContactEntity> insertContactAdapter;
  private final EntityDeletionOrUpdateAdapter<ContactEntity> updateContactAdapter;
  private final EntityDeletionOrUpdateAdapter<ContactEntity> deleteContactAdapter;
  private final EntityInsertionAdapter<ContactEmailEntity> insertEmailAdapter;
  private final EntityDeletionOrUpdateAdapter<ContactEmailEntity> updateEmailAdapter;
  private final EntityDeletionOrUpdateAdapter<ContactEmailEntity> deleteEmailAdapter;
  private final EntityInsertionAdapter<ContactPhoneEntity> insertPhoneAdapter;
  private final EntityDeletionOrUpdateAdapter<ContactPhoneEntity> updatePhoneAdapter;
  private final EntityDeletionOrUpdateAdapter<ContactPhoneEntity> deletePhoneAdapter;
  private final EntityInsertionAdapter<ContactRegisteredEntity> insertRegisteredAdapter;
  private final EntityDeletionOrUpdateAdapter<ContactRegisteredEntity> updateRegisteredAdapter;
  private final EntityDeletionOrUpdateAdapter<ContactRegisteredEntity> deleteRegisteredAdapter;
  private final EntityInsertionAdapter<NotRegisteredContactIdEntity> insertNotRegisteredAdapter;
  private final EntityDeletionOrUpdateAdapter<NotRegisteredContactIdEntity> updateNotRegisteredAdapter;
  private final EntityDeletionOrUpdateAdapter<NotRegisteredContactIdEntity> deleteNotRegisteredAdapter;

  public ContactDaoImpl(RoomDatabase __db) {
    this.database = __db;
    // Binds the four columns in the order of the INSERT column list.
    this.insertContactAdapter = new EntityInsertionAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `ContactEntity` (`contactId`,`name`,`photoUri`,`lookupKey`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        bindContact(stmt, value);
      }
    };
    this.updateContactAdapter = new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ContactEntity` SET `contactId` = ?,`name` = ?,`photoUri` = ?,`lookupKey` = ? WHERE `contactId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        // Placeholders 1–4 take the new values and placeholder 5 the WHERE key, all read from the
        // same entity, so the key itself never changes: contact "7" renamed to "Ann" runs SET
        // contactId='7', name='Ann', … WHERE contactId='7'.
        bindContact(stmt, value);
        bindString(stmt, 5, value.getContactId());
      }
    };
    this.deleteContactAdapter = new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ContactEntity` WHERE `contactId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        bindString(stmt, 1, value.getContactId());
      }
    };
    this.insertEmailAdapter = new EntityInsertionAdapter<ContactEmailEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `ContactEmailEntity` (`contactEmailId`,`email`,`parentId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEmailEntity value) {
        bindEmail(stmt, value);
      }
    };
    this.updateEmailAdapter = new EntityDeletionOrUpdateAdapter<ContactEmailEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ContactEmailEntity` SET `contactEmailId` = ?,`email` = ?,`parentId` = ? WHERE `contactEmailId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEmailEntity value) {
        bindEmail(stmt, value);
        // The fourth placeholder is the WHERE key, the row's own id.
        bindString(stmt, 4, value.getContactEmailId());
      }
    };
    this.deleteEmailAdapter = new EntityDeletionOrUpdateAdapter<ContactEmailEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ContactEmailEntity` WHERE `contactEmailId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEmailEntity value) {
        bindString(stmt, 1, value.getContactEmailId());
      }
    };
    this.insertPhoneAdapter = new EntityInsertionAdapter<ContactPhoneEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `ContactPhoneEntity` (`contactPhoneId`,`phone`,`parentId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactPhoneEntity value) {
        bindPhone(stmt, value);
      }
    };
    this.updatePhoneAdapter = new EntityDeletionOrUpdateAdapter<ContactPhoneEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ContactPhoneEntity` SET `contactPhoneId` = ?,`phone` = ?,`parentId` = ? WHERE `contactPhoneId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactPhoneEntity value) {
        bindPhone(stmt, value);
        bindString(stmt, 4, value.getContactPhoneId());
      }
    };
    this.deletePhoneAdapter = new EntityDeletionOrUpdateAdapter<ContactPhoneEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ContactPhoneEntity` WHERE `contactPhoneId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactPhoneEntity value) {
        bindString(stmt, 1, value.getContactPhoneId());
      }
    };
    this.insertRegisteredAdapter = new EntityInsertionAdapter<ContactRegisteredEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `ContactRegisteredEntity` (`userId`,`userName`,`wallStatus`,`avatarUrl`,`status`,`invitationToken`,`isNewContact`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactRegisteredEntity value) {
        bindRegistered(stmt, value);
      }
    };
    this.updateRegisteredAdapter = new EntityDeletionOrUpdateAdapter<ContactRegisteredEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ContactRegisteredEntity` SET `userId` = ?,`userName` = ?,`wallStatus` = ?,`avatarUrl` = ?,`status` = ?,`invitationToken` = ?,`isNewContact` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactRegisteredEntity value) {
        bindRegistered(stmt, value);
        // Placeholder 8 is the WHERE userId, after the seven SET values.
        bindString(stmt, 8, value.getUserId());
      }
    };
    this.deleteRegisteredAdapter = new EntityDeletionOrUpdateAdapter<ContactRegisteredEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ContactRegisteredEntity` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactRegisteredEntity value) {
        bindString(stmt, 1, value.getUserId());
      }
    };
    this.insertNotRegisteredAdapter = new EntityInsertionAdapter<NotRegisteredContactIdEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `NotRegisteredContactIdEntity` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotRegisteredContactIdEntity value) {
        bindString(stmt, 1, value.getId());
      }
    };
    this.updateNotRegisteredAdapter = new EntityDeletionOrUpdateAdapter<NotRegisteredContactIdEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `NotRegisteredContactIdEntity` SET `id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotRegisteredContactIdEntity value) {
        bindString(stmt, 1, value.getId());
        bindString(stmt, 2, value.getId());
      }
    };
    this.deleteNotRegisteredAdapter = new EntityDeletionOrUpdateAdapter<NotRegisteredContactIdEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NotRegisteredContactIdEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotRegisteredContactIdEntity value) {
        bindString(stmt, 1, value.getId());
      }
    };
  }

  /**
   * Android's SQLite statements do not accept a null string, so null is bound as SQL NULL; the
   * table definition decides whether NULL is then stored or rejected.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * Fills placeholders 1–4 in the column order shared by the ContactEntity INSERT and UPDATE
   * statements; bindEmail, bindPhone and bindRegistered follow the same pattern for their tables.
   */
  private static void bindContact(SupportSQLiteStatement stmt, ContactEntity value) {
    bindString(stmt, 1, value.getContactId());
    bindString(stmt, 2, value.getName());
    bindString(stmt, 3, value.getPhotoUri());
    bindString(stmt, 4, value.getLookupKey());
  }

  private static void bindEmail(SupportSQLiteStatement stmt, ContactEmailEntity value) {
    bindString(stmt, 1, value.getContactEmailId());
    bindString(stmt, 2, value.getEmail());
    bindString(stmt, 3, value.getParentId());
  }

  private static void bindPhone(SupportSQLiteStatement stmt, ContactPhoneEntity value) {
    bindString(stmt, 1, value.getContactPhoneId());
    bindString(stmt, 2, value.getPhone());
    bindString(stmt, 3, value.getParentId());
  }

  private static void bindRegistered(SupportSQLiteStatement stmt, ContactRegisteredEntity value) {
    bindString(stmt, 1, value.getUserId());
    bindString(stmt, 2, value.getUserName());
    bindString(stmt, 3, value.getWallStatus());
    bindString(stmt, 4, value.getAvatarUrl());
    bindString(stmt, 5, value.getStatus());
    bindString(stmt, 6, value.getInvitationToken());
    // The boolean is stored as 1 or 0; readRegistered turns any nonzero value back into true.
    stmt.bindLong(7, value.isNewContact() ? 1 : 0);
  }

  /** Inserts, updates or deletes through one adapter call inside a transaction. */
  private void write(Runnable action) {
    // Room's check that this blocking call is not made while a coroutine transaction is open.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // An exception here skips setTransactionSuccessful, so endTransaction rolls back the whole
      // batch: if the third of five updates aborts on a constraint, the first two are undone too.
      action.run();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Serves the inline statements below. Each argument is bound as a string to placeholders 1, 2, …
   * in order, so the number of arguments must match the ? count.
   */
  private void execute(String sql, String... args) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = database.compileStatement(sql);
    for (int i = 0; i < args.length; i++) {
      // A null argument binds NULL, and in SQL column = NULL matches nothing, so
      // deleteContactById(null) removes no row.
      bindString(_stmt, i + 1, args[i]);
    }
    database.beginTransaction();
    try {
      // The affected row count is not used, so a key with no matching row is not an error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(final ContactEntity data) {
    // A single entity and a list share one adapter; the list form inserts every element inside one
    // transaction.
    write(() -> insertContactAdapter.insert(data));
  }

  @Override
  public void insertAll(final List<? extends ContactEntity> data) {
    write(() -> insertContactAdapter.insert(data));
  }

  @Override
  public void update(final ContactEntity data) {
    // Updates the row whose contactId equals the entity's; if no row matches, nothing changes.
    write(() -> updateContactAdapter.handle(data));
  }

  @Override
  public void updateAll(final List<? extends ContactEntity> data) {
    write(() -> updateContactAdapter.handleMultiple(data));
  }

  @Override
  public void deleteNotRegisteredContactIds(final List<NotRegisteredContactIdEntity> ids) {
    // Matches on the primary key only; the other fields of the passed objects are ignored.
    write(() -> deleteNotRegisteredAdapter.handleMultiple(ids));
  }

  @Override
  public void deleteRegisteredContacts(final List<ContactRegisteredEntity> contacts) {
    write(() -> deleteRegisteredAdapter.handleMultiple(contacts));
  }

  @Override
  public void upsertRegisteredContacts(final ContactRegisteredEntity... contacts) {
    write(() -> updateRegisteredAdapter.handleMultiple(contacts));
  }

  @Override
  public void upsertNotRegisteredContactIds(final List<NotRegisteredContactIdEntity> ids) {
    write(() -> updateNotRegisteredAdapter.handleMultiple(ids));
  }

  @Override
  public void insertNotRegisteredContactIds(final List<NotRegisteredContactIdEntity> ids) {
    write(() -> insertNotRegisteredAdapter.insert(ids));
  }

  @Override
  public void insertRegisteredContacts(final ContactRegisteredEntity... contacts) {
    write(() -> insertRegisteredAdapter.insert(contacts));
  }

  @Override
  public void insertContactEmails(final List<ContactEmailEntity> items) {
    write(() -> insertEmailAdapter.insert(items));
  }

  @Override
  public void insertContactPhones(final List<ContactPhoneEntity> items) {
    write(() -> insertPhoneAdapter.insert(items));
  }

  @Override
  public void upsertContactEmails(final List<ContactEmailEntity> items) {
    write(() -> updateEmailAdapter.handleMultiple(items));
  }

  @Override
  public void upsertContactPhones(final List<ContactPhoneEntity> items) {
    write(() -> updatePhoneAdapter.handleMultiple(items));
  }

  @Override
  public void deleteContacts(final List<ContactEntity> contactEntities) {
    write(() -> deleteContactAdapter.handleMultiple(contactEntities));
  }

  @Override
  public void deleteContactEmails(final List<ContactEmailEntity> items) {
    write(() -> deleteEmailAdapter.handleMultiple(items));
  }

  @Override
  public void deleteContactPhones(final List<ContactPhoneEntity> items) {
    write(() -> deletePhoneAdapter.handleMultiple(items));
  }

  @Override
  public void deleteContactById(final String id) {
    // Takes only the key, whereas deleteContacts needs whole entities.
    execute("DELETE FROM ContactEntity WHERE contactId = ?", id);
  }

  @Override
  public void updateContactId(final String oldId, final String newId) {
    execute("UPDATE ContactRegisteredEntity SET status = ? WHERE userId = ?", newId, oldId);
  }

  @Override
  public void deleteRegisteredContactById(final String id) {
    execute("DELETE FROM ContactRegisteredEntity WHERE userId = ?", id);
  }

  @Override
  public void deleteAllEmails() {
    // No WHERE clause, so the whole table is emptied; execute binds no arguments here.
    execute("DELETE FROM ContactEmailEntity");
  }

  @Override
  public void deleteAllPhones() {
    execute("DELETE FROM ContactPhoneEntity");
  }

  @Override
  public void deleteAllContacts() {
    execute("DELETE FROM ContactEntity");
  }

  /** Runs a SELECT without arguments and maps each row. */
  private <T> List<T> query(String sql, RowReader<T> reader) {
    // Borrows a pooled RoomSQLiteQuery with zero arguments; release() in the finally block returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    database.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<T> _result = new ArrayList<T>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(reader.read(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if a reader throws, for example on a
      // missing column.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps the cursor's current row to one object; query() moves the cursor and readers never do.
   */
  private interface RowReader<T> {
    T read(Cursor cursor);
  }

  private static String text(Cursor cursor, String column) {
    // Looks the column up by name, so the column order of SELECT * does not matter. A missing
    // column throws IllegalArgumentException, and a SQL NULL comes back as null.
    return cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, column));
  }

  private static ContactEntity readContact(Cursor c) {
    return new ContactEntity(text(c, "contactId"), text(c, "name"), text(c, "photoUri"), text(c, "lookupKey"));
  }

  private static ContactEmailEntity readEmail(Cursor c) {
    return new ContactEmailEntity(text(c, "contactEmailId"), text(c, "email"), text(c, "parentId"));
  }

  private static ContactPhoneEntity readPhone(Cursor c) {
    return new ContactPhoneEntity(text(c, "contactPhoneId"), text(c, "phone"), text(c, "parentId"));
  }

  private static ContactRegisteredEntity readRegistered(Cursor c) {
    // isNewContact is the only column that is not a string; it is read as an int and compared with
    // 0.
    return new ContactRegisteredEntity(text(c, "userId"), text(c, "userName"), text(c, "wallStatus"), text(c, "avatarUrl"),
        text(c, "status"), text(c, "invitationToken"), c.getInt(CursorUtil.getColumnIndexOrThrow(c, "isNewContact")) != 0);
  }

  private static NotRegisteredContactIdEntity readNotRegistered(Cursor c) {
    return new NotRegisteredContactIdEntity(text(c, "id"));
  }

  @Override
  public List<ContactEntity> getAllContacts() {
    return query("SELECT * FROM ContactEntity", ContactDaoImpl::readContact);
  }

  @Override
  public List<ContactEmailEntity> getAllContactEmails() {
    return query("SELECT * FROM ContactEmailEntity", ContactDaoImpl::readEmail);
  }

  @Override
  public List<ContactPhoneEntity> getAllContactPhones() {
    return query("SELECT * FROM ContactPhoneEntity", ContactDaoImpl::readPhone);
  }

  @Override
  public List<ContactRegisteredEntity> getRegisteredContacts() {
    return query("SELECT * FROM ContactRegisteredEntity", ContactDaoImpl::readRegistered);
  }

  @Override
  public List<NotRegisteredContactIdEntity> getNotRegisteredContactIds() {
    return query("SELECT * FROM NotRegisteredContactIdEntity", ContactDaoImpl::readNotRegistered);
  }

  /**
   * Every contact with the emails and phones whose parentId is its contactId, read in one
   * transaction so the three lists agree.
   */
  @Override
  public List<ContactWithData> getContactsWithData() {
    // The three reads below share one transaction, so a write cannot land between reading the
    // contacts and reading their emails or phones.
    database.beginTransaction();
    try {
      // Indexed by contactId so each email and phone finds its owner with one lookup instead of a
      // scan over all contacts.
      final HashMap<String, ContactWithData> _byId = new HashMap<String, ContactWithData>();
      // Keeps the order of the contact query, which the map alone would lose.
      final List<ContactWithData> _result = new ArrayList<ContactWithData>();
      for (ContactEntity _contact : getAllContacts()) {
        final ContactWithData _item = new ContactWithData();
        _item.setContact(_contact);
        _item.setEmails(new ArrayList<ContactEmailEntity>());
        _item.setPhones(new ArrayList<ContactPhoneEntity>());
        _byId.put(_contact.getContactId(), _item);
        _result.add(_item);
      }
      for (ContactEmailEntity _email : getAllContactEmails()) {
        // Example: contacts "1" and "2" with emails whose parentId is "1", "1" and "3" give
        // contact "1" two emails and contact "2" an empty list, and the email for "3" is left out.
        final ContactWithData _owner = _byId.get(_email.getParentId());
        if (_owner != null) {
          ((ArrayList<ContactEmailEntity>) _owner.getEmails()).add(_email);
        }
      }
      for (ContactPhoneEntity _phone : getAllContactPhones()) {
        // Phones attach the same way; a contact without phones keeps the empty list created above.
        final ContactWithData _owner = _byId.get(_phone.getParentId());
        if (_owner != null) {
          ((ArrayList<ContactPhoneEntity>) _owner.getPhones()).add(_phone);
        }
      }
      // Nothing is written, but the transaction is marked successful so endTransaction commits
      // instead of rolling back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  private <T> LiveData<T> observe(Callable<T> query, String... tables) {
    // The query reruns off the main thread whenever a listed table is invalidated while the
    // LiveData is observed; false means Room does not wrap it in a transaction, and
    // getContactsWithData opens its own.
    return database.getInvalidationTracker().createLiveData(tables, false, query);
  }

  @Override
  public LiveData<List<ContactWithData>> getContactsWithDataLiveData() {
    // All three tables are listed so that a change to emails or phones alone also refreshes the
    // joined list.
    return observe(this::getContactsWithData, "ContactEmailEntity", "ContactPhoneEntity", "ContactEntity");
  }

  @Override
  public LiveData<List<ContactRegisteredEntity>> getRegisteredContactsLiveData() {
    return observe(this::getRegisteredContacts, "ContactRegisteredEntity");
  }

  @Override
  public LiveData<List<NotRegisteredContactIdEntity>> getNotRegisteredContactIdsLiveData() {
    return observe(this::getNotRegisteredContactIds, "NotRegisteredContactIdEntity");
  }
}
