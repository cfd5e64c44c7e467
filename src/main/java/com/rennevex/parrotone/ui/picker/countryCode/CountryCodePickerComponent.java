/*
 * Declares the Dagger injector for CountryCodePickerActivity and a nested factory type that builds
 * such injectors.
 */
package com.rennevex.parrotone.ui.picker.countryCode;

public interface CountryCodePickerComponent extends dagger.android.AndroidInjector<CountryCodePickerActivity> {

    public interface CountryCodePickerSubcomponent extends dagger.android.AndroidInjector.Factory<CountryCodePickerActivity> {
    }
}
