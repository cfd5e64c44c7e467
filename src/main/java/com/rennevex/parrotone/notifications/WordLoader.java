/*
 * Declares the loading side of word and dictionary data: suspending lookups of dictionaries,
 * single words, hint, favorite and recent lists, paging and search, plus plain calls that record
 * word and phrase transitions. Paging, hinting and searching take a Function0<Integer> counter
 * along with the current list, and setCounter and setLimit take the same kind of counter together
 * with an int. DefaultsBridge lets loadWordsHint be called with its list argument defaulted to
 * empty.
 */
package com.rennevex.parrotone.notifications;

import com.rennevex.parrotone.items.HintListItem;
import com.rennevex.parrotone.items.WordListItem;
import com.rennevex.parrotone.models.entity.DictionaryEntity;
import com.rennevex.parrotone.models.entity.WordEntity;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public interface WordLoader {
   Object getDictionaries(Continuation<? super List<DictionaryEntity>> continuation);

   Object getFavoriteWords(int wordId, int dictionaryId, Continuation<? super List<? extends HintListItem>> continuation);

   Object getHintWords(int wordId, int dictionaryId, Continuation<? super List<WordListItem>> continuation);

   Object getRecentWords(int wordId, int dictionaryId, Continuation<? super List<? extends HintListItem>> continuation);

   Object getWord(int wordId, int dictionaryId, Continuation<? super WordEntity> continuation);

   Object getWordEntities(int wordId, int dictionaryId, Continuation<? super List<WordEntity>> continuation);

   Object getWordsPage(int dictionaryId, Function0<Integer> counter, Continuation<? super List<? extends HintListItem>> continuation);

   /**
    * The refresh flag is passed straight through. When the call comes through DefaultsBridge with
    * mask bit value 2 set, current arrives as an empty list.
    */
   Object loadWordsHint(String query, List<WordListItem> current, Function0<Integer> counter, boolean refresh, Continuation<? super List<WordListItem>> continuation);

   Object searchWords(String query, List<? extends HintListItem> current, Function0<Integer> counter, Continuation<? super List<? extends HintListItem>> continuation);

   void setCounter(Function0<Integer> counter, int value);

   void setLimit(Function0<Integer> counter, int value);

   void updatePhraseToPhrase(int fromId, int toId, int dictionaryId);

   void updatePhraseToWord(int fromId, int toId, int dictionaryId);

   void updateWordToPhrase(int fromId, int toId, int dictionaryId);

   void updateWordToWord(int fromId, int toId, int dictionaryId);

   // The counter updates as the hint view model calls them: dictionary first, then from and to,
   // the order in which the update methods' implementations use their arguments.
   default void deleteCount(int dictionaryId, int fromId, int toId) { updatePhraseToPhrase(dictionaryId, fromId, toId); }

   /**
    * Forwards its three arguments, in the order received, to updateWordToPhrase. resetCount and
    * updateCount do the same with updatePhraseToWord and updateWordToWord.
    */
   default void clearCount(int dictionaryId, int fromId, int toId) { updateWordToPhrase(dictionaryId, fromId, toId); }

   default void resetCount(int dictionaryId, int fromId, int toId) { updatePhraseToWord(dictionaryId, fromId, toId); }

   default void updateCount(int dictionaryId, int fromId, int toId) { updateWordToWord(dictionaryId, fromId, toId); }

   /**
    * Static entry point for calling loadWordsHint with default arguments. The mask flags which
    * arguments were omitted, and a non-null handler is rejected.
    */
   public static final class DefaultsBridge {
      // Calls loadWordsHint with an empty list when bit 2 of the mask marks the list argument as omitted.
      public static Object loadWordsHint(WordLoader loader, String query, List current, Function0 counter, boolean refresh, Continuation continuation, int mask, Object handler) {
         // A non-null handler marks a super call with defaults, which this bridge refuses by
         // throwing UnsupportedOperationException.
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadWordsHint");
         } else {
            List hints;
            // Example: a mask of 2, 3 or 6 substitutes an immutable empty list, while a mask of 0
            // or 1 passes current through unchanged, even when it is null.
            if ((mask & 2) != 0) {
               hints = CollectionsKt.emptyList();
            } else {
               hints = current;
            }

            // Every other argument passes through untouched, so the result is whatever the
            // loader's own loadWordsHint returns.
            return loader.loadWordsHint(query, hints, counter, refresh, continuation);
         }
      }
   }
}
