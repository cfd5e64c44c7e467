/*
 * Supplies a new CountryCodeViewModel on every get call through one shared factory instance that
 * holds no state and needs no dependencies.
 */
package com.rennevex.parrotone.ui.picker.countryCode;

public final class CountryCodePickerFactory implements dagger.internal.Factory<CountryCodeViewModel> {
    private static final CountryCodePickerFactory instance = new CountryCodePickerFactory();

    public static CountryCodePickerFactory getInstance() {
        return instance;
    }

    @Override
    public CountryCodeViewModel get() {
        return new CountryCodeViewModel();
    }
}
