package lime.taxi.key.lib.ngui

import lime.taxi.key.lib.utils.AppLogger

/** Trace of the screens' steps, written to the app's log. log() notes the method that calls it. */
object ErrorLogger {
    @JvmStatic
    fun log() = log(Throwable().stackTrace.getOrNull(1)?.let { "${it.className}.${it.methodName}" } ?: "")

    @JvmStatic
    fun log(message: String) = AppLogger.getInstance().info(message)

    @JvmStatic
    fun logException(message: String, error: Throwable) = AppLogger.getInstance().warnException(message, error)

    @JvmStatic
    fun reset() = AppLogger.getInstance().reset()
}
