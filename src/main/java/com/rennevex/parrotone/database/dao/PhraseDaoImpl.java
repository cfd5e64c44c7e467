package com.rennevex.parrotone.database.dao;

import android.database.Cursor;

import androidx.room.b;
import androidx.room.c;
import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.q;

import com.rennevex.parrotone.models.entity.PhraseEntity;

import f.s.a.f_2;

import java.util.ArrayList;
import java.util.List;

public final class PhraseDaoImpl extends PhraseDao {
    private final j_2 __db;
    private final q incrementCounterQuery;
    private final q setCounterQuery;

    public PhraseDaoImpl(j_2 __db) {
        this.__db = __db;
        // Insert and update adapters are built but not kept by this DAO
        new c<PhraseEntity>(__db) {
            @Override
            public String d() {
                return "INSERT OR IGNORE INTO `PhraseEntity` (`phrase_id`,`dictionary_id`,`hint`,`translation`,`normalized`,`gender`,`counter`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void g(f_2 statement, PhraseEntity value) {
                statement.x0(1, value.getPhrase_id());
                statement.x0(2, value.getDictionary_id());
                // Null text fields are bound as SQL NULL, since a Java null cannot be bound as a
                // string.
                if (value.getHint() == null) {
                    statement.S(3);
                } else {
                    statement.E(3, value.getHint());
                }
                if (value.getTranslation() == null) {
                    statement.S(4);
                } else {
                    statement.E(4, value.getTranslation());
                }
                if (value.getNormalized() == null) {
                    statement.S(5);
                } else {
                    statement.E(5, value.getNormalized());
                }
                statement.x0(6, value.getGender());
                statement.x0(7, value.getCounter());
            }
        };
        new b<PhraseEntity>(__db) {
            @Override
            public String d() {
                // Rows are keyed by phrase_id and dictionary_id together, so the same phrase_id
                // may occur in several dictionaries.
                return "UPDATE OR ABORT `PhraseEntity` SET `phrase_id` = ?,`dictionary_id` = ?,`hint` = ?,`translation` = ?,`normalized` = ?,`gender` = ?,`counter` = ? WHERE `phrase_id` = ? AND `dictionary_id` = ?";
            }

            @Override
            public void g(f_2 statement, PhraseEntity value) {
                statement.x0(1, value.getPhrase_id());
                statement.x0(2, value.getDictionary_id());
                if (value.getHint() == null) {
                    statement.S(3);
                } else {
                    statement.E(3, value.getHint());
                }
                if (value.getTranslation() == null) {
                    statement.S(4);
                } else {
                    statement.E(4, value.getTranslation());
                }
                if (value.getNormalized() == null) {
                    statement.S(5);
                } else {
                    statement.E(5, value.getNormalized());
                }
                statement.x0(6, value.getGender());
                statement.x0(7, value.getCounter());
                statement.x0(8, value.getPhrase_id());
                statement.x0(9, value.getDictionary_id());
            }
        };
        this.incrementCounterQuery = new q(__db) {
            @Override
            public String d() {
                // Increment happens in SQL, so concurrent callers do not lose counts as they would
                // with read-then-write.
                return "UPDATE PhraseEntity SET counter = counter + 1 WHERE dictionary_id = ? AND phrase_id = ?";
            }
        };
        this.setCounterQuery = new q(__db) {
            @Override
            public String d() {
                return "UPDATE PhraseEntity SET counter = ? WHERE dictionary_id = ? AND phrase_id = ?";
            }
        };
    }

    @Override
    public List<PhraseEntity> searchPhrases(String normalized, int dictionaryId) {
        // LIKE uses the caller's text as given, so any wildcards such as "%" must already be in
        // it; ties in counter go to shorter hints, and at most 50 rows return.
        m_2 _statement = m_2.g("SELECT * FROM PhraseEntity WHERE dictionary_id = ? AND normalized LIKE ? ORDER BY counter DESC, LENGTH(hint) ASC LIMIT 50", 2);
        int _argIndex = 1;
        _statement.x0(_argIndex, dictionaryId);
        _argIndex = 2;
        // A null pattern is bound as NULL, and LIKE against NULL matches no row, so the result is
        // empty.
        if (normalized == null) {
            _statement.S(_argIndex);
        } else {
            _statement.E(_argIndex, normalized);
        }
        this.__db.b();
        Cursor _cursor = androidx.room.t.c.b(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfPhraseId = androidx.room.t.b.c(_cursor, "phrase_id");
            int _cursorIndexOfDictionaryId = androidx.room.t.b.c(_cursor, "dictionary_id");
            int _cursorIndexOfHint = androidx.room.t.b.c(_cursor, "hint");
            int _cursorIndexOfTranslation = androidx.room.t.b.c(_cursor, "translation");
            int _cursorIndexOfNormalized = androidx.room.t.b.c(_cursor, "normalized");
            int _cursorIndexOfGender = androidx.room.t.b.c(_cursor, "gender");
            int _cursorIndexOfCounter = androidx.room.t.b.c(_cursor, "counter");
            List<PhraseEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                int _item_phrase_id;
                _item_phrase_id = _cursor.getInt(_cursorIndexOfPhraseId);
                int _item_dictionary_id;
                _item_dictionary_id = _cursor.getInt(_cursorIndexOfDictionaryId);
                String _item_hint;
                _item_hint = _cursor.getString(_cursorIndexOfHint);
                String _item_translation;
                _item_translation = _cursor.getString(_cursorIndexOfTranslation);
                String _item_normalized;
                _item_normalized = _cursor.getString(_cursorIndexOfNormalized);
                int _item_gender;
                _item_gender = _cursor.getInt(_cursorIndexOfGender);
                int _item_counter;
                _item_counter = _cursor.getInt(_cursorIndexOfCounter);
                final PhraseEntity _item = new PhraseEntity(_item_phrase_id, _item_dictionary_id, _item_hint, _item_translation, _item_normalized, _item_gender, _item_counter);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.j();
        }
    }

    @Override
    public void incrementCounter(int phraseId, int dictionaryId) {
        this.__db.b();
        // Takes a shared compiled statement; it must be handed back via f() in the finally block,
        // or it is not released for reuse.
        f_2 _stmt = this.incrementCounterQuery.a();
        int _argIndex = 1;
        // Placeholder order follows the SQL, dictionary_id first, so arguments are bound in the
        // reverse of the parameter order.
        _stmt.x0(_argIndex, dictionaryId);
        _argIndex = 2;
        _stmt.x0(_argIndex, phraseId);
        this.__db.c();
        try {
            // A phrase/dictionary pair with no row updates nothing and raises no error.
            _stmt.K();
            this.__db.t();
        } finally {
            this.__db.g();
            this.incrementCounterQuery.f(_stmt);
        }
    }

    @Override
    public void setCounter(int phraseId, int dictionaryId, int counter) {
        this.__db.b();
        f_2 _stmt = this.setCounterQuery.a();
        int _argIndex = 1;
        // Bound in SQL order: counter, then dictionary_id, then phrase_id.
        _stmt.x0(_argIndex, counter);
        _argIndex = 2;
        _stmt.x0(_argIndex, dictionaryId);
        _argIndex = 3;
        _stmt.x0(_argIndex, phraseId);
        this.__db.c();
        try {
            _stmt.K();
            this.__db.t();
        } finally {
            this.__db.g();
            this.setCounterQuery.f(_stmt);
        }
    }
}
