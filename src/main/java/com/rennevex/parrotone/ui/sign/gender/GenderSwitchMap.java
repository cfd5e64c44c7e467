/*
 * Two parallel tables indexed by SignUpGender ordinal map MALE, FEMALE, COMPANY and NONE to 1, 2,
 * 3 and 4. Both are filled by the static block when the class is first used.
 */
package com.rennevex.parrotone.ui.sign.gender;

// Ordinal lookup tables for switches over SignUpGender.
public final class GenderSwitchMap {
    /**
     * Maps each SignUpGender ordinal to case number 1 to 4; an unlisted constant would read 0 and fall
     * to the default case.
     */
    public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2 = new int[SignUpGender.values().length];
    /**
     * Final with no initializer, so the static block must assign it exactly once before filling
     * it.
     */
    public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$;

    static {
        // Each constant is kept in a local so the same value indexes both tables. A new case needs
        // a line in both halves of this block.
        SignUpGender male = SignUpGender.MALE;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2[male.ordinal()] = 1;
        SignUpGender female = SignUpGender.FEMALE;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2[female.ordinal()] = 2;
        SignUpGender company = SignUpGender.COMPANY;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2[company.ordinal()] = 3;
        SignUpGender none = SignUpGender.NONE;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2[none.ordinal()] = 4;
        // Allocated after the first table is full, with the same length.
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$ = new int[SignUpGender.values().length];
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[male.ordinal()] = 1;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[female.ordinal()] = 2;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[company.ordinal()] = 3;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[none.ordinal()] = 4;
    }
}
