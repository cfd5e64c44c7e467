/*
 * Holds two ordinal-to-case tables. In the SortType table, Alphabetically reads 1 and Location
 * reads 2. In the LocationSortType table, Gps reads 1 and CustomPosition reads 2. These numbers
 * belong to this class alone and differ from LocationSortTypeSwitchMap, where CustomPosition is 1.
 */
package com.rennevex.parrotone.ui.search.settings.location;

import com.rennevex.parrotone.models.SearchSettings;

// Ordinal lookup tables for switches over SearchSettings.SortType and SearchSettings.LocationSortType.
public final class SortTypeSwitchMap {
    public static final int[] $SwitchMap$com$rennevex$parrotone$models$SearchSettings$SortType = new int[SearchSettings.SortType.values().length];
    public static final int[] $SwitchMap$com$rennevex$parrotone$models$SearchSettings$LocationSortType;

    static {
        $SwitchMap$com$rennevex$parrotone$models$SearchSettings$SortType[SearchSettings.SortType.Alphabetically.ordinal()] = 1;
        $SwitchMap$com$rennevex$parrotone$models$SearchSettings$SortType[SearchSettings.SortType.Location.ordinal()] = 2;
        // The blank final array must be allocated here, before the element writes below, because
        // Java rejects any use of it before it is definitely assigned.
        $SwitchMap$com$rennevex$parrotone$models$SearchSettings$LocationSortType = new int[SearchSettings.LocationSortType.values().length];
        $SwitchMap$com$rennevex$parrotone$models$SearchSettings$LocationSortType[SearchSettings.LocationSortType.Gps.ordinal()] = 1;
        $SwitchMap$com$rennevex$parrotone$models$SearchSettings$LocationSortType[SearchSettings.LocationSortType.CustomPosition.ordinal()] = 2;
    }
}
