/*
 * Keeps dictionary rows, each a single dictionary_id, in the Room database given to the
 * constructor. Each write method opens a transaction, runs one of the two adapters built in the
 * constructor and calls setTransactionSuccessful only if the adapter returned without throwing, so
 * the endTransaction in finally either commits or rolls back. getAll reads every row of the table
 * into a new list.
 */
package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.rennevex.parrotone.models.entity.DictionaryEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class DictionaryDaoImpl extends DictionaryDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DictionaryEntity> __insertionAdapterOfDictionaryEntity;
    private final EntityDeletionOrUpdateAdapter<DictionaryEntity> __updateAdapterOfDictionaryEntity;

    public DictionaryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDictionaryEntity = new EntityInsertionAdapter<DictionaryEntity>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips, without an exception, any entity whose row would violate a
                // table constraint such as a repeated key, so re-inserting a stored id leaves that
                // row as it is and later entities in the batch are still written.
                return "INSERT OR IGNORE INTO `DictionaryEntity` (`dictionary_id`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DictionaryEntity value) {
                statement.bindLong(1, value.getDictionary_id());
            }
        };
        this.__updateAdapterOfDictionaryEntity = new EntityDeletionOrUpdateAdapter<DictionaryEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT turns a constraint violation into an exception; it escapes before
                // setTransactionSuccessful in the calling method, so the enclosing transaction
                // rolls back.
                return "UPDATE OR ABORT `DictionaryEntity` SET `dictionary_id` = ? WHERE `dictionary_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DictionaryEntity value) {
                // The same id fills the SET and the WHERE placeholder, so each entity is matched
                // by its own dictionary_id; one with no stored row matches nothing and raises no
                // error.
                statement.bindLong(1, value.getDictionary_id());
                statement.bindLong(2, value.getDictionary_id());
            }
        };
    }

    @Override
    public void insertAll(List<? extends DictionaryEntity> entities) {
        // Room's check that this blocking call is not being made from inside a suspending
        // transaction; it throws if it is.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Inserts the entities one after another on one compiled statement inside this
            // transaction; an empty list commits with no writes.
            this.__insertionAdapterOfDictionaryEntity.insert(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            // Ends the transaction on every path; without the setTransactionSuccessful() call before it, the writes are
            // rolled back.
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateAll(List<? extends DictionaryEntity> entities) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Runs the update once per entity; if one throws, the updates already made for earlier
            // entities in this call roll back with it.
            this.__updateAdapterOfDictionaryEntity.handleMultiple(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<DictionaryEntity> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DictionaryEntity", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfDictionaryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dictionary_id");
            // Sized from the row count; an empty table yields an empty list, not null.
            List<DictionaryEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                int _item_dictionary_id;
                _item_dictionary_id = _cursor.getInt(_cursorIndexOfDictionaryId);
                final DictionaryEntity _item = new DictionaryEntity(_item_dictionary_id);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void upsert(List<DictionaryEntity> entities) {
        // Wraps the inherited upsert in one transaction: any writes it makes on this database join
        // it, so they commit together only if super.upsert returns normally and roll back together
        // if it throws.
        this.__db.beginTransaction();
        try {
            super.upsert(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(DictionaryEntity entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDictionaryEntity.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(DictionaryEntity entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfDictionaryEntity.handle(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
