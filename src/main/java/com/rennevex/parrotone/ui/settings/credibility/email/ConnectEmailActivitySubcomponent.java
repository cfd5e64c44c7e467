package com.rennevex.parrotone.ui.settings.credibility.email;

/**
 * Injector contract for ConnectEmailActivity; its Builder is what the parent graph uses to create
 * one per activity instance.
 */
public interface ConnectEmailActivitySubcomponent extends h.a.b<ConnectEmailActivity> {

    interface Builder extends h.a.b.b_2<ConnectEmailActivity> {

    }

}
