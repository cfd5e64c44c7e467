/*
 * Maps each UserItemConnectionType ordinal to a case number from 1 to 4. The order is WordToWord,
 * WordToPhrase, PhraseToWord, PhraseToPhrase, the same one ConnectionKindMap uses for
 * ConnectionKind.
 */
package com.rennevex.parrotone.notifications;

import com.rennevex.parrotone.models.UserItemConnectionType;

// Ordinal lookup table used by switches over UserItemConnectionType.
public final class UserItemConnectionTypeMap {
   /**
    * A constant with no entry written in the static block reads 0 here, so it matches no numbered
    * case.
    */
   public static final int[] $SwitchMap$com$rennevex$parrotone$models$UserItemConnectionType = new int[UserItemConnectionType.values().length];

   static {
      $SwitchMap$com$rennevex$parrotone$models$UserItemConnectionType[UserItemConnectionType.WordToWord.ordinal()] = 1;
      $SwitchMap$com$rennevex$parrotone$models$UserItemConnectionType[UserItemConnectionType.WordToPhrase.ordinal()] = 2;
      $SwitchMap$com$rennevex$parrotone$models$UserItemConnectionType[UserItemConnectionType.PhraseToWord.ordinal()] = 3;
      $SwitchMap$com$rennevex$parrotone$models$UserItemConnectionType[UserItemConnectionType.PhraseToPhrase.ordinal()] = 4;
   }
}
