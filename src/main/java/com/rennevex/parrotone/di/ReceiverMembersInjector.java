/*
 * Its nested Builder is an AndroidInjector.Factory that produces this injector for a given
 * ReceiverTarget, and only inherited methods are declared.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.receivers.ReceiverTarget;

import dagger.android.AndroidInjector;

/**
 * Injects members into {@link ReceiverTarget}s.
 */
public interface ReceiverMembersInjector extends AndroidInjector<ReceiverTarget> {

    interface Builder extends AndroidInjector.Factory<ReceiverTarget> {
    }
}
