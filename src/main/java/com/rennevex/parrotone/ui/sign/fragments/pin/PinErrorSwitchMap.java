package com.rennevex.parrotone.ui.sign.fragments.pin;

import com.rennevex.parrotone.ui.sign.fragments.SignErrorType;

// Switch table that maps pin errors to case indices.
public final class PinErrorSwitchMap {

  /**
   * Only INVALID_PIN maps to case 1; every other error reads 0.
   */
  public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError = new int[SignErrorType.values().length];

  static {
    $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError[SignErrorType.INVALID_PIN.ordinal()] = 1;
  }
}
