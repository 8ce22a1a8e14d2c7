package com.yandex.metrica.bundle.util

import android.os.Bundle

object BundleConverter {

    /**
     * Converts to a [String] -> [ByteArray] map. Note that only
     * values stored as byte arrays will be returned.
     */
    @JvmStatic
    fun toByteArrayMap(bundle: Bundle?): Map<String, ByteArray> {
        val result = HashMap<String, ByteArray>()
        if (bundle != null) {
            for (key in bundle.keySet()) {
                // getByteArray gives null for keys holding other types, so those keys are dropped.
                // A null bundle yields an empty map.
                val value = bundle.getByteArray(key)
                if (value != null) {
                    result[key] = value
                }
            }
        }
        return result
    }

    @JvmStatic
    fun toBundle(input: Map<String, ByteArray>): Bundle {
        // Sized to the map up front. Each entry is stored as a byte array.
        val result = Bundle(input.size)
        for ((key, value) in input) {
            result.putByteArray(key, value)
        }
        return result
    }

}
