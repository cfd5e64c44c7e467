package com.rennevex.parrotone.ui.sign.verification;

import h.a.b;

/**
 * Injector for MailVerificationActivity, bound to the generic b contract for that one type.
 */
public interface MailVerificationSubcomponent extends b<MailVerificationActivity> {
    /**
     * Builder that yields this subcomponent for a MailVerificationActivity.
     */
    interface Builder extends b.b_2<MailVerificationActivity> {
    }
}
