/*
 * Declares an AndroidInjector for NewMessageActivity and a nested factory that creates one.
 */
package com.rennevex.parrotone.ui.messages.newMessage;

import dagger.android.AndroidInjector;

public interface NewMessageSubcomponent extends AndroidInjector<NewMessageActivity> {

  interface Builder extends AndroidInjector.Factory<NewMessageActivity> {}
}
