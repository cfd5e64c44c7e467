/*
 * Data access for WordToWordEntity links: the shared insert and update contract plus a lookup of
 * linked words.
 */
package com.rennevex.parrotone.database.dao;

import com.rennevex.parrotone.models.entity.WordEntity;
import com.rennevex.parrotone.models.entity.WordToWordEntity;

import java.util.List;

public abstract class WordToWordDao implements BaseDao<WordToWordEntity> {
    public abstract List<WordEntity> getRelatedWords(int wordId, int fromDictionary);
}
