package com.rennevex.parrotone.ui.sign.fragments.username;

import com.rennevex.parrotone.ui.sign.fragments.SignErrorType;

// Switch table that maps username errors to case indices.
public final class UsernameSignErrorSwitchMap {

  /**
   * Same mapping as UsernameErrorSwitchMap, kept separately for a different reading switch.
   */
  public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError = new int[SignErrorType.values().length];

  static {
    $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError[SignErrorType.USERNAME_EXISTS.ordinal()] = 1;
  }
}
