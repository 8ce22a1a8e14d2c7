/*
 * Declares two factory methods, each taking a ThreadFactory and int arguments: one returns an
 * ExecutorService and the other a ScheduledExecutorService.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ScheduledExecutorFactory {
  ExecutorService newCachedExecutor(ThreadFactory threadFactory, int prio);
  ScheduledExecutorService newScheduledExecutor(int maxThreadCount, ThreadFactory threadFactory, int prio);
}
