/*
 * Dagger Android member injector for ResetPasswordActivity, whose nested Builder is the factory
 * that creates one per activity instance.
 */
package com.rennevex.parrotone.ui.settings.password.reset;

public interface ResetPasswordActivitySubcomponent extends dagger.android.AndroidInjector<ResetPasswordActivity> {

    interface Builder extends dagger.android.AndroidInjector.Factory<ResetPasswordActivity> {
    }

}
