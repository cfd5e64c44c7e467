/*
 * Static setter that writes a ViewModelProvider.Factory into SignActivity's viewModelFactory
 * field.
 */
package com.rennevex.parrotone.ui.sign;

import androidx.lifecycle.ViewModelProvider;

public final class SignActivityInjector {

    public static void injectViewModelFactory(SignActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
