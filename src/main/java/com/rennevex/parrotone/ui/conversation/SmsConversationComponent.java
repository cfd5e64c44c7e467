/*
 * Declares the Dagger subcomponent that injects an SmsConversationActivity, together with the
 * factory type that creates it.
 */
package com.rennevex.parrotone.ui.conversation;

import dagger.android.AndroidInjector;

public interface SmsConversationComponent extends AndroidInjector<SmsConversationActivity> {
    
    interface SmsConversationComponentBuilder extends AndroidInjector.Factory<SmsConversationActivity> {

    }
}
