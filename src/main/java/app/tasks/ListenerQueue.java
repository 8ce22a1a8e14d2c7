/*
 * Holds a task's pending completion handlers and hands each one to the task once when the queue is
 * drained. The queue is created on the first enqueue. drain polls handlers one at a time under the
 * lock but dispatches them outside it. The running flag stops a second concurrent drain from
 * delivering in parallel.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

final class ListenerQueue<TResult> {
    private final Object lock = new Object();
    @GuardedBy("mLock")
    private Queue<CompletionHandler<TResult>> queue;
    @GuardedBy("mLock")
    private boolean running;

    public final void enqueue(CompletionHandler<TResult> completionHandler) {
        synchronized (this.lock) {
            if (this.queue == null) {
                this.queue = new ArrayDeque();
            }
            this.queue.add(completionHandler);
        }
    }

    public final void drain(Task<TResult> task) {
        synchronized (this.lock) {
            // No queue means nothing was ever enqueued. If another drain is running, that drain
            // loops until poll returns null, so it also picks up handlers added meanwhile.
            if (this.queue == null || this.running) {
                return;
            }
            this.running = true;
        }
        while (true) {
            CompletionHandler completionHandler;
            synchronized (this.lock) {
                completionHandler = (CompletionHandler) this.queue.poll();
                if (completionHandler == null) {
                    this.running = false;
                    return;
                }
            }
            // Dispatch runs without the lock held, so other threads can enqueue while a handler
            // runs.
            completionHandler.dispatch(task);
        }
    }
}
