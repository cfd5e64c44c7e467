/*
 * Declares the Dagger AndroidInjector for EditPhotosFragment from the gallery package, with a
 * nested factory interface that produces it.
 */
package com.rennevex.parrotone.ui.profile.photos;

import com.rennevex.parrotone.ui.profile.photos.gallery.EditPhotosFragment;

/**
 * Injector for {@link EditPhotosFragment}.
 */
public interface PhotoGalleryComponent extends dagger.android.AndroidInjector<EditPhotosFragment> {
  interface PhotoGallerySubcomponent extends dagger.android.AndroidInjector.Factory<EditPhotosFragment> {}
}
