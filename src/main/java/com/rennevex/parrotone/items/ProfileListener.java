package com.rennevex.parrotone.items;

/**
 * Callback receiving a CountryDialCodeItem as the profile result.
 */
public interface ProfileListener {
    void onProfileResult(CountryDialCodeItem profile);
}
