/*
 * Sets the viewModelFactory field of the phonenumber package's PhoneNumberFragment to the given
 * ViewModelProvider.Factory, with no check or return value; a null factory is stored as it is.
 */
package com.rennevex.parrotone.ui.sign.fragments.phonenumber;

import androidx.lifecycle.ViewModelProvider;
import com.rennevex.parrotone.ui.sign.phonenumber.PhoneNumberFragment;

public final class PhoneViewModelFactoryInjector {

  public static void injectViewModelFactory(PhoneNumberFragment injectedFragment, ViewModelProvider.Factory viewModelFactory) {
    injectedFragment.viewModelFactory = viewModelFactory;
  }
}
