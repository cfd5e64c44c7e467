/*
 * Dagger Android member injector for ConnectEmailActivity, whose nested Builder is the factory
 * that creates one per activity instance.
 */
package com.rennevex.parrotone.ui.settings.credibility.email;

public interface ConnectEmailActivitySubcomponent extends dagger.android.AndroidInjector<ConnectEmailActivity> {

    interface Builder extends dagger.android.AndroidInjector.Factory<ConnectEmailActivity> {

    }

}
