/*
 * Dagger Android member injector for SignActivity, created through its nested Builder.
 */
package com.rennevex.parrotone.ui.sign;

public interface SignActivitySubcomponent extends dagger.android.AndroidInjector<SignActivity> {

    interface Builder extends dagger.android.AndroidInjector.Factory<SignActivity> {
    }

}
