/*
 * Declares the Dagger subcomponent that injects a DeepLinkCatcherActivity, plus its factory type.
 */
package com.rennevex.parrotone.ui.deepLink;

import dagger.android.AndroidInjector;

public interface DeepLinkCatcherComponent extends AndroidInjector<DeepLinkCatcherActivity> {

    interface DeepLinkCatcherComponentBuilder extends AndroidInjector.Factory<DeepLinkCatcherActivity> {}
}
