package messenger.ipc;

import android.os.Bundle;
import app.tasks.TaskCompletionSource;

/**
 * Stand-in for the messaging library's IPC request: an id, the message code (what) and the data
 * sent, and the source of the caller's task, completed by the reply.
 */
abstract class Request<T> {
    final int id;
    final int what;
    final Bundle data;
    final TaskCompletionSource<T> taskCompletionSource = new TaskCompletionSource<>();

    Request(int id, int what, Bundle data) {
        this.id = id;
        this.what = what;
        this.data = data;
    }

    abstract void onResponse(Bundle response);

    final void finish(T result) {
        taskCompletionSource.trySetResult(result);
    }

    final void fail(Exception error) {
        taskCompletionSource.trySetException(error);
    }

    @Override
    public String toString() {
        return "Request { what=" + what + " id=" + id + " }";
    }
}
