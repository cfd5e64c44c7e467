package com.rennevex.parrotone.ui.profile.photos.gallery;

import androidx.lifecycle.ViewModelProvider;

/**
 * Sets the injected view model factory on an {@link EditPhotosFragment}.
 */
public final class PhotoGalleryInjector {

  /**
   * Sets the factory on EditPhotosFragment; it must happen before the fragment requests its view
   * model.
   */
  public static void setViewModelFactory(EditPhotosFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;

  }
}
