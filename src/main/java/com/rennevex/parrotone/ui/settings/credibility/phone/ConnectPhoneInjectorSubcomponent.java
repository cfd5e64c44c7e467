/*
 * Dagger Android member injector for PhoneConnectCompleteFragment, whose nested Builder is the
 * factory that creates one per fragment instance.
 */
package com.rennevex.parrotone.ui.settings.credibility.phone;

public interface ConnectPhoneInjectorSubcomponent extends dagger.android.AndroidInjector<PhoneConnectCompleteFragment> {

    interface Builder extends dagger.android.AndroidInjector.Factory<PhoneConnectCompleteFragment> {

    }

}
