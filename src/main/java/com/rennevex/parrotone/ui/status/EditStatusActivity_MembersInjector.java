package com.rennevex.parrotone.ui.status;

import androidx.lifecycle.e0;

public final class EditStatusActivity_MembersInjector {

    /**
     * Writes the field directly, so viewModelFactory must stay non-private.
     */
    public static void injectViewModelFactory(EditStatusActivity instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
