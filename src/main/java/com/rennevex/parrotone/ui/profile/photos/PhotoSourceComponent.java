/*
 * Declares the Dagger AndroidInjector for EditAvatarFragment from the source package, with a
 * nested factory interface that produces it.
 */
package com.rennevex.parrotone.ui.profile.photos;

import com.rennevex.parrotone.ui.profile.photos.source.EditAvatarFragment;

/**
 * Injector for {@link EditAvatarFragment}.
 */
public interface PhotoSourceComponent extends dagger.android.AndroidInjector<EditAvatarFragment> {
  interface PhotoSourceSubcomponent extends dagger.android.AndroidInjector.Factory<EditAvatarFragment> { }
}
