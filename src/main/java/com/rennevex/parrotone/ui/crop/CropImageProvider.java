/*
 * Supplies CropViewModel objects from one shared factory, and each get call constructs a new
 * ViewModel with no dependencies.
 */
package com.rennevex.parrotone.ui.crop;

import dagger.internal.Factory;

public final class CropImageProvider implements Factory<CropViewModel> {
    private static final CropImageProvider INSTANCE = new CropImageProvider();

    public static CropImageProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public CropViewModel get() {
        return new CropViewModel();
    }
}
