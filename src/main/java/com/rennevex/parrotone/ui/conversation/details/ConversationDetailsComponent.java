/*
 * Declares the Dagger subcomponent that injects a ConversationDetailsActivity, plus the factory
 * type used to build it.
 */
package com.rennevex.parrotone.ui.conversation.details;

import dagger.android.AndroidInjector;

public interface ConversationDetailsComponent extends AndroidInjector<ConversationDetailsActivity> {
    interface ConversationDetailsComponentBuilder extends AndroidInjector.Factory<ConversationDetailsActivity> {
    }
}
