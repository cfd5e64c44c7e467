package com.rennevex.parrotone.ui.sign.gender;

// Ordinal lookup tables for switches over SignUpGender.
public final class GenderSwitchMapAlt {
    /**
     * Same layout as GenderSwitchMap: ordinals of SignUpGender to case numbers 1 to 4, 0 for unlisted
     * constants.
     */
    public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2 = new int[SignUpGender.values().length];
    /**
     * Twin table with identical values; keep both in step when SignUpGender changes.
     */
    public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$;

    static {
        SignUpGender male = SignUpGender.MALE;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2[male.ordinal()] = 1;
        SignUpGender female = SignUpGender.FEMALE;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2[female.ordinal()] = 2;
        SignUpGender company = SignUpGender.COMPANY;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2[company.ordinal()] = 3;
        SignUpGender none = SignUpGender.NONE;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2[none.ordinal()] = 4;
        // Assigned here because the final field has no initializer.
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$ = new int[SignUpGender.values().length];
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[male.ordinal()] = 1;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[female.ordinal()] = 2;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[company.ordinal()] = 3;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[none.ordinal()] = 4;
    }
}
