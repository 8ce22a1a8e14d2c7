/*
 * Lets a thread block until a task reports any outcome: success, failure and cancellation each
 * count down a one-shot latch that await and awaitTimeout wait on.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class BlockingCompletionListener implements CompletionListener {

    private final CountDownLatch latch = new CountDownLatch(1);

    public final void await() throws InterruptedException {
        this.latch.await();
    }

    @Override
    public final void onCancelled() {
        this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception e) {
        this.latch.countDown();
    }

    /**
     * Returns false if the timeout passes before any callback fires; callbacks after the first
     * leave the latch at zero and change nothing.
     */
    public final boolean awaitTimeout(long timeout, TimeUnit unit) throws InterruptedException {
        return this.latch.await(timeout, unit);
    }

    @Override
    public final void onSuccess(Object o) {
        this.latch.countDown();
    }

    BlockingCompletionListener(ListenerHolder listenerHolder) {
    }
}
