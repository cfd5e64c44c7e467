/*
 * Maps each SearchSettings.FilterType ordinal to a switch case number: None reads 1, Company reads
 * 2 and Person reads 3. Any constant not listed keeps Java's default 0, so a switch through this
 * table takes its default branch.
 */
package com.rennevex.parrotone.ui.search.settings.filter;

import com.rennevex.parrotone.models.SearchSettings;

// Ordinal lookup table for switches over SearchSettings.FilterType.
public final class FilterTypeSwitchMap {
    public static final int[] $SwitchMap$com$rennevex$parrotone$models$SearchSettings$FilterType = new int[SearchSettings.FilterType.values().length];

    static {
        $SwitchMap$com$rennevex$parrotone$models$SearchSettings$FilterType[SearchSettings.FilterType.None.ordinal()] = 1;
        $SwitchMap$com$rennevex$parrotone$models$SearchSettings$FilterType[SearchSettings.FilterType.Company.ordinal()] = 2;
        $SwitchMap$com$rennevex$parrotone$models$SearchSettings$FilterType[SearchSettings.FilterType.Person.ordinal()] = 3;
    }
}
