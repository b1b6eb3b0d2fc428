/*
 * Supplier returning the country code of the default locale at call time, which is empty when the
 * locale has no country.
 */
package com.telriren;

import java.util.Locale;

public final class LocaleCountryProvider implements Supplier {

    /**
     * 新建实例
     * @return LocaleCountryProvider instance
     */
    public static LocaleCountryProvider create() {
        return new LocaleCountryProvider();
    }

    @Override
    public final Object get() {
        return Locale.getDefault().getCountry();
    }
}
