/*
 * Its nested Builder is an AndroidInjector.Factory that produces this injector for an SmsReceiver
 * instance.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.receivers.SmsReceiver;

import dagger.android.AndroidInjector;

/**
 * Injects members into the {@link SmsReceiver}.
 */
public interface SmsReceiverInjector extends AndroidInjector<SmsReceiver> {

    interface Builder extends AndroidInjector.Factory<SmsReceiver> {
    }
}
