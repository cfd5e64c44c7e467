/*
 * Maps ViewSize ordinals to case numbers NORMAL 1 and SMALL 2. Because each index comes from
 * ordinal(), the case numbers stay the same even if the constants are reordered.
 */
package com.rennevex.parrotone.views;

// Ordinal lookup table for switches over ViewSize.
public final class ViewSizeSwitchMap {
  public static final int[] $SwitchMap$com$rennevex$parrotone$views$d = new int[ViewSize.values().length];

  static {
    $SwitchMap$com$rennevex$parrotone$views$d[ViewSize.NORMAL.ordinal()] = 1;
    $SwitchMap$com$rennevex$parrotone$views$d[ViewSize.SMALL.ordinal()] = 2;
  }
}
