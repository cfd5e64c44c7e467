package com.rennevex.parrotone.completeprivateprofile;

import androidx.lifecycle.e0;

public final class CompanyAddressViewModelFactoryBinder {
  /**
   * Writes the fragment's field directly; nothing here checks either argument for null.
   */
  public static void setViewModelFactory(CompanyAddressFragment arg0, e0.b arg1) {
    arg0.viewModelFactory = arg1;
  }
}
