/*
 * Indexes case numbers by PictureOption ordinal: CAMERA gets 1 and GALLERY 2, and any option not
 * listed keeps 0, which sends a switch to its default.
 */
package com.rennevex.parrotone.completeprivateprofile;

import com.rennevex.parrotone.util.PictureOption;

// Ordinal lookup table for switches over MediaSource.
public final class MediaSourceSwitchMap {
  public static final int[] $SwitchMap$com$rennevex$parrotone$n$w = new int[PictureOption.values().length];

  static {
    $SwitchMap$com$rennevex$parrotone$n$w[PictureOption.CAMERA.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$n$w[PictureOption.GALLERY.ordinal()] = 2;
  }
}
