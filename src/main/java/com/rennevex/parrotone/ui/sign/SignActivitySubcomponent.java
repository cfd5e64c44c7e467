package com.rennevex.parrotone.ui.sign;

/**
 * Injector contract for SignActivity.
 */
public interface SignActivitySubcomponent extends h.a.b<SignActivity> {

    interface Builder extends h.a.b.b_2<SignActivity> {
    }

}
