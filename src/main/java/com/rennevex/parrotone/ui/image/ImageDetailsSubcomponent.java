/*
 * Declares an AndroidInjector for ImageDetailsActivity and a factory that creates one.
 */
package com.rennevex.parrotone.ui.image;

import dagger.android.AndroidInjector;

public interface ImageDetailsSubcomponent extends AndroidInjector<ImageDetailsActivity> {

    interface Builder extends AndroidInjector.Factory<ImageDetailsActivity> {}
}
