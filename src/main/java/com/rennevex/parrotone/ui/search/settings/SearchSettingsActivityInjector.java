/*
 * Member-injection helper that writes the supplied ViewModelProvider.Factory into the activity's
 * viewModelFactory field, replacing any earlier value without a null check.
 */
package com.rennevex.parrotone.ui.search.settings;

public final class SearchSettingsActivityInjector {

    public static void injectViewModelFactory(SearchSettingsActivity searchSettingsActivity, androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
        searchSettingsActivity.viewModelFactory = viewModelFactory;
    }

}
