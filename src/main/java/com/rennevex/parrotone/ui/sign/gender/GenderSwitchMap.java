package com.rennevex.parrotone.ui.sign.gender;

// Ordinal lookup tables for switches over Gender2.
public final class GenderSwitchMap {
    /**
     * Maps each Gender2 ordinal to case number 1 to 4; an unlisted constant would read 0 and fall
     * to the default case.
     */
    public static final int[] $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2 = new int[Gender2.values().length];
    /**
     * A second table with the same mapping, kept for a separate switch; both must be updated
     * together.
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
        // Created inside the static block, after the first table is filled, because the field is
        // final without an initializer.
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$ = new int[Gender2.values().length];
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[male.ordinal()] = 1;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[female.ordinal()] = 2;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[company.ordinal()] = 3;
        $SwitchMap$com$rennevex$parrotone$ui$sign$fragments$gender$Gender2$[none.ordinal()] = 4;
    }
}
