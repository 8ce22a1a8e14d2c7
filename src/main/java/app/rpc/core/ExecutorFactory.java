/*
 * Declares factories for a single-thread executor and a sized thread pool, each built from a
 * ThreadFactory.
 */
package app.rpc.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
  ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory, int priority);

  ExecutorService newThreadPoolExecutor(int poolSize, ThreadFactory threadFactory, int priority);
}
