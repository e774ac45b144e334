/*
 * Dagger factory that builds a new MenuItem2 from AppDateFormatters on each get.
 */
package app.factories2;

import settings.AppDateFormatters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SourceFactory implements Factory<MenuItem2> {
    private final Provider sourceProvider;

    public SourceFactory(Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static SourceFactory create(Provider sourceProvider) {
        return new SourceFactory(sourceProvider);
    }

    public static MenuItem2 newInstance(AppDateFormatters dateTimeUtil) {
        return new MenuItem2(dateTimeUtil);
    }

    @Override
    public MenuItem2 get() {
        // The provider is unchecked, so a value that is not AppDateFormatters throws
        // ClassCastException here.
        return newInstance((AppDateFormatters) this.sourceProvider.get());
    }
}
