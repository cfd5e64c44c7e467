/*
 * Three pin states, each with a fixed int code equal to its ordinal: DEFAULT is 0, SELECTED is 1,
 * ERROR is 2.
 */
package com.rennevex.parrotone.ui.sign.fragments.pin;

public enum PinState {
  DEFAULT(0),
  SELECTED(1),
  ERROR(2);

  private final int value;

  PinState(int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }
}
