/*
 * Holds the same numbering as MediaSourceSwitchMap, with CAMERA 1, GALLERY 2 and others 0, but in
 * its own array, so editing one table leaves the other unchanged.
 */
package com.rennevex.parrotone.completeprivateprofile;

import com.rennevex.parrotone.util.PictureOption;

// Ordinal lookup table for switches over MediaSource.
public final class ProfilePictureMediaSourceSwitchMap {
  public static final int[] $SwitchMap$com$rennevex$parrotone$n$w = new int[PictureOption.values().length];

  static {
    $SwitchMap$com$rennevex$parrotone$n$w[PictureOption.CAMERA.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$n$w[PictureOption.GALLERY.ordinal()] = 2;
  }
}
