/*
 * Static setters that each write one dependency into a ConnectEmailActivity field, a Refreshable
 * into firebaseIdentitiesManager and a ViewModelProvider.Factory into viewModelFactory, replacing
 * any earlier value.
 */
package com.rennevex.parrotone.ui.settings.credibility.email;

import androidx.lifecycle.ViewModelProvider;

import com.rennevex.parrotone.notifications.Refreshable;

public final class ConnectEmailActivityInjector  {

    public static void injectUser(ConnectEmailActivity instance, Refreshable user) {
        instance.firebaseIdentitiesManager = user;
    }

    public static void injectViewModelFactory(ConnectEmailActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
