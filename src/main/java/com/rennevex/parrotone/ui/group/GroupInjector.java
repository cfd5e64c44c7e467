/*
 * Writes the ViewModelProvider.Factory straight into the GroupActivity field, so that field cannot
 * be private.
 */
package com.rennevex.parrotone.ui.group;

import androidx.lifecycle.ViewModelProvider;

public final class GroupInjector {
    public static void injectViewModelFactory(GroupActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
