package com.rennevex.parrotone.ui.settings.credibility.phone;

/**
 * Injector contract for ConnectPhoneActivity, created through its Builder.
 */
public interface ConnectPhoneActivitySubcomponent extends h.a.b<ConnectPhoneActivity> {

    interface Builder extends h.a.b.b_2<ConnectPhoneActivity> {

    }
}
