/*
 * Declares the Dagger AndroidInjector for EditPhotosActivity and a nested factory interface that
 * creates it.
 */
package com.rennevex.parrotone.ui.profile.photos;

/**
 * Injector for {@link EditPhotosActivity}.
 */
public interface EditPhotosComponent extends dagger.android.AndroidInjector<EditPhotosActivity> {
  interface EditPhotosSubcomponent extends dagger.android.AndroidInjector.Factory<EditPhotosActivity> {}
}
