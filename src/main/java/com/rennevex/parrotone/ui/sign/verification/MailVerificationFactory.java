package com.rennevex.parrotone.ui.sign.verification;

import dagger.internal.Factory;

/**
 * Stateless factory for MailVerificationFragment, shared as one instance.
 */
public final class MailVerificationFactory implements Factory<MailVerificationFragment> {

    /**
     * Safe to share because get holds no state.
     */
    private static final MailVerificationFactory INSTANCE = new MailVerificationFactory();

    public static MailVerificationFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public MailVerificationFragment get() {
        return new MailVerificationFragment();
    }
}
