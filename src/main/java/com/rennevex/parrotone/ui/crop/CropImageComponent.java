/*
 * Declares the Dagger subcomponent that injects a CropImageActivity, with its factory type.
 */
package com.rennevex.parrotone.ui.crop;

import dagger.android.AndroidInjector;

public interface CropImageComponent extends AndroidInjector<CropImageActivity> {
    interface CropImageComponentBuilder extends AndroidInjector.Factory<CropImageActivity> {
    }
}
