/*
 * Maps each ConversationType ordinal to a switch case number: Normal to 1, Ephemeral to 2, and any
 * constant not set here reads the array default of 0.
 */
package com.rennevex.parrotone.ui.parrotConversation;

import com.rennevex.parrotone.models.ConversationType;

public final class ConversationTypeOrdinalMap {
  public static final int[] $SwitchMap$com$rennevex$parrotone$models$ConversationType =
      new int[ConversationType.values().length];

  static {
    $SwitchMap$com$rennevex$parrotone$models$ConversationType[ConversationType.Normal
        .ordinal()] =
        1;
    $SwitchMap$com$rennevex$parrotone$models$ConversationType[ConversationType.Ephemeral
        .ordinal()] =
        2;
  }
}
