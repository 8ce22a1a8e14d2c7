/*
 * Tests MessengerIpcClient under Robolectric against a Messenger bound through Services.bind for
 * the REGISTER action. The bound Messenger runs on the main looper and replies to each message
 * through answer. Nothing completes until idle drains that looper, so each test sends, then calls
 * idle, then reads its tasks. The first test checks that replies reach the right request and that
 * a request made after completion still works. The second checks the failures for an unsupported
 * reply and for a service that cannot be bound.
 */
package messenger.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import app.tasks.Task;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Services;

@RunWith(RobolectricTestRunner.class)
public class MessengerIpcClientTest {
    private static final String ACTION = "com.google.android.c2dm.intent.REGISTER";
    /**
     * Serves as the client's context and supplies the package name that the code 1 reply echoes
     * under from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs every message queued on the main looper, where the service's Handler handles the
        // requests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service's reply to one message: same code and id, the given data. */
    private static boolean answer(Message message, Bundle data) {
        // Copying what and arg1 lets the client match the reply to its request; arg2 is always 0.
        Message answer = Message.obtain(null, message.what, message.arg1, 0);
        answer.setData(data);
        try {
            // A send failure is rethrown unchecked because the Handler callback cannot throw
            // checked exceptions.
            message.replyTo.send(answer);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        // Returning true tells the Handler the message is handled.
        return true;
    }

    @Test
    public void requestsGetTheServiceReplyWithTheirOwnId() {
        Services.bind(ACTION, new Messenger(new Handler(Looper.getMainLooper(), message -> {
            Bundle reply = new Bundle();
            // Code 1 echoes the request's data bundle and adds the sender package under from;
            // every other code gets only an ack flag.
            if (message.what == 1) {
                Bundle data = new Bundle(message.getData().getBundle("data"));
                data.putString("from", message.getData().getString("pkg"));
                reply.putBundle("data", data);
            } else {
                reply.putBoolean("ack", true);
            }
            return answer(message, reply);
        })).getBinder());
        MessengerIpcClient client = MessengerIpcClient.getInstance(app);
        Bundle first = new Bundle();
        first.putString("q", "one");
        Bundle second = new Bundle();
        second.putString("q", "two");

        // Two requests with the same code are in flight together, so only their ids can route each
        // reply to the right task.
        Task<Bundle> one = client.sendGetRequest(1, first);
        Task<Bundle> two = client.sendGetRequest(1, second);
        Task<Void> ack = client.sendOneWay(2, new Bundle());
        idle();

        assertEquals("one", one.getResult().getString("q"));
        assertEquals("two", two.getResult().getString("q"));
        assertEquals(app.getPackageName(), two.getResult().getString("from"));
        assertTrue(ack.isSuccessful());
        // A request sent after earlier ones finished must still reach the service and get its own
        // answer.
        Task<Bundle> again = client.sendGetRequest(1, first);
        idle();
        assertEquals("one", again.getResult().getString("q"));
    }

    @Test
    public void unsupportedRepliesAndUnbindableServiceFailTheRequest() {
        Bundle unsupportedReply = new Bundle();
        // A reply flagged unsupported must fail the request with an IOException.
        unsupportedReply.putBoolean("unsupported", true);
        Services.bind(ACTION, new Messenger(new Handler(Looper.getMainLooper(),
                message -> answer(message, unsupportedReply))).getBinder());
        Task<Bundle> unsupported = MessengerIpcClient.getInstance(app).sendGetRequest(1, new Bundle());
        idle();
        assertTrue(unsupported.getException() instanceof IOException);

        // From here binding the action fails, so the one-way send fails with this message.
        shadowOf(app).declareActionUnbindable(ACTION);
        Task<Void> unbound = MessengerIpcClient.getInstance(app).sendOneWay(2, new Bundle());
        idle();
        assertEquals("Unable to bind to service", unbound.getException().getMessage());
    }
}
