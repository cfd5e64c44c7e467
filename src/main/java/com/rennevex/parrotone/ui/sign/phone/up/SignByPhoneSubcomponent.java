package com.rennevex.parrotone.ui.sign.phone.up;

/**
 * Injector for the phone sign-up activity.
 */
public interface SignByPhoneSubcomponent extends h.a.b<SignByPhoneActivity> {
  interface SignByPhoneSubcomponentBuilder extends h.a.b.b_2<SignByPhoneActivity> {}
}
