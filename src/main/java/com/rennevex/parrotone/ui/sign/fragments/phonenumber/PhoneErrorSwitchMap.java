package com.rennevex.parrotone.ui.sign.fragments.phonenumber;

import com.rennevex.parrotone.ui.sign.fragments.SignErrorType;

// Switch table that maps phone number errors to case indices.
public final class PhoneErrorSwitchMap {

  /**
   * Only INVALID_PHONE_NUMBER gets a case; all other errors read 0 and reach the default branch.
   */
  public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError = new int[SignErrorType.values().length];

  static {
    $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$SignError[SignErrorType.INVALID_PHONE_NUMBER.ordinal()] = 1;
  }
}
