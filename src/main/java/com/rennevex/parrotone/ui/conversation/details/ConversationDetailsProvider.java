/*
 * Supplies ConversationViewModel objects, not a details-specific type, through one shared factory;
 * each get call builds a new dependency-free ViewModel.
 */
package com.rennevex.parrotone.ui.conversation.details;

import dagger.internal.Factory;

public final class ConversationDetailsProvider implements Factory<ConversationViewModel> {
    private static final ConversationDetailsProvider INSTANCE = new ConversationDetailsProvider();

    public static ConversationDetailsProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public ConversationViewModel get() {
        return new ConversationViewModel();
    }
}
