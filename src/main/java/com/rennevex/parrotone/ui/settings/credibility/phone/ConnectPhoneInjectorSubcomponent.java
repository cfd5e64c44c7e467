package com.rennevex.parrotone.ui.settings.credibility.phone;

/**
 * Despite the name, this injects PhoneConnectCompleteFragment, not the activity.
 */
public interface ConnectPhoneInjectorSubcomponent extends h.a.b<PhoneConnectCompleteFragment> {

    interface Builder extends h.a.b.b_2<PhoneConnectCompleteFragment> {

    }

}
