package com.rennevex.parrotone.items;

/**
 * Callback receiving a CountryDialCodeListItem as the profile result.
 */
public interface ProfileListener {
    void onProfileResult(CountryDialCodeListItem profile);
}
