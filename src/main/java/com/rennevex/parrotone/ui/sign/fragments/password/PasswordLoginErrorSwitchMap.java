/*
 * Builds a static table, indexed by SignErrorType ordinal, that gives the two sign-in errors case
 * numbers 1 and 2 when the class initializes.
 */
package com.rennevex.parrotone.ui.sign.fragments.password;

import com.rennevex.parrotone.ui.sign.fragments.SignErrorType;

// Switch table that maps sign-in errors to case indices.
public final class PasswordLoginErrorSwitchMap {

  /**
   * Any SignErrorType not set below reads 0 here; for example, ACCOUNT_EXIST gives 0 in this
   * table.
   */
  public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError = new int[SignErrorType.values().length];

  static {
    $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError[SignErrorType.NO_USER_ON_FIREBASE.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError[SignErrorType.INVALID_PASSWORD.ordinal()] = 2;
  }
}
