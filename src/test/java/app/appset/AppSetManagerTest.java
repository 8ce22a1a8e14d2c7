/*
 * Robolectric tests of AppSetManager.do_(). Each test reads the id and scope from a bound service,
 * a fallback id that stays stable, or the exception message for status 15.
 */
package app.appset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.tasks.Task;
import com.google.android.gms.common.api.Status;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.AppSetService;
import standin.Services;

@RunWith(RobolectricTestRunner.class)
public class AppSetManagerTest {
    private Task<com.google.android.gms.appset.b> fetch() {
        // A new manager on each fetch means the fallback id must outlive any one manager instance.
        Task<com.google.android.gms.appset.b> task = new AppSetManager(RuntimeEnvironment.getApplication()).do_();
        // Idling runs the pending main-looper work, so the task has finished when the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void idComesFromTheServiceWhenItIsInstalled() {
        Services.installServicesPackage(212800000);
        Services.bind(AppSetService.ACTION, new AppSetService(new Status(0), "service-id"));
        com.google.android.gms.appset.b info = fetch().getResult();
        assertEquals("service-id", info.getId());
        // The scope returned with a service-provided id is expected to be 2.
        assertEquals(2, info.getScope());
    }

    @Test
    public void missingServicesOrNamedStatusesUseTheStoredFallbackId() {
        // At this point no package is installed and no service is bound in this test.
        String first = fetch().getResult().getId();
        assertNotNull(first);
        Services.installServicesPackage(212800000);
        Services.bind(AppSetService.ACTION, new AppSetService(new Status(43001), null));
        // A status of 43001 with a null id must give back the same id as the fetch with no
        // services package.
        assertEquals(first, fetch().getResult().getId());
    }

    @Test
    public void timeoutAndInternalErrorsGetReadableMessages() {
        Services.installServicesPackage(212800000);
        Services.bind(AppSetService.ACTION, new AppSetService(new Status(15), null));
        // The task is expected to fail, and its exception carries this message.
        assertEquals("The operation to get app set ID timed out. Please try again later.", fetch().getException().getMessage());
    }
}
