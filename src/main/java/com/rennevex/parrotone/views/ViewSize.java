/*
 * Two size constants: NORMAL has ordinal 0 and SMALL has ordinal 1, as ViewSizeSwitchMap indexes
 * them.
 */
package com.rennevex.parrotone.views;

public enum ViewSize {
  NORMAL(0),
  SMALL(1);

  ViewSize(int value) {
  }
}
