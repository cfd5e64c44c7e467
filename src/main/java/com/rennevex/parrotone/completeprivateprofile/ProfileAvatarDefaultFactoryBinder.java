/*
 * Despite the method name, stores the factory in ProfileAvatarFragment's viewModelFactory field,
 * which must stay accessible here.
 */
package com.rennevex.parrotone.completeprivateprofile;

import androidx.lifecycle.ViewModelProvider;

public final class ProfileAvatarDefaultFactoryBinder {
  public static void setDefaultFactory(ProfileAvatarFragment arg0, ViewModelProvider.Factory arg1) {
    arg0.viewModelFactory = arg1;
  }
}
