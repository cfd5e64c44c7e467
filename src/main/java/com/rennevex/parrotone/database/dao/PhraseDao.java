/*
 * Declares phrase lookups by normalized text within one dictionary and counter changes keyed by
 * phrase and dictionary ids, on top of the BaseDao operations for PhraseEntity.
 */
package com.rennevex.parrotone.database.dao;

import com.rennevex.parrotone.models.entity.PhraseEntity;

import java.util.List;

public abstract class PhraseDao implements BaseDao<PhraseEntity> {

    public abstract List<PhraseEntity> searchPhrases(String normalized, int dictionaryId);

    public abstract void incrementCounter(int phraseId, int dictionaryId);

    public abstract void setCounter(int phraseId, int dictionaryId, int counter);

}
