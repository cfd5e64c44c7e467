/*
 * Static setters that place a SessionStore and a ViewModelProvider.Factory directly into
 * MessagesFragment's fields; neither checks for null, and each must run before the fragment reads
 * the field.
 */
package com.rennevex.parrotone.ui.messages;

import androidx.lifecycle.ViewModelProvider;

import com.rennevex.parrotone.managers.thread.SessionStore;

public final class MessagesFragmentInjector {

    public static void injectThreadManager(MessagesFragment instance, SessionStore threadManager) {
        instance.threadManager = threadManager;
    }

    public static void injectViewModelFactory(MessagesFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
