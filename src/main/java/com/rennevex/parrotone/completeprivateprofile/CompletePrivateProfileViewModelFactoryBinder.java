/*
 * Writes the given factory into CompletePrivateProfileFragment's viewModelFactory field, which
 * must therefore stay accessible from this package.
 */
package com.rennevex.parrotone.completeprivateprofile;

import androidx.lifecycle.ViewModelProvider;

public final class CompletePrivateProfileViewModelFactoryBinder {
  public static void setViewModelFactory(CompletePrivateProfileFragment arg0, ViewModelProvider.Factory arg1) {
    arg0.viewModelFactory = arg1;
  }
}
