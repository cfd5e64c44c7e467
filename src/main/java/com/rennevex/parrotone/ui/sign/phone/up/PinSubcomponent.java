package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.ui.sign.fragments.pin.SmsPinFragment;

/**
 * Injector for SmsPinFragment.
 */
public interface PinSubcomponent extends h.a.b<SmsPinFragment> {

  interface PinSubcomponentBuilder extends h.a.b.b_2<SmsPinFragment> {}
}
