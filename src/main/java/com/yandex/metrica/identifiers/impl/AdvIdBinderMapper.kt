/*
 * Function object turning an IBinder into an AdvIdInterface through AdvIdStub.asInterface.
 */
package com.yandex.metrica.identifiers.impl

import android.os.IBinder

internal object AdvIdBinderMapper : (IBinder) -> AdvIdInterface {

    override fun invoke(binder: IBinder): AdvIdInterface {
        return AdvIdStub.asInterface(binder)
    }
}
