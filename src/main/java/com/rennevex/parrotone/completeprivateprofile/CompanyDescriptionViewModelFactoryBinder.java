package com.rennevex.parrotone.completeprivateprofile;

import androidx.lifecycle.e0;

public final class CompanyDescriptionViewModelFactoryBinder {
  /**
   * Overwrites any factory already set on the fragment, with no checks.
   */
  public static void setViewModelFactory(CompanyDescriptionFragment arg0, e0.b arg1) {
    arg0.viewModelFactory = arg1;
  }
}
