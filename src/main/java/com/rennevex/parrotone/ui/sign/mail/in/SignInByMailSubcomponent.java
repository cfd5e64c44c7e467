package com.rennevex.parrotone.ui.sign.mail.in;

/**
 * Injector for the mail sign-in activity, built through its nested builder.
 */
public interface SignInByMailSubcomponent extends h.a.b<SignInByMailActivity> {

  interface SignInByMailSubcomponentBuilder extends h.a.b.b_2<SignInByMailActivity> {}
}
