/*
 * Declares a lookup of the phrases linked from one phrase inside a dictionary, alongside BaseDao
 * operations on the link rows.
 */
package com.rennevex.parrotone.database.dao;

import com.rennevex.parrotone.models.entity.PhraseEntity;
import com.rennevex.parrotone.models.entity.PhraseToPhraseEntity;

import java.util.List;

public abstract class PhraseToPhraseDao implements BaseDao<PhraseToPhraseEntity> {

    public abstract List<PhraseEntity> findRelatedPhrases(int id, int dictionaryId);
}
