package com.rennevex.parrotone.completeprivateprofile;

import com.rennevex.parrotone.media.MediaSource;

// Ordinal lookup table for switches over MediaSource.
public final class MediaSourceSwitchMap {
  /**
   * CAMERA maps to 1 and GALLERY to 2. Any other source reads 0.
   */
  public static final int[] $SwitchMap$com$rennevex$parrotone$n$w = new int[MediaSource.values().length];

  static {
    $SwitchMap$com$rennevex$parrotone$n$w[MediaSource.CAMERA.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$n$w[MediaSource.GALLERY.ordinal()] = 2;
  }
}
