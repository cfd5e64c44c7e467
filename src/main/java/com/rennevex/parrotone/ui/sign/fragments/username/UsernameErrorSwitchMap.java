package com.rennevex.parrotone.ui.sign.fragments.username;

import com.rennevex.parrotone.ui.sign.fragments.SignErrorType;

// Switch table that maps username errors to case indices.
public final class UsernameErrorSwitchMap {

  /**
   * Only USERNAME_EXISTS maps to case 1; the array has one slot per SignError constant.
   */
  public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError = new int[SignErrorType.values().length];

  static {
    $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError[SignErrorType.USERNAME_EXISTS.ordinal()] = 1;
  }
}
