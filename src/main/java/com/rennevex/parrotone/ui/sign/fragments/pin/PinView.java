/*
 * Callbacks a pin screen receives to change its loading state and to learn that the pin was
 * accepted.
 */
package com.rennevex.parrotone.ui.sign.fragments.pin;

public interface PinView {

  void setLoading(boolean isLoading);

  void onPinAccepted();
}
