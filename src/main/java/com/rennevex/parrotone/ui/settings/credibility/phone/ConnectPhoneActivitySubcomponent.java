/*
 * Dagger Android member injector for ConnectPhoneActivity, whose nested Builder is the factory
 * that creates one per activity instance.
 */
package com.rennevex.parrotone.ui.settings.credibility.phone;

public interface ConnectPhoneActivitySubcomponent extends dagger.android.AndroidInjector<ConnectPhoneActivity> {

    interface Builder extends dagger.android.AndroidInjector.Factory<ConnectPhoneActivity> {

    }
}
