/*
 * Static setters that each write one dependency into a ConnectPhoneActivity field, a Refreshable
 * into firebaseIdentitiesManager and a ViewModelProvider.Factory into viewModelFactory, replacing
 * any earlier value.
 */
package com.rennevex.parrotone.ui.settings.credibility.phone;

import androidx.lifecycle.ViewModelProvider;

import com.rennevex.parrotone.notifications.Refreshable;

public final class ConnectPhoneActivityInjector  {

    public static void injectUser(ConnectPhoneActivity instance, Refreshable user) {
        instance.firebaseIdentitiesManager = user;
    }

    public static void injectViewModelFactory(ConnectPhoneActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
