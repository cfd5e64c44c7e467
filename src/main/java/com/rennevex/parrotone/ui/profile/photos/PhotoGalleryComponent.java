package com.rennevex.parrotone.ui.profile.photos;

import com.rennevex.parrotone.ui.profile.photos.gallery.EditPhotosFragment;

/**
 * Injector for {@link EditPhotosFragment}.
 */
public interface PhotoGalleryComponent extends h.a.b<EditPhotosFragment> {
  /**
   * Subcomponent for EditPhotosFragment, despite the gallery name of the enclosing type.
   */
  interface PhotoGallerySubcomponent extends h.a.b.b_2<EditPhotosFragment> {}
}
