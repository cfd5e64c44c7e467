package com.rennevex.parrotone.ui.profile.photos.source;

import androidx.lifecycle.ViewModelProvider;

/**
 * Sets the injected view model factory on an {@link EditAvatarFragment}.
 */
public final class PhotoSourceDialogInjector {

  /**
   * Sets the factory on EditAvatarFragment; it must happen before the fragment requests its view
   * model.
   */
  public static void setViewModelFactory(EditAvatarFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;

  }
}
