/*
 * Keeps one process-wide client that numbers requests and queues them on a Connection. getInstance
 * lazily builds the single instance with a scheduled executor. sendGetRequest and sendOneWay take
 * the next id from a synchronized counter and pass the request to enqueue. enqueue offers it to
 * the current Connection and swaps in a fresh Connection when the offer is refused. Both send
 * methods return the task of the request's completion source.
 */
package messenger.ipc;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.ScheduledExecutorService;

import javax.annotation.concurrent.GuardedBy;

import app.concurrent.ExecutorProvider;
import app.concurrent.ThreadConstants;
import app.tasks.Task;

public final class MessengerIpcClient {

    @GuardedBy("this")
    private Connection requestQueue = new Connection(this);
    @GuardedBy("this")
    private int nextRequestId = 1;
    final ScheduledExecutorService scheduledExecutor;
    final Context context;
    @GuardedBy("MessengerIpcClient.class")
    private static MessengerIpcClient instance;

    private MessengerIpcClient(Context context, ScheduledExecutorService scheduledExecutor) {
        this.scheduledExecutor = scheduledExecutor;
        // Keeps only the application context, so the long-lived singleton does not hold on to a
        // caller's shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns 1, 2, 3 and so on in call order; being synchronized, two threads never get the same
     * id. After Integer.MAX_VALUE the counter wraps to negative values.
     */
    private final synchronized int nextId() {
        int id = this.nextRequestId;
        this.nextRequestId = id + 1;
        return id;
    }

    public static synchronized MessengerIpcClient getInstance(Context context) {
        MessengerIpcClient messengerIpcClient;
        synchronized (MessengerIpcClient.class) {
            // Only the first call builds the instance; later calls ignore their context argument
            // and return the same object.
            if (instance == null) {
                com.google.android.gms.common.util.p.b threadFactory = new com.google.android.gms.common.util.p.b("MessengerIpcClient");
                instance = new MessengerIpcClient(context,
                                                           ExecutorProvider.getInstance()
                                                                            .newScheduledExecutor(
                                                                                    1, threadFactory, ThreadConstants.POOL_SIZE_LARGE));
            }
            messengerIpcClient = instance;
        }
        return messengerIpcClient;
    }

    private final synchronized <T> Task<T> enqueue(Request<T> request) {
        // Level 3 is Log.DEBUG, so the string is built only when debug logging is enabled for this
        // tag.
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            String description = String.valueOf(request);
            Log.d("MessengerIpcClient", new StringBuilder((String.valueOf(description).length() + 9)).append("Queueing ").append(description).toString());
        }
        // The current connection no longer accepts requests, so a fresh one takes over.
        if (!this.requestQueue.offer(request)) {
            this.requestQueue = new Connection(this);
            this.requestQueue.offer(request);
        }
        return request.taskCompletionSource.getTask();
    }

    public final Task<Bundle> sendGetRequest(int code, Bundle bundle) {
        return enqueue(new TwoWayRequest(nextId(), 1, bundle));
    }

    public final Task<Void> sendOneWay(int code, Bundle bundle) {
        return enqueue(new OneWayRequest(nextId(), 2, bundle));
    }
}
