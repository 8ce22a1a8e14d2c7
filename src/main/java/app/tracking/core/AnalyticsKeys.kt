/*
 * Groups three analytics key strings; TrackerFactory passes only the two Yandex ones on to
 * YandexTracker.
 */
package app.tracking.core

data class AnalyticsKeys(
    val yandexDefaultKey: String,
    val yandexClientKey: String,
    val appsFlyerKey: String,
)
