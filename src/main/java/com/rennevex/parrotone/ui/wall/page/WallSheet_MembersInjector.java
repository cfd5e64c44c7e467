/*
 * Two static setters that write a ConnectivityManager and a ViewModelProvider.Factory straight
 * into a WallPageFragment's fields. Each one sets only its own field, so a caller that needs both
 * values set must invoke both methods.
 */
package com.rennevex.parrotone.ui.wall.page;

import android.net.ConnectivityManager;

import androidx.lifecycle.ViewModelProvider;

public final class WallSheet_MembersInjector {

    public static void injectConnectivityManager(
            WallPageFragment instance, ConnectivityManager connectivityManager) {
        instance.connectivityManager = connectivityManager;
    }

    public static void injectViewModelFactory(
            WallPageFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
