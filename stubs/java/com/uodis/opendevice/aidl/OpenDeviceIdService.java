package com.uodis.opendevice.aidl;

import com.yandex.android.advid.service.AdvIdService;

/**
 * Stand-in for the open device ID service, a service of the device maker's system app that the
 * metrics code binds to. It answers like the advertising ID stand-in, under its own descriptor:
 * call 1 gives a random ID, call 2 says that tracking is enabled.
 */
public class OpenDeviceIdService extends AdvIdService {
    public OpenDeviceIdService() {
        super("com.uodis.opendevice.aidl.OpenDeviceIdentifierService", true);
    }
}
