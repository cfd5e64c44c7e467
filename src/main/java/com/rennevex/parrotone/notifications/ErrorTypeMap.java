package com.rennevex.parrotone.notifications;

import com.rennevex.parrotone.api.ErrorKind;

// Ordinal lookup table used by switches over ErrorKind.
public final class ErrorTypeMap {
   /**
    * One slot per ErrorKind ordinal; an ErrorKind added later stays 0 and falls to a switch's
    * default branch.
    */
   public static final int[] $SwitchMap$com$rennevex$parrotone$api$ErrorKind = new int[ErrorKind.values().length];

   static {
      // Case numbers begin at 1, leaving 0 for unmapped constants.
      $SwitchMap$com$rennevex$parrotone$api$ErrorKind[ErrorKind.Timeout.ordinal()] = 1;
      $SwitchMap$com$rennevex$parrotone$api$ErrorKind[ErrorKind.Connection.ordinal()] = 2;
      $SwitchMap$com$rennevex$parrotone$api$ErrorKind[ErrorKind.Server.ordinal()] = 3;
      $SwitchMap$com$rennevex$parrotone$api$ErrorKind[ErrorKind.Unknown.ordinal()] = 4;
   }
}
