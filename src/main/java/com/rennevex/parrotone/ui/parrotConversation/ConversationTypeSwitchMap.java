/*
 * Holds a table indexed by ConversationType ordinal and sized to the enum, where Normal reads 1,
 * Ephemeral reads 2 and any unlisted constant reads 0.
 */
package com.rennevex.parrotone.ui.parrotConversation;

import com.rennevex.parrotone.models.ConversationType;

public final class ConversationTypeSwitchMap {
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
