/*
 * Two static setters that write a ConnectivityManager and a ViewModelProvider.Factory straight
 * into a WallRecentFragment's fields. Each one sets only its own field, so a caller that needs
 * both values set must call both methods.
 */
package com.rennevex.parrotone.ui.wall.recent;

import android.net.ConnectivityManager;

import androidx.lifecycle.ViewModelProvider;

public final class WallDialog_MembersInjector {

    public static void injectConnectivityManager(
            WallRecentFragment instance, ConnectivityManager connectivityManager) {
        instance.connectivityManager = connectivityManager;
    }

    public static void injectViewModelFactory(
            WallRecentFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
