/*
 * A single shared instance, created when the class loads and returned by getInstance, pairs a
 * TaskScheduler built on first access with a Throttler built eagerly.
 */
package com.yandex.metrica.timing

public class UtilityServiceLocator {
    private val serviceLazy: Lazy<TaskScheduler> = lazy { TaskScheduler() }

    private val store = Throttler()

    val service: TaskScheduler
        get() = serviceLazy.value

    fun getStore(): Throttler {
        return store
    }

    fun reset(): Unit {
        store.recordStart();
    }

    fun updateConfiguration(configuration: UtilityServiceConfiguration): Unit {
        // Reading service here creates the scheduler if it does not exist yet.
        service.updateConfig(configuration)
    }

    companion object {
        @Volatile
        private var INSTANCE: UtilityServiceLocator = UtilityServiceLocator()

        @JvmStatic
        fun getInstance(): UtilityServiceLocator {
            return INSTANCE
        }
    }
}
