/*
 * Its nested Builder is an AndroidInjector.Factory that produces this injector for a
 * MessagingBroadcastReceiver, and only inherited methods are declared.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.fcm.MessagingBroadcastReceiver;

import dagger.android.AndroidInjector;

/**
 * Injects members into the {@link MessagingBroadcastReceiver}.
 */
public interface MessagingBroadcastReceiverInjector extends AndroidInjector<MessagingBroadcastReceiver> {

    interface Builder extends AndroidInjector.Factory<MessagingBroadcastReceiver> {
    }
}
