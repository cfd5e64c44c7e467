package com.rennevex.parrotone.ui.sign;

import androidx.lifecycle.e0;

public final class SignActivityInjector {

    public static void injectViewModelFactory(SignActivity instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
