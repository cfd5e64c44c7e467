package com.rennevex.parrotone.ui.profile.photos;

import androidx.lifecycle.ViewModelProvider;

/**
 * Sets the injected view model factory on an {@link EditPhotosActivity}.
 */
public final class EditPhotosActivityInjector {

  /**
   * Replaces the activity's current factory; call it before the activity creates its view model.
   */
  public static void setViewModelFactory(EditPhotosActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;

  }
}
