/*
 * Static setter that stores a ViewModelProvider.Factory into NewMessageActivity's field without a
 * null check; it must run before the activity reads that field.
 */
package com.rennevex.parrotone.ui.messages.newMessage;

import androidx.lifecycle.ViewModelProvider;

public final class NewMessageActivityInjector {

    public static void injectViewModelFactory(NewMessageActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
