package com.rennevex.parrotone.completeprivateprofile;

import androidx.lifecycle.e0;

public final class ProfileAvatarDefaultFactoryBinder {
  /**
   * The method says default factory, yet it sets the same viewModelFactory field as the other
   * binders.
   */
  public static void setDefaultFactory(ProfileAvatarFragment arg0, e0.b arg1) {
    arg0.viewModelFactory = arg1;
  }
}
