package lime.taxi.key.lib.ngui.utils.debounce

import android.os.SystemClock
import android.view.View

/** Clicks that come sooner than this after the last one that was let through are dropped. */
const val DEBOUNCE_INTERVAL_MS = 500L

/**
 * Click listener that lets one click through per DEBOUNCE_INTERVAL_MS, so a double tap opens a
 * screen or sends a request once. Java: OnClickListenerDebounceKt.setDebouncedClickListener(view, () -> ...).
 */
fun View.setDebouncedClickListener(action: () -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= DEBOUNCE_INTERVAL_MS) {
            lastClick = now
            action()
        }
    }
}
