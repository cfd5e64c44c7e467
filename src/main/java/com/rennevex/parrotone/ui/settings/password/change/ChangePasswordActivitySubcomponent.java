/*
 * Dagger Android member injector for ChangePasswordActivity, whose nested Builder is the factory
 * that creates one per activity instance.
 */
package com.rennevex.parrotone.ui.settings.password.change;

public interface ChangePasswordActivitySubcomponent extends dagger.android.AndroidInjector<ChangePasswordActivity> {

    interface Builder extends dagger.android.AndroidInjector.Factory<ChangePasswordActivity> {
    }

}
