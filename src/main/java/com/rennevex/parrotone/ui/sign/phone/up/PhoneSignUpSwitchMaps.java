/*
 * Builds two lookup tables, indexed by ordinal, when the class initializes: AccountType constants
 * get 1 and 2, and RegisterState constants get 1 to 3.
 */
package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.models.AccountType;
import com.rennevex.parrotone.models.RegisterState;

// Switch tables that map account types and registration states to case indices.
public final class PhoneSignUpSwitchMaps {

  public static final int[] $SwitchMap$com$rennevex$parrotone$models$AccountType = new int[AccountType.values().length];
  /**
   * This field is assigned in the static block instead of inline; as a static final field, it gets
   * exactly one assignment there.
   */
  public static final int[] $SwitchMap$com$rennevex$parrotone$models$RegisterState;

  static {
    $SwitchMap$com$rennevex$parrotone$models$AccountType[AccountType.PERSON.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$models$AccountType[AccountType.COMPANY.ordinal()] = 2;
    // Allocation must come before the writes below, or storing into a null array would throw.
    $SwitchMap$com$rennevex$parrotone$models$RegisterState = new int[RegisterState.values().length];
    // The order here starts with FULL_REGISTERED, the reverse of SignInRegisterStateSwitchMap, so
    // case 1 stands for different states in the two tables.
    $SwitchMap$com$rennevex$parrotone$models$RegisterState[RegisterState.FULL_REGISTERED.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$models$RegisterState[RegisterState.BACKEND_REGISTERED.ordinal()] = 2;
    $SwitchMap$com$rennevex$parrotone$models$RegisterState[RegisterState.FIREBASE_REGISTERED.ordinal()] = 3;
  }
}
