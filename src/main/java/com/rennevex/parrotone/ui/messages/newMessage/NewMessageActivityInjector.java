package com.rennevex.parrotone.ui.messages.newMessage;

import androidx.lifecycle.e0;

/**
 * Sets the view model factory field on a NewMessageActivity.
 */
public final class NewMessageActivityInjector {

    public static void injectViewModelFactory(NewMessageActivity instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
