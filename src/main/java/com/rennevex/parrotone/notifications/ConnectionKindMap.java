/*
 * Holds one table, filled once when the class initialises, that turns each ConnectionKind ordinal
 * into a fixed case number from 1 to 4 in declaration order.
 */
package com.rennevex.parrotone.notifications;

// Ordinal lookup table used by switches over ConnectionKind.
public final class ConnectionKindMap {
   /**
    * Sized from ConnectionKind.values(), so a newly added constant gets a slot that reads 0 until
    * an entry is written for it below.
    */
   public static final int[] $SwitchMap$com$rennevex$parrotone$notifications$ConnectionKind = new int[ConnectionKind.values().length];

   static {
      $SwitchMap$com$rennevex$parrotone$notifications$ConnectionKind[ConnectionKind.WORD_TO_WORD.ordinal()] = 1;
      $SwitchMap$com$rennevex$parrotone$notifications$ConnectionKind[ConnectionKind.WORD_TO_PHRASE.ordinal()] = 2;
      $SwitchMap$com$rennevex$parrotone$notifications$ConnectionKind[ConnectionKind.PHRASE_TO_WORD.ordinal()] = 3;
      $SwitchMap$com$rennevex$parrotone$notifications$ConnectionKind[ConnectionKind.PHRASE_TO_PHRASE.ordinal()] = 4;
   }
}
