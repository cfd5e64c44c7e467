/*
 * Holds a static table that turns a SignErrorType into a small case number, filled once when the
 * class initializes.
 */
package com.rennevex.parrotone.ui.sign.fragments.password;

import com.rennevex.parrotone.ui.sign.fragments.SignErrorType;

// Switch table that maps sign-up errors to case indices.
public final class PasswordErrorSwitchMap {

  /**
   * The array is sized to the enum's constant count, so every ordinal is a valid index; constants
   * not set below keep 0.
   */
  public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError = new int[SignErrorType.values().length];

  static {
    $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError[SignErrorType.ACCOUNT_EXIST.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError[SignErrorType.WEAK_PASSWORD.ordinal()] = 2;
  }
}
