/*
 * Builds a static table, indexed by RegisterState ordinal, that gives three registration states
 * the case numbers 1 to 3 when the class initializes.
 */
package com.rennevex.parrotone.ui.sign.mail.signin;

import com.rennevex.parrotone.models.RegisterState;

// Switch table that maps registration states to case indices.
public final class SignInRegisterStateSwitchMap {

  /**
   * RegisterState constants not set below keep the default 0.
   */
  public static final int[] $SwitchMap$com$rennevex$parrotone$models$RegisterState = new int[RegisterState.values().length];

  static {
    // FIREBASE_REGISTERED gets 1 here but 3 in PhoneSignUpSwitchMaps, so a case number means
    // different states in the two tables.
    $SwitchMap$com$rennevex$parrotone$models$RegisterState[RegisterState.FIREBASE_REGISTERED.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$models$RegisterState[RegisterState.BACKEND_REGISTERED.ordinal()] = 2;
    $SwitchMap$com$rennevex$parrotone$models$RegisterState[RegisterState.FULL_REGISTERED.ordinal()] = 3;
  }
}
