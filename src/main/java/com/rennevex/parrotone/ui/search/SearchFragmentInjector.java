/*
 * Static setters that write a SyncController and a ViewModelProvider.Factory straight into
 * SearchFragment fields, which must therefore be visible within this package.
 */
package com.rennevex.parrotone.ui.search;

import androidx.lifecycle.ViewModelProvider;

import com.rennevex.parrotone.notifications.SyncController;

/**
 * Sets the injected members of a {@link SearchFragment}.
 */
public final class SearchFragmentInjector {

    /**
     * The SyncController argument is stored in the field named locationManager.
     */
    public static void setLocationManager(SearchFragment instance, SyncController preferences) {
        instance.locationManager = preferences;
    }

    public static void setViewModelFactory(SearchFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;

    }
}
