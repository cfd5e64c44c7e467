package com.rennevex.parrotone.notifications;

import com.rennevex.parrotone.api.ErrorType;

// Ordinal lookup table used by switches over ErrorType.
public final class ErrorTypeMap {
   /**
    * One slot per ErrorType ordinal; an ErrorType added later stays 0 and falls to a switch's
    * default branch.
    */
   public static final int[] $SwitchMap$com$rennevex$parrotone$api$ErrorType = new int[ErrorType.values().length];

   static {
      // Case numbers begin at 1, leaving 0 for unmapped constants.
      $SwitchMap$com$rennevex$parrotone$api$ErrorType[ErrorType.Timeout.ordinal()] = 1;
      $SwitchMap$com$rennevex$parrotone$api$ErrorType[ErrorType.Connection.ordinal()] = 2;
      $SwitchMap$com$rennevex$parrotone$api$ErrorType[ErrorType.Server.ordinal()] = 3;
      $SwitchMap$com$rennevex$parrotone$api$ErrorType[ErrorType.Unknown.ordinal()] = 4;
   }
}
