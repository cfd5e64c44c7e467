package com.rennevex.parrotone.ui.sign.gender;

// Ordinal lookup tables for switches over Gender2.
public final class GenderSwitchMapAlt {
    /**
     * Same layout as GenderSwitchMap: ordinals of Gender2 to case numbers 1 to 4, 0 for unlisted
     * constants.
     */
    public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2 = new int[Gender2.values().length];
    /**
     * Twin table with identical values; keep both in step when Gender2 changes.
     */
    public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$;

    static {
        Gender2 male = Gender2.MALE;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2[male.ordinal()] = 1;
        Gender2 female = Gender2.FEMALE;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2[female.ordinal()] = 2;
        Gender2 company = Gender2.COMPANY;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2[company.ordinal()] = 3;
        Gender2 none = Gender2.NONE;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2[none.ordinal()] = 4;
        // Assigned here because the final field has no initializer.
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$ = new int[Gender2.values().length];
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[male.ordinal()] = 1;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[female.ordinal()] = 2;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[company.ordinal()] = 3;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[none.ordinal()] = 4;
    }
}
