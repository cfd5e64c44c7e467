/*
 * Builds two separate lookup tables in one static block, one for SignUpGender and one for
 * AccountType, each indexed by the constant's ordinal. The four genders get 1 to 4, and PERSON and
 * COMPANY get 1 and 2.
 */
package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.models.AccountType;
import com.rennevex.parrotone.ui.sign.gender.SignUpGender;

// Switch tables that map genders and account types to case indices.
public final class GenderAccountTypeSwitchMaps {

  public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender = new int[SignUpGender.values().length];
  /**
   * This field has no initializer, so the static block assigns it; as a static final field, it
   * must be assigned exactly once there.
   */
  public static final int[] $SwitchMap$com$rennevex$parrotone$models$AccountType;

  static {
    $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender[SignUpGender.MALE.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender[SignUpGender.FEMALE.ordinal()] = 2;
    $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender[SignUpGender.COMPANY.ordinal()] = 3;
    $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender[SignUpGender.NONE.ordinal()] = 4;
    // The table must be allocated before the writes below, because storing into a still-null array
    // would throw NullPointerException.
    $SwitchMap$com$rennevex$parrotone$models$AccountType = new int[AccountType.values().length];
    $SwitchMap$com$rennevex$parrotone$models$AccountType[AccountType.PERSON.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$models$AccountType[AccountType.COMPANY.ordinal()] = 2;
  }
}
