/*
 * Member-injection helpers for IncreaseCredibilityActivity. One assigns the
 * ViewModelProvider.Factory. The other assigns the Refreshable argument, named credibility, to an
 * activity field with a different name. Both values are stored unchecked.
 */
package com.rennevex.parrotone.ui.settings.credibility;

import androidx.lifecycle.ViewModelProvider;

import com.rennevex.parrotone.notifications.Refreshable;

public final class IncreaseCredibilityActivityInjector {

    public static void injectViewModelFactory(IncreaseCredibilityActivity credibilityActivity, ViewModelProvider.Factory viewModelFactory) {
        credibilityActivity.viewModelFactory = viewModelFactory;
    }

    public static void injectCredibility(IncreaseCredibilityActivity credibilityActivity, Refreshable credibility) {
        credibilityActivity.firebaseIdentitiesManager = credibility;
    }
}
