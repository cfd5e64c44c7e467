package com.rennevex.parrotone.completeprivateprofile;

import androidx.lifecycle.e0;

public final class CompletePrivateProfileViewModelFactoryBinder {
  /**
   * Writes the factory straight into the fragment's field, with no checks.
   */
  public static void setViewModelFactory(CompletePrivateProfileFragment arg0, e0.b arg1) {
    arg0.viewModelFactory = arg1;
  }
}
