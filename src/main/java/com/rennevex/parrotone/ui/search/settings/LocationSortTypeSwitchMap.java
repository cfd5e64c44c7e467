/*
 * Maps each SearchSettings.LocationSortType ordinal to a switch case number: CustomPosition reads
 * 1 and Gps reads 2. Any other constant keeps the array's default 0, so a switch through this
 * table takes its default branch.
 */
package com.rennevex.parrotone.ui.search.settings;

import com.rennevex.parrotone.models.SearchSettings;

// Ordinal lookup table for switches over SearchSettings.LocationSortType.
public final class LocationSortTypeSwitchMap {
    public static final int[] $SwitchMap$com$rennevex$parrotone$models$SearchSettings$LocationSortType = new int[SearchSettings.LocationSortType.values().length];

    static {
        $SwitchMap$com$rennevex$parrotone$models$SearchSettings$LocationSortType[SearchSettings.LocationSortType.CustomPosition.ordinal()] = 1;
        $SwitchMap$com$rennevex$parrotone$models$SearchSettings$LocationSortType[SearchSettings.LocationSortType.Gps.ordinal()] = 2;
    }
}
