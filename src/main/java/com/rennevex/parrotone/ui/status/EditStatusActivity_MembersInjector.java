/*
 * Static helper that assigns the activity's viewModelFactory field directly, so that field must be
 * reachable from this package.
 */
package com.rennevex.parrotone.ui.status;

import androidx.lifecycle.ViewModelProvider;

public final class EditStatusActivity_MembersInjector {

    public static void injectViewModelFactory(EditStatusActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
