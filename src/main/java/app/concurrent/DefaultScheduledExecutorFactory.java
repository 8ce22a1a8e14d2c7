/*
 * Creates one-thread executors from a supplied ThreadFactory and wraps each result so callers
 * cannot reach the pool's setters to resize or reconfigure it.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DefaultScheduledExecutorFactory implements ScheduledExecutorFactory {
  @Override
  public final ExecutorService newCachedExecutor(ThreadFactory threadFactory, int maxThreadCount) {
    // Core and maximum size are both 1 with an unbounded FIFO queue, so tasks run one at a time in
    // submission order; allowing core timeout lets the thread exit after 60 idle seconds and be
    // recreated on the next task.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
    executor.allowCoreThreadTimeOut(true);
    return Executors.unconfigurableExecutorService(executor);
  }

  @Override
  public final ScheduledExecutorService newScheduledExecutor(int priority, ThreadFactory threadFactory, int maxThreadCount) {
    // A scheduled pool never grows past its core size, so every delayed or periodic task runs on
    // this one thread.
    return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, threadFactory));
  }
}
