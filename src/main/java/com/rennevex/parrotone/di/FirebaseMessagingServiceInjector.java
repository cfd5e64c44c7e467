/*
 * Its nested Builder is an AndroidInjector.Factory that yields this injector for a
 * FirebaseMessagingService, and only inherited methods are declared.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.fcm.FirebaseMessagingService;

import dagger.android.AndroidInjector;

/**
 * Injects members into the {@link FirebaseMessagingService}.
 */
public interface FirebaseMessagingServiceInjector extends AndroidInjector<FirebaseMessagingService> {

    interface Builder extends AndroidInjector.Factory<FirebaseMessagingService> {
    }
}
