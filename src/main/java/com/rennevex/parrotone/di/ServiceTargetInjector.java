/*
 * Its nested Builder is an AndroidInjector.Factory that yields this injector for a given
 * ServiceTarget, and only inherited methods are declared.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.receivers.ServiceTarget;

import dagger.android.AndroidInjector;

/**
 * Injects members into {@link ServiceTarget}s.
 */
public interface ServiceTargetInjector extends AndroidInjector<ServiceTarget> {

    interface Builder extends AndroidInjector.Factory<ServiceTarget> {
    }
}
