/*
 * Hands out the shared ScheduledExecutorFactory, which starts as a
 * DefaultScheduledExecutorFactory.
 */
package app.concurrent;

public final class ExecutorProvider {
  private static volatile ScheduledExecutorFactory instance = new DefaultScheduledExecutorFactory();

  public static ScheduledExecutorFactory getInstance() {
    return instance;
  }
}
