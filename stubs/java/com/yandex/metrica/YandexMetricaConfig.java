/*
 * Stand-in for the AppMetrica SDK's activation settings (see YandexMetrica).
 */
package com.yandex.metrica;

/**
 * Keeps only the API key and a location-tracking flag, which is true unless withLocationTracking
 * sets it.
 */
public class YandexMetricaConfig {

    final String apiKey;
    final boolean locationTracking;

    private YandexMetricaConfig(String apiKey, boolean locationTracking) {
        this.apiKey = apiKey;
        this.locationTracking = locationTracking;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static class Builder {
        private final String apiKey;
        private boolean locationTracking = true;

        Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withLocationTracking(boolean enabled) {
            locationTracking = enabled;
            return this;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(apiKey, locationTracking);
        }
    }
}
