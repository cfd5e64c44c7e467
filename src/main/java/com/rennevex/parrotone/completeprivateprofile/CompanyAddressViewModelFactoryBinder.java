/*
 * Writes the given factory into CompanyAddressFragment's viewModelFactory field, which must
 * therefore stay accessible from this package.
 */
package com.rennevex.parrotone.completeprivateprofile;

import androidx.lifecycle.ViewModelProvider;

public final class CompanyAddressViewModelFactoryBinder {
  public static void setViewModelFactory(CompanyAddressFragment arg0, ViewModelProvider.Factory arg1) {
    arg0.viewModelFactory = arg1;
  }
}
