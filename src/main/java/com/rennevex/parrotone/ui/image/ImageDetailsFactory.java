/*
 * Supplies a new ImageActivityBase on every get() call; one eagerly created, stateless factory
 * instance is shared through getInstance().
 */
package com.rennevex.parrotone.ui.image;

import dagger.internal.Factory;

public final class ImageDetailsFactory implements Factory<ImageActivityBase> {
  private static final ImageDetailsFactory INSTANCE = new ImageDetailsFactory();

  public static ImageDetailsFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public ImageActivityBase get() {
    return new ImageActivityBase();
  }
}
