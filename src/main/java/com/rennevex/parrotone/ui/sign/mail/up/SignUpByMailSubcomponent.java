package com.rennevex.parrotone.ui.sign.mail.up;

/**
 * Injector for the mail sign-up activity.
 */
public interface SignUpByMailSubcomponent extends h.a.b<SignUpByMailActivity> {

  interface SignUpByMailSubcomponentBuilder extends h.a.b.b_2<SignUpByMailActivity> {}
}
