package com.google.android.gms.common.internal.telemetry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.tasks.Task;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.v;
import com.google.android.gms.common.internal.y;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.CommonService;
import standin.Services;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    @Test
    public void telemetryDataReachesTheService() {
        CommonService service = CommonService.telemetry();
        Services.bind(CommonService.TELEMETRY_ACTION, service);
        Task<Void> task = new p(RuntimeEnvironment.getApplication(), new y("test")).if__2(new v(3, new int[] {7, 8}));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isSuccessful());
        assertEquals(3, service.lastTelemetry.configVersion);
        assertArrayEquals(new int[] {7, 8}, service.lastTelemetry.methodKeys);
    }

    @Test
    public void commonServiceClearDefaultAccountAnswersWithItsStatus() {
        Services.bind(CommonService.COMMON_ACTION, CommonService.common());
        com.google.android.gms.common.api.f_2 apiClient = new com.google.android.gms.common.api.f_2.a(RuntimeEnvironment.getApplication())
                .if__2(a.if__2, com.google.android.gms.common.api.a.d.if__2).try_();
        List<Status> results = new ArrayList<>();
        a.new_.do_(apiClient).setResultCallback(results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.get(0).catch_());
    }
}
