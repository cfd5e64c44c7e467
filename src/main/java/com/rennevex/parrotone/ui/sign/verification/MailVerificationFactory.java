/*
 * Dagger factory exposed as one shared instance whose get builds a MailVerificationViewModel,
 * which needs no injected dependencies.
 */
package com.rennevex.parrotone.ui.sign.verification;

import dagger.internal.Factory;

/**
 * Stateless factory for MailVerificationViewModel, shared as one instance.
 */
public final class MailVerificationFactory implements Factory<MailVerificationViewModel> {

    private static final MailVerificationFactory INSTANCE = new MailVerificationFactory();

    public static MailVerificationFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public MailVerificationViewModel get() {
        // Every call returns a new object rather than a cached one.
        return new MailVerificationViewModel();
    }
}
