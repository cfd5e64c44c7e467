package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import androidx.room.b;
import androidx.room.c;
import androidx.room.j_2;
import androidx.room.m_2;

import com.rennevex.parrotone.models.entity.DictionaryEntity;

import f.s.a.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for DictionaryEntity, whose only column is dictionary_id; inserts skip existing ids and
 * updates rewrite a row by its own id.
 */
public final class DictionaryDaoImpl extends DictionaryDao {
    private final j_2 __db;
    private final c<DictionaryEntity> __insertionAdapterOfDictionaryEntity;
    private final b<DictionaryEntity> __updateAdapterOfDictionaryEntity;

    public DictionaryDaoImpl(j_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfDictionaryEntity = new c<DictionaryEntity>(__db) {
            @Override
            public String d() {
                // OR IGNORE makes inserting an existing dictionary_id a silent no-op, not a
                // constraint failure, so repeated inserts of the same list are harmless.
                return "INSERT OR IGNORE INTO `DictionaryEntity` (`dictionary_id`) VALUES (?)";
            }

            @Override
            public void g(f_2 statement, DictionaryEntity value) {
                statement.x0(1, value.getDictionary_id());
            }
        };
        this.__updateAdapterOfDictionaryEntity = new b<DictionaryEntity>(__db) {
            @Override
            public String d() {
                // Both placeholders get the same id, so a row is rewritten with the id it already
                // has; no column value ever changes.
                return "UPDATE OR ABORT `DictionaryEntity` SET `dictionary_id` = ? WHERE `dictionary_id` = ?";
            }

            @Override
            public void g(f_2 statement, DictionaryEntity value) {
                statement.x0(1, value.getDictionary_id());
                statement.x0(2, value.getDictionary_id());
            }
        };
    }

    @Override
    public void insertAll(List<? extends DictionaryEntity> entities) {
        // Checks the calling thread before the write, so a misplaced call fails here and not
        // inside the transaction.
        this.__db.b();
        // All rows go in one transaction, so a failure midway leaves none of the list written.
        this.__db.c();
        try {
            this.__insertionAdapterOfDictionaryEntity.h(entities);
            this.__db.t();
        } finally {
            // Ends the transaction on every path; without the t() call before it, the writes are
            // rolled back.
            this.__db.g();
        }
    }

    @Override
    public void updateAll(List<? extends DictionaryEntity> entities) {
        this.__db.b();
        this.__db.c();
        try {
            this.__updateAdapterOfDictionaryEntity.i(entities);
            this.__db.t();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public List<DictionaryEntity> getAll() {
        m_2 _statement = m_2.g("SELECT * FROM DictionaryEntity", 0);
        this.__db.b();
        // Runs the query outside a transaction and without cancellation; an empty table gives an
        // empty list, never null.
        Cursor _cursor = androidx.room.t.c.b(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfDictionaryId = androidx.room.t.b.c(_cursor, "dictionary_id");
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
            // Releases the statement for reuse once the cursor is closed.
            _statement.j();
        }
    }

    @Override
    public void upsert(List<DictionaryEntity> entities) {
        // The inherited upsert runs inside one transaction, so its separate insert and update
        // steps commit or roll back together.
        this.__db.c();
        try {
            super.upsert(entities);
            this.__db.t();
        } finally {
            this.__db.g();
        }
    }
}
