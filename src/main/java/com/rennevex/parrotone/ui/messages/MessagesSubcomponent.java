/*
 * Declares an AndroidInjector for MessagesFragment and a factory that creates one.
 */
package com.rennevex.parrotone.ui.messages;

import dagger.android.AndroidInjector;

public interface MessagesSubcomponent extends AndroidInjector<MessagesFragment> {

  interface Builder extends AndroidInjector.Factory<MessagesFragment> {}
}
