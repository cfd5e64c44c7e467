/*
 * Assigns the ViewModelProvider.Factory directly to the ConversationDetailsActivity field, which
 * therefore must be visible within this package.
 */
package com.rennevex.parrotone.ui.conversation.details;

import androidx.lifecycle.ViewModelProvider;

public final class ConversationDetailsInjector {
    public static void injectViewModelFactory(ConversationDetailsActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
