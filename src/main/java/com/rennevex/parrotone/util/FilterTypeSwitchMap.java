/*
 * Holds a table indexed by FilterType ordinal, filled once in the static initializer when the
 * class first loads.
 */
package com.rennevex.parrotone.util;

import com.rennevex.parrotone.models.SearchSettings;

/**
 * Maps each {@link SearchSettings.FilterType} to its case index in a switch.
 */
public final class FilterTypeSwitchMap {

    /**
     * Sized to the enum's constant count. None, Company and Person get 1, 2 and 3, and any
     * constant not set below keeps the default 0.
     */
    public static final int[] $SwitchMap$com$rennevex$parrotone$models$SearchSettings$FilterType = new int[SearchSettings.FilterType.values().length];

    static {
        $SwitchMap$com$rennevex$parrotone$models$SearchSettings$FilterType[SearchSettings.FilterType.None.ordinal()] = 1;
        $SwitchMap$com$rennevex$parrotone$models$SearchSettings$FilterType[SearchSettings.FilterType.Company.ordinal()] = 2;
        $SwitchMap$com$rennevex$parrotone$models$SearchSettings$FilterType[SearchSettings.FilterType.Person.ordinal()] = 3;
    }
}
