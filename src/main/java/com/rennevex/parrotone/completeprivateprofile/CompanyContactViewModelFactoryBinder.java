/*
 * Writes the given factory into CompanyContactFragment's viewModelFactory field, which must
 * therefore stay accessible from this package.
 */
package com.rennevex.parrotone.completeprivateprofile;

import androidx.lifecycle.ViewModelProvider;

public final class CompanyContactViewModelFactoryBinder {
  public static void setViewModelFactory(CompanyContactFragment arg0, ViewModelProvider.Factory arg1) {
    arg0.viewModelFactory = arg1;
  }
}
