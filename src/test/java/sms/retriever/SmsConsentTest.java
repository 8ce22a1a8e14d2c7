package sms.retriever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import app.tasks.Task;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.b;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.Services;
import standin.SmsRetrieverApiService;

@RunWith(RobolectricTestRunner.class)
public class SmsConsentTest {
    private Task<Void> start(Status answer, SmsRetrieverApiService[] holder) {
        holder[0] = new SmsRetrieverApiService(answer);
        Services.bind(SmsRetrieverApiService.ACTION, holder[0]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Task<Void> task = f.b.a.d.a.a.d.a.do_(activity).switch_("+79001234567");
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void consentStartSendsTheSenderAndSucceeds() {
        SmsRetrieverApiService[] service = new SmsRetrieverApiService[1];
        Task<Void> task = start(new Status(0), service);
        assertEquals("+79001234567", service[0].lastSender);
        assertTrue(task.isSuccessful());
    }

    @Test
    public void failedStatusFailsTheTaskWithItsCode() {
        Task<Void> task = start(new Status(13), new SmsRetrieverApiService[1]);
        assertEquals(13, ((b) task.getException()).try_());
    }
}
