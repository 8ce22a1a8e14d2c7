/*
 * Function object that wraps an IBinder as an OpenDeviceIdInterface via
 * OpenDeviceIdStub.asInterface.
 */
package com.yandex.metrica.identifiers.impl

import android.os.IBinder

internal object OpenDeviceIdBinderMapper : (IBinder) -> OpenDeviceIdInterface {

    override fun invoke(binder: IBinder): OpenDeviceIdInterface {
        return OpenDeviceIdStub.asInterface(binder)
    }
}
