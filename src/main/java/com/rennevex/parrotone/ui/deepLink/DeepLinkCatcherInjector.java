/*
 * Writes a ViewModelProvider.Factory straight into the DeepLinkCatcherActivity field, so that
 * field cannot be private.
 */
package com.rennevex.parrotone.ui.deepLink;

import androidx.lifecycle.ViewModelProvider;

public final class DeepLinkCatcherInjector {
    public static void injectViewModelFactory(DeepLinkCatcherActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
