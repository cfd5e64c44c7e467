/*
 * Marks the OVAL crop shape with case number 1 in an array indexed by ordinal; every other shape
 * keeps the default 0.
 */
package com.rennevex.parrotone.base;

import com.canhub.cropper.CropImageView;

// Ordinal lookup table for switches over CropImageView.CropShape.
public final class CropShapeSwitchMap {
  public static final int[] $SwitchMap$com$theartofdev$edmodo$cropper$CropImageView$CropShape = new int[CropImageView.CropShape.values().length];

  static {
    $SwitchMap$com$theartofdev$edmodo$cropper$CropImageView$CropShape[CropImageView.CropShape.OVAL.ordinal()] = 1;
  }
}
