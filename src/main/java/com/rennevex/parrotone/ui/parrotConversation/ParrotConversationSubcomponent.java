/*
 * Declares an AndroidInjector for ParrotConversationActivity and a nested factory type that
 * creates one.
 */
package com.rennevex.parrotone.ui.parrotConversation;

import dagger.android.AndroidInjector;

public interface ParrotConversationSubcomponent extends AndroidInjector<ParrotConversationActivity> {

  interface Builder extends AndroidInjector.Factory<ParrotConversationActivity> {}
}
