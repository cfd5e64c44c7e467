/*
 * Data access for WordToPhraseEntity links: the shared insert and update contract plus a lookup of
 * linked words.
 */
package com.rennevex.parrotone.database.dao;

import com.rennevex.parrotone.models.entity.WordEntity;
import com.rennevex.parrotone.models.entity.WordToPhraseEntity;

import java.util.List;

public abstract class WordToPhraseDao implements BaseDao<WordToPhraseEntity> {
    public abstract List<WordEntity> getRelatedWords(int wordId, int fromDictionary);
}
