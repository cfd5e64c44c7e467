/*
 * Writes the given factory into ProfilePictureFragment's viewModelFactory field, which must
 * therefore stay accessible from this package.
 */
package com.rennevex.parrotone.completeprivateprofile;

import androidx.lifecycle.ViewModelProvider;

public final class ProfilePictureViewModelFactoryBinder {
  public static void setViewModelFactory(ProfilePictureFragment arg0, ViewModelProvider.Factory arg1) {
    arg0.viewModelFactory = arg1;
  }
}
