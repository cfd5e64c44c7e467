/*
 * Declares a lookup of PhraseEntity rows linked through PhraseToWordEntity records, plus BaseDao
 * operations on those records.
 */
package com.rennevex.parrotone.database.dao;

import com.rennevex.parrotone.models.entity.PhraseEntity;
import com.rennevex.parrotone.models.entity.PhraseToWordEntity;

import java.util.List;

public abstract class PhraseToWordDao implements BaseDao<PhraseToWordEntity> {

    public abstract List<PhraseEntity> findRelatedPhrases(int id, int dictionaryId);
}
