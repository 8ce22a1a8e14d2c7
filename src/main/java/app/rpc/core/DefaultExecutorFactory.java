/*
 * Builds thread pools that shrink to zero threads when idle, wrapped so callers cannot reconfigure
 * them; the single-thread variant is the pool variant with size 1.
 */
package app.rpc.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DefaultExecutorFactory implements ExecutorFactory {

  DefaultExecutorFactory(ThreadPools threadPools) {
  }

  @Override
  public final ExecutorService newThreadPoolExecutor(int poolSize, ThreadFactory threadFactory, int threadPriority) {
    // Core and maximum size both equal poolSize, and the queue is unbounded, so extra tasks wait
    // instead of adding threads. A poolSize below 1 makes the constructor throw
    // IllegalArgumentException.
    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(poolSize, poolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
    threadPoolExecutor.allowCoreThreadTimeOut(true);
    return Executors.unconfigurableExecutorService(threadPoolExecutor);
  }

  @Override
  public final ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory, int threadPriority) {
    return newThreadPoolExecutor(1, threadFactory, 1);
  }
}
