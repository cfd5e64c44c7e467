package com.rennevex.parrotone.notifications;

/**
 * Kinds of word and phrase links. UserWordManagerImpl_Factory and the other maps depend on ordinal
 * order, so appending is the only safe change.
 */
public enum ConnectionKind {
   WORD_TO_WORD,
   WORD_TO_PHRASE,
   PHRASE_TO_WORD,
   PHRASE_TO_PHRASE
}
