/*
 * Holds two configuration timestamps, both defaulting to zero when omitted.
 */
package com.yandex.metrica.timing

data class UtilityServiceConfiguration(
    val initialConfigTime: Long = 0L,
    val lastUpdateConfigTime: Long = 0L,
)
