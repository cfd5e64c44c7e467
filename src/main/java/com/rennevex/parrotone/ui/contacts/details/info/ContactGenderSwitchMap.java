package com.rennevex.parrotone.ui.contacts.details.info;

import com.rennevex.parrotone.models.Gender;

// Maps Gender ordinals to the case numbers of a switch over Gender.
public final class ContactGenderSwitchMap {
    /**
     * Sized to the enum's constant count, so a Gender added later still indexes in range; its slot
     * stays 0 and falls to the switch's default branch.
     */
    public static final int[] $SwitchMap$com$rennevex$parrotone$ui$contacts$details$Gender = new int[Gender.values().length];

    static {
        // Case numbers start at 1 because 0 is the array default and must mean no matching case.
        $SwitchMap$com$rennevex$parrotone$ui$contacts$details$Gender[Gender.Male.ordinal()] = 1;
        $SwitchMap$com$rennevex$parrotone$ui$contacts$details$Gender[Gender.Female.ordinal()] = 2;
    }
}
