/*
 * Dagger-Android injector for MailVerificationActivity, whose nested Builder serves as its
 * AndroidInjector factory.
 */
package com.rennevex.parrotone.ui.sign.verification;

import dagger.android.AndroidInjector;

public interface MailVerificationSubcomponent extends AndroidInjector<MailVerificationActivity> {
    interface Builder extends AndroidInjector.Factory<MailVerificationActivity> {
    }
}
