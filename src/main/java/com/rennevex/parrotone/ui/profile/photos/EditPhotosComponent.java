package com.rennevex.parrotone.ui.profile.photos;

/**
 * Injector for {@link EditPhotosActivity}.
 */
public interface EditPhotosComponent extends h.a.b<EditPhotosActivity> {
  /**
   * Subcomponent type for EditPhotosActivity; declares no extra members.
   */
  interface EditPhotosSubcomponent extends h.a.b.b_2<EditPhotosActivity> {}
}
