/*
 * Builds the app's EventTracker as a CompositeTracker that wraps one YandexTracker, configured
 * from the two Yandex keys in AnalyticsKeys.
 */
package app.tracking.factory

import android.content.Context
import app.tracking.core.AnalyticsKeys
import app.tracking.core.CompositeTracker
import app.tracking.core.EventTracker
import app.tracking.yandex.YandexTracker

// Создаёт составной трекер из всех используемых провайдеров аналитики.
class TrackerFactory(
    private val context: Context,
    private val keys: AnalyticsKeys,
) {
    /**
     * Each call builds a new YandexTracker, and its constructor activates Yandex Metrica every
     * time.
     */
    fun createTracker(): EventTracker = CompositeTracker(
        listOf(
            YandexTracker(
                context = context,
                yandexDefaultKey = keys.yandexDefaultKey,
                yandexClientKey = keys.yandexClientKey,
            ),
        ),
    )
}
