/*
 * Declares suspending write operations on stored words: deleting all words, inserting one
 * WordEntity, marking a word or phrase seen within a dictionary, and updating the list link
 * between two ids by ConnectionKind.
 */
package com.rennevex.parrotone.notifications;

import com.rennevex.parrotone.models.entity.WordEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface WordRepository {
   Object deleteAllWords(Continuation<? super Unit> continuation);

   Object markPhraseSeen(int phraseId, int dictionaryId, Continuation<? super Unit> continuation);

   Object insertWord(WordEntity word, Continuation<? super Unit> continuation);

   Object markWordSeen(int wordId, int dictionaryId, Continuation<? super Unit> continuation);

   Object updateWordList(int fromId, int toId, int dictionaryId, ConnectionKind kind, Continuation<? super Unit> continuation);
}
