/*
 * Keeps two lookup tables, filled when the class initialises, that turn NotificationType and
 * ConversationType ordinals into case numbers. Only PrivateMessage is given a number in the first
 * table, so every other NotificationType reads 0.
 */
package com.rennevex.parrotone.notifications;

import com.rennevex.parrotone.models.ConversationType;
import com.rennevex.parrotone.models.NotificationType;

// Ordinal lookup tables used by switches over NotificationType and ConversationType.
public final class NotificationTypeMap {
   public static final int[] $SwitchMap$com$rennevex$parrotone$models$NotificationType = new int[NotificationType.values().length];
   /**
    * Assigned in the static block, where it must be created before the Ephemeral and Normal
    * entries are written.
    */
   public static final int[] $SwitchMap$com$rennevex$parrotone$models$ConversationType;

   static {
      $SwitchMap$com$rennevex$parrotone$models$NotificationType[NotificationType.PrivateMessage.ordinal()] = 1;
      $SwitchMap$com$rennevex$parrotone$models$ConversationType = new int[ConversationType.values().length];
      $SwitchMap$com$rennevex$parrotone$models$ConversationType[ConversationType.Ephemeral.ordinal()] = 1;
      $SwitchMap$com$rennevex$parrotone$models$ConversationType[ConversationType.Normal.ordinal()] = 2;
   }
}
