/*
 * Writes the given factory into CompanyDescriptionFragment's viewModelFactory field, which must
 * therefore stay accessible from this package.
 */
package com.rennevex.parrotone.completeprivateprofile;

import androidx.lifecycle.ViewModelProvider;

public final class CompanyDescriptionViewModelFactoryBinder {
  public static void setViewModelFactory(CompanyDescriptionFragment arg0, ViewModelProvider.Factory arg1) {
    arg0.viewModelFactory = arg1;
  }
}
